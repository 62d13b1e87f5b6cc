package unnamed;

import android.app.Activity;

import java.util.Locale;

/** Applies a change of the voice settings. */
public final class VoiceSettings {
    /** Restarts the speech engine for the locale. */
    public static void apply(Activity activity, Locale locale) {
        TtsManager.init(activity, locale.toLanguageTag());
    }
}
