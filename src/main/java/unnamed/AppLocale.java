package unnamed;

import java.util.Locale;

/** The locale used for number and date formatting. */
public final class AppLocale {
    public static Locale locale = Locale.getDefault();
}
