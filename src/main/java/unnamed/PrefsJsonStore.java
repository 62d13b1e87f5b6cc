package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * Int counters kept in UserProfile's store, each under its own key as a JSON object {"v": int}
 * ("curDay_" + plan id, "totalDays_" + plan id).
 */
public final class PrefsJsonStore {

    /** Every stored value that is a JSON object, by key. */
    public static JSONObject getAll() {
        JSONObject all = new JSONObject();
        for (Map.Entry<String, ?> entry : UserProfile.getPreferences().getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String && ((String) value).startsWith("{")) {
                try {
                    all.put(entry.getKey(), new JSONObject((String) value));
                } catch (Exception e) {
                    // not one of ours
                }
            }
        }
        return all;
    }

    public static void putInt(String key, int value) {
        try {
            UserProfile.putString(key, new JSONObject().put("v", value).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** putInt writes through, so nothing is pending here. */
    public static void apply() {
    }
}
