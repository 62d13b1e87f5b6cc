package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talvenix.bodybuilding.Program;

/** The user's preferences and body data, kept in the default shared preferences. */
public class UserProfile {

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Program.context);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    /** Body weight in kg, 0 while unset. */
    public static float getWeight() {
        return getPreferences().getFloat("weight", 0);
    }

    /** Height in metres, 0 while unset. */
    public static float getHeight() {
        return getPreferences().getFloat("height", 0);
    }

    public static String getHeightUnits() {
        return getPreferences().getString("heightUnits", "cm");
    }

    /** Units of the body weight, "kg" or "lb". */
    public static String getWeightUnits() {
        return getPreferences().getString("weightUnits", "kg");
    }

    /** Units of the equipment weights, "kg" or "lb". */
    public static String getWeightUnit() {
        return getPreferences().getString("equipmentWeightUnits", "kg");
    }
}
