/*
 * A single shared instance that turns each reported Achievement into a Parse "Achievement" object
 * holding the current user's id and the type byte, then saves it in the background without waiting
 * for the result.
 */
package unnamed;

import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Records the user's achievements in the cloud, one "Achievement" object each.
 */
public final class Achievements {
    private static final Achievements instance = new Achievements();

    public static Achievements get() {
        return instance;
    }

    public void onSuccess(Achievement achievement) {
        ParseObject object = new ParseObject("Achievement");
        // Requires a signed-in Parse user; with none, getCurrentUser returns null and this line
        // throws.
        object.put("user", ParseUser.getCurrentUser().getObjectId());
        object.put("type", achievement.type);
        object.saveInBackground();
    }
}
