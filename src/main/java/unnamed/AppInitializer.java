package unnamed;

import com.talvenix.bodybuilding.Program;

import java.util.Locale;

/** Runs before the main activity is created: takes the current locale and the app catalog. */
public final class AppInitializer {
    public static void init() {
        AppLocale.locale = Locale.getDefault();
        AppListAdapter.appNames = AppCatalog.packages();
        Program.initialized = true;
    }
}
