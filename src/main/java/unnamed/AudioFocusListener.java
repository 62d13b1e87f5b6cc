/*
 * Ties audio focus to text-to-speech playback: when an utterance starts it requests transient
 * focus on the music stream that lets other audio duck, and when the utterance finishes or fails
 * it gives that focus back. Each callback reads the shared TtsManager.audioManager, skips while it
 * is null and prints any exception instead of throwing it.
 */
package unnamed;

import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;

public final class AudioFocusListener extends UtteranceProgressListener {
  @Override
  public final void onDone(String utteranceId) {
    try {
      if (TtsManager.audioManager != null) {
        TtsManager.audioManager.abandonAudioFocus(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onError(String utteranceId) {
    try {
      if (TtsManager.audioManager != null) {
        TtsManager.audioManager.abandonAudioFocus(null);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onStart(String utteranceId) {
    try {
      if (TtsManager.audioManager != null) {
        TtsManager.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
