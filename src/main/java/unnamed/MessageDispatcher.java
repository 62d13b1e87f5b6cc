package unnamed;

import android.speech.tts.TextToSpeech;

/** Speaks the workout prompts through the text-to-speech engine once it is ready, unless voice is off. */
public final class MessageDispatcher {
    public static void dispatch(String text) {
        if (TtsManager.engine != null && TtsManager.ready && UserProfile.getBoolean("pref_voice", true)) {
            TtsManager.engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "prompt");
        }
    }
}
