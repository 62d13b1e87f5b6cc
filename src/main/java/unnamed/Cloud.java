package unnamed;

import com.parse.ParseUser;

/**
 * The cloud is in use when the pref_sync_cloud switch is on and a cloud user is signed in.
 */
public final class Cloud {
    public static boolean isEnabled() {
        return UserProfile.getBoolean("pref_sync_cloud", false) && ParseUser.getCurrentUser() != null;
    }
}
