/*
 * Lazily builds one shared SoundPool for the beep sample and keeps the id returned by load for
 * later play calls.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.SoundPool;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

/** The beep sample, loaded once into a SoundPool. */
public final class BeepSound {
    public static SoundPool soundPool;
    public static int beepId;

    public static void init() {
        // The null check makes repeated init calls keep the first pool and its sample id.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
            beepId = soundPool.load(Program.context, R.raw.beep, 1);
        }
    }
}
