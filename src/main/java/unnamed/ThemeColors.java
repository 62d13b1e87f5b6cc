package unnamed;

import android.util.TypedValue;

import com.talvenix.bodybuilding.Program;

/** Resolves colour attributes of the app theme. */
public final class ThemeColors {
    public static int getColor(int attrRes) {
        TypedValue value = new TypedValue();
        Program.context.getTheme().resolveAttribute(attrRes, value, true);
        return value.data;
    }
}
