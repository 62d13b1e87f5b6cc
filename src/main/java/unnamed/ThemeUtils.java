package unnamed;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

public final class ThemeUtils {
    /** The drawable named like a plan image, or the app's default icon. */
    public static int getIconRes(String imageName) {
        int res = imageName == null ? 0 : Program.context.getResources().getIdentifier(imageName, "drawable", Program.context.getPackageName());
        return res != 0 ? res : R.drawable.dumbbell_24;
    }

    /** Applies the app theme to a screen. */
    public static void applyTheme(BaseActivity activity, int theme) {
        activity.setTheme(theme != 0 ? theme : R.style.AppTheme);
    }
}
