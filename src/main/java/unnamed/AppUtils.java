package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppUtils {
    /** Opens the app's page in the store app, or in the browser when no store app is there. */
    public static void openStorePage(Activity activity, String pkg, String campaign) {
        String query = "details?id=" + pkg + "&referrer=utm_source%3D" + campaign;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
        }
    }
}
