/*
 * Stores custom exercises as one JSON array string in the preference store. save rewrites the
 * whole array after loading it, keeping the stored order.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Custom exercises ("#" ids), kept as a JSON array in the preference store.
 */
public final class CustomExerciseStore {
    static final String KEY = "pref_custom_exercises";

    /** Replaces the stored exercise with the same id, or adds it at the end. */
    public static void save(Exercise exercise) {
        ArrayList<Exercise> all = loadAll();
        JSONArray array = new JSONArray();
        boolean replaced = false;
        for (Exercise stored : all) {
            // Every stored entry with this id is replaced in place. For example, with [A, B]
            // stored, saving a new B gives [A, new B], and saving C gives [A, B, C].
            if (stored.id.equals(exercise.id)) {
                stored = exercise;
                replaced = true;
            }
            array.put(stored.toJson());
        }
        // An exercise with an id not yet stored is appended at the end.
        if (!replaced) {
            array.put(exercise.toJson());
        }
        UserProfile.putString(KEY, array.toString());
    }

    public static ArrayList<Exercise> loadAll() {
        ArrayList<Exercise> result = new ArrayList<>();
        String json = UserProfile.getString(KEY);
        // With nothing stored yet, the result is an empty list.
        if (json == null) {
            return result;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Exercise exercise = new Exercise();
                exercise.fromJson(array.getJSONObject(i));
                result.add(exercise);
            }
        } catch (JSONException e) {
            // Malformed JSON throws instead of returning a partial list.
            throw new IllegalStateException(e);
        }
        return result;
    }
}
