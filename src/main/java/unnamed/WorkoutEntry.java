/*
 * Models one logged workout and converts it to and from a compact JSON object with short keys.
 * fromJson reads the top-level fields, then turns each element of "ex" into a Superset of
 * Exercises when it carries the isSuperset flag, or otherwise into a plain Exercise. toJson writes
 * the same keys back, skips zero or empty fields, and has each ExerciseItem serialize itself. A
 * removed entry keeps only its date and removal flag in both directions. Entries order by date.
 */
package unnamed;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkoutEntry implements Comparable {
    public long date, duration;
    public String id;
    public float calories = 0;
    public int day, totalWeight;
    public boolean removed;
    public ArrayList<WorkoutEntry.ExerciseItem> exercises = new ArrayList<>();

    public interface ExerciseItem {
        float getVolume();

        boolean isSuperset();

        JSONObject toJson() throws JSONException;
    }

    public static final class Exercise implements ExerciseItem {
        public String id;
        public final ArrayList<ExerciseSet> sets = new ArrayList<>();

        /**
         * Sums weight times reps over the sets, so two sets of 10 reps at 20.0 give 400.
         */
        @Override
        public float getVolume() {
            float v = 0;
            for (ExerciseSet set : sets)
                v += set.weight * set.reps;
            return v;
        }

        public static Exercise fromJson(JSONObject o) {
            Exercise e = new Exercise();
            e.id = o.optString("id");
            // A missing "sets" array leaves the set list empty.
            JSONArray a = o.optJSONArray("sets");
            if (a != null)
                for (int i = 0; i < a.length(); i++) {
                    o = a.optJSONObject(i);
                    ExerciseSet set = new ExerciseSet();
                    // Missing keys read as 0 for reps and weight percent, but optDouble gives NaN
                    // for a missing weight.
                    set.reps = o.optInt("r");
                    set.weightPercent = o.optInt("wp");
                    set.weight = (float) o.optDouble("w");
                    e.sets.add(set);
                }
            return e;
        }

        @Override
        public boolean isSuperset() {
            return false;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("id", id);
            JSONArray a = new JSONArray();
            for (ExerciseSet set : sets) {
                JSONObject so = new JSONObject();
                so.put("r", set.reps);
                so.put("wp", set.weightPercent);
                // Weight is written as text with two decimals in English format, so 12.5 becomes
                // "12.50"; optDouble in fromJson parses that string back to a number.
                so.put("w", String.format(Locale.ENGLISH, "%.2f", set.weight));
                a.put(so);
            }
            o.put("sets", a);
            return o;
        }

        public static final class ExerciseSet {
            public int reps, weightPercent;
            public float weight;
        }
    }

    public static final class Superset implements ExerciseItem {
        public final ArrayList<ExerciseItem> elements = new ArrayList<>();
        /**
         * Defaults to 1 only for supersets built in code; fromJson reads a missing "reps" as 0.
         */
        public int reps = 1;

        @Override
        public float getVolume() {
            float v = 0;
            for (ExerciseItem ei : elements)
                v += ei.getVolume();
            return v;
        }

        @Override
        public boolean isSuperset() {
            return true;
        }

        @Override
        public JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("isSuperset", true);
            o.put("reps", reps);
            JSONArray a = new JSONArray();
            for (ExerciseItem ei : elements) {
                a.put(ei.toJson());
            }
            o.put("elements", a);
            return o;
        }
    }

    public static WorkoutEntry fromJson(JSONObject o) {
        WorkoutEntry e = new WorkoutEntry();
        try {
            e.date = o.optLong("date");
            // Reads "rem" and falls back to "removed" when "rem" is absent.
            e.removed = o.optBoolean("rem", o.optBoolean("removed"));
            // A removed entry returns with only its date set.
            if (e.removed)
                return e;

            e.id = o.optString("id");
            e.day = o.optInt("day", 0);
            e.duration = o.optLong("dur", 0);
            // Calories are stored as English-formatted text such as "123.45", so an English parser
            // reads the decimal point whatever the device locale is.
            Number value = NumberFormat
                    .getInstance(Locale.ENGLISH)
                    .parse(o.optString("cal", "0"));
            e.calories = value == null ? 0 : value.floatValue();
            e.totalWeight = o.optInt("tw");
            JSONArray ex = o.optJSONArray("ex");
            if (ex == null)
                return e;

            // Replaces the default empty list with one sized to the array.
            e.exercises = new ArrayList<>(ex.length());
            for (int i = 0; i < ex.length(); i++) {
                // getJSONObject throws when an element is not an object, so the entry keeps the
                // items parsed before it.
                o = ex.getJSONObject(i);
                if (o.optBoolean("isSuperset")) {
                    Superset superset = new Superset();
                    superset.reps = o.optInt("reps");
                    JSONArray a = o.optJSONArray("elements");
                    if (a != null)
                        for (int i2 = 0; i2 < a.length(); i2++)
                            superset.elements.add(Exercise.fromJson(a.optJSONObject(i2)));
                    e.exercises.add(superset);
                } else
                    e.exercises.add(Exercise.fromJson(o));
            }
        } catch (Exception ex) {
            // A parse failure is only logged, and the partly filled entry is still returned.
            ex.printStackTrace();
        }
        return e;
    }

    public static WorkoutEntry fromJsonString(String jsonString) {
        // Input that is not valid JSON yields this fresh, empty entry.
        WorkoutEntry e = new WorkoutEntry();
        try {
            e = fromJson(new JSONObject(jsonString));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return e;
    }

    @Override
    public int compareTo(Object o) {
        // Sorts ascending by date; any argument that is not a WorkoutEntry throws
        // ClassCastException.
        return Long.compare(this.date, ((WorkoutEntry) o).date);
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("date", date);
            // Removed entries serialize as just date and "rem", which matches the early return in
            // fromJson.
            if (removed) {
                o.put("rem", removed);
                return o;
            }
            if (!TextUtils.isEmpty(id))
                o.put("id", id);
            // Zero day and duration are omitted, and fromJson reads them back as 0.
            if (day > 0)
                o.put("day", day);
            if (duration > 0)
                o.put("dur", duration);
            if (calories != 0)
                o.put("cal", String.format(Locale.ENGLISH, "%.2f", calories));
            if (totalWeight != 0)
                o.put("tw", totalWeight);
            // An empty exercise list still writes "ex" as an empty array.
            if (exercises != null) {
                JSONArray ex = new JSONArray();
                for (ExerciseItem ei : exercises) {
                    ex.put(ei.toJson());
                }
                o.put("ex", ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // The text form is the same JSON that toJson builds.
        return toJson().toString();
    }
}
