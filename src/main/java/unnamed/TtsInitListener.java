/*
 * Runs once the text-to-speech engine has initialised. When TtsManager.engine exists and init
 * succeeded, it builds a locale from the tag, swaps in an available locale of the same language if
 * needed, and applies it. On success it sets TtsManager.ready and attaches AudioFocusListener. On
 * a missing-data or unsupported-language result it posts a LanguageNotice to the shared handler.
 */
package unnamed;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Set;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final String languageTag;
    public final Activity activity;
    public TtsInitListener(String languageTag, Activity activity) {
        this.languageTag = languageTag;
        this.activity = activity;
    }

    @Override
    public final void onInit(int status) {
        if (TtsManager.engine != null && status == TextToSpeech.SUCCESS) {
            Locale locale;
            try {
                // A null tag makes forLanguageTag throw NullPointerException, which lands in the
                // catch and falls back to English.
                locale = Locale.forLanguageTag(languageTag);
            } catch (Exception e) {
                e.printStackTrace();
                locale = Locale.ENGLISH;
            }
            // Fall back to an available locale of the same language.
            if (TtsManager.engine.isLanguageAvailable(locale) < 0) {
                Set<Locale> set = TtsManager.engine.getAvailableLanguages();
                // getAvailableLanguages can return null, and then the unavailable locale is kept
                // as is.
                if (set != null) {
                    for (Locale locale2 : set) {
                        // Example: for a tag like en-XX with no voice, the first en locale the
                        // engine reports as available wins, in the set's iteration order.
                        if (TextUtils.equals(locale2.getLanguage(), locale.getLanguage())
                            && TtsManager.engine.isLanguageAvailable(locale2) >= 0) {
                            locale = locale2;
                            break;
                        }
                    }
                }
            }

            int result = TtsManager.engine.setLanguage(locale);
            // Other negative results leave ready false without any notice.
            if (result < 0) {
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    TtsManager.handler.post(new LanguageNotice(activity, locale, (byte) 1));
                }
            } else {
                // ready is set only here, so speech requests elsewhere can check it before the
                // engine has a working language.
                TtsManager.ready = true;
                TtsManager.engine.setOnUtteranceProgressListener(new AudioFocusListener());
            }
        }
    }
}
