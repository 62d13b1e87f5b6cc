/*
 * Looks up a package's position in app_packages and reads that same position from the parallel
 * arrays app_icons, app_banners, app_titles and app_descriptions. All five arrays must share order
 * and length.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.util.Arrays;

/** The catalog of promoted apps, kept in the resources (arrays app_packages, app_titles, ...). */
public final class AppCatalog {

    public static final class Entry {
        public int iconRes;
        public int bannerRes;
        public CharSequence title;
        public CharSequence description;
    }

    public static String[] packages() {
        return Program.context.getResources().getStringArray(R.array.app_packages);
    }

    public static Entry find(String packageName) {
        // Each call reloads the package array from resources; a package that is not in it gives
        // -1.
        int i = Arrays.asList(packages()).indexOf(packageName);
        if (i < 0) {
            return null;
        }
        Resources res = Program.context.getResources();
        Entry entry = new Entry();
        TypedArray icons = res.obtainTypedArray(R.array.app_icons);
        TypedArray banners = res.obtainTypedArray(R.array.app_banners);
        entry.iconRes = icons.getResourceId(i, 0);
        entry.bannerRes = banners.getResourceId(i, 0);
        // Both typed arrays are recycled once their ids have been read, as TypedArray requires.
        icons.recycle();
        banners.recycle();
        entry.title = res.getStringArray(R.array.app_titles)[i];
        entry.description = res.getStringArray(R.array.app_descriptions)[i];
        return entry;
    }
}
