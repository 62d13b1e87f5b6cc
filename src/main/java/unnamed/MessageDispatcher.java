package unnamed;

import android.speech.tts.TextToSpeech;

/** Speaks the workout prompts through the text-to-speech engine once it is ready. */
public final class MessageDispatcher {
    public static void dispatch(String text) {
        if (TtsManager.engine != null && TtsManager.ready) {
            TtsManager.engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "prompt");
        }
    }
}
