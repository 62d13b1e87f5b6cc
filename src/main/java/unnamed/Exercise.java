/*
 * Holds one exercise's data, with helpers for its main muscle and whether it takes weights. toJson
 * and fromJson round-trip most fields; CustomExerciseStore uses them to keep custom exercises in
 * preferences.
 */
package unnamed;

import com.talvenix.sportsprofile.ui.AnimatedImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An exercise of the catalogue (res/xml/exercises.xml) or a custom one (id starting with "#").
 */
public class Exercise {
    public enum Equipment { Dumbbells, Barbell, Kettlebell, No }

    public enum Limb { Default, AlternateArm, OneArm, OneLeg }

    public String id;
    public String name;
    public Equipment equipment = Equipment.No;
    public Limb limb = Limb.Default;
    /**
     * Defaults to 1 and is restored as 1 when the key is missing.
     */
    public float weightMultiplier = 1f;
    /** Muscle key (see ResourceStrings.muscleGroups) to its share, 0..1. */
    public final Map<String, Float> bodyParts = new LinkedHashMap<>();
    public String animation;
    public String icon;
    /**
     * Passed as-is with animation to the image view. Neither toJson nor fromJson touches it.
     */
    public ArrayList frames;
    public boolean hidden;
    /**
     * Written and read back unchanged; a missing value reads as 0.
     */
    public int version;

    /**
     * A muscle with no entry counts as a 0 share.
     */
    public float getMuscle(String muscle) {
        Float share = bodyParts.get(muscle);
        return share == null ? 0f : share;
    }

    /** The muscle with the largest share, the earlier one on a tie; null when no share is above 0. */
    public String getBodyPart() {
        String best = null;
        float max = 0f;
        // Only keys listed in muscleGroups are considered. The strict comparison keeps the first
        // maximum: with shares chest 0.5 and triceps 0.5, and chest listed first, chest is
        // returned.
        for (String muscle : ResourceStrings.muscleGroups) {
            if (getMuscle(muscle) > max) {
                max = getMuscle(muscle);
                best = muscle;
            }
        }
        return best;
    }

    /**
     * Only dumbbells and barbell count as weighted; kettlebell and no equipment do not.
     */
    public boolean isWeighted() {
        return equipment == Equipment.Dumbbells || equipment == Equipment.Barbell;
    }

    public void loadIcon(AnimatedImageView view) {
        view.setAnimation(animation, frames);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("equipment", equipment.name());
            json.put("limb", limb.name());
            json.put("weightMult", (double) weightMultiplier);
            // The muscle map is written as a nested JSON object of key to share.
            json.put("bodyParts", new JSONObject((Map) bodyParts));
            json.put("animation", animation);
            json.put("icon", icon);
            json.put("hidden", hidden);
            json.put("version", version);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        id = json.optString("id", null);
        name = json.optString("name", null);
        // Enum.valueOf throws IllegalArgumentException on a name that is not a constant, so
        // unknown equipment or limb text fails the read.
        equipment = Equipment.valueOf(json.optString("equipment", Equipment.No.name()));
        limb = Limb.valueOf(json.optString("limb", Limb.Default.name()));
        weightMultiplier = (float) json.optDouble("weightMult", 1);
        // Cleared first so that shares from this object's earlier state do not survive the read.
        bodyParts.clear();
        JSONObject parts = json.optJSONObject("bodyParts");
        if (parts != null) {
            for (Iterator<String> it = parts.keys(); it.hasNext(); ) {
                String key = it.next();
                // optDouble yields NaN for a value that is not a number.
                bodyParts.put(key, (float) parts.optDouble(key));
            }
        }
        animation = json.optString("animation", null);
        icon = json.optString("icon", null);
        // A missing hidden flag reads as false and a missing version as 0.
        hidden = json.optBoolean("hidden");
        version = json.optInt("version");
    }
}
