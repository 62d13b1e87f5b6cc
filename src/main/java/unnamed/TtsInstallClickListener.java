/*
 * Dialog button handler that asks the system to install text-to-speech voice data, and opens the
 * speech engine's store page when that request throws.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class TtsInstallClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public TtsInstallClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        try {
            Intent intent = new Intent();
            intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            // startActivity throws ActivityNotFoundException when no installed app handles this
            // action, which the catch below handles.
            activity.startActivity(intent);
        } catch (Exception unused) {
            // no installer activity: open the engine's store page instead
            AppUtils.openStorePage(activity, "com.google.android.tts", "tts");
        }
    }
}
