package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

/**
 * The one text-to-speech holder: the engine, the audio manager it takes focus on while speaking,
 * and the main-thread handler that spoken prompts and notices are posted to.
 */
public final class TtsManager {
    public static TextToSpeech engine;
    public static AudioManager audioManager;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static boolean ready;

    /** Starts the engine; TtsInitListener sets the language and marks it ready. */
    public static void init(Activity activity, String languageTag) {
        ready = false;
        if (engine != null) {
            engine.shutdown();
        }
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        engine = new TextToSpeech(activity.getApplicationContext(), new TtsInitListener(languageTag, activity));
    }
}
