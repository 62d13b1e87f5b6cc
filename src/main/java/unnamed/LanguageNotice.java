package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.talvenix.bodybuilding.R;

import java.util.Locale;

/** Tells the user that the speech engine lacks the voice for the language and offers to install it. */
public final class LanguageNotice implements Runnable {
    public final Activity activity;
    public final Locale locale;

    public LanguageNotice(Activity activity, Locale locale, byte type) {
        this.activity = activity;
        this.locale = locale;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.tts_language_missing, locale.getDisplayLanguage()))
                .setPositiveButton(R.string.tts_install, new TtsInstallClickListener(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
