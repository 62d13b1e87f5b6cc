package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The statistics list stored under "pref_statistics": a JSON array of WorkoutEntry.toJson().
 */
public final class EntryListJson {

    /** An empty or unreadable string gives an empty list. */
    public static ArrayList<WorkoutEntry> parseEntries(String json) {
        ArrayList<WorkoutEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(json))
            return entries;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
                entries.add(WorkoutEntry.fromJson(array.getJSONObject(i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    public static String serialize(ArrayList<WorkoutEntry> entries) {
        JSONArray array = new JSONArray();
        for (WorkoutEntry entry : entries)
            array.put(entry.toJson());
        return array.toString();
    }
}
