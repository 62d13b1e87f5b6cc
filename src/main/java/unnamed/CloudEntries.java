package unnamed;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.boltsinternal.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Statistics entries of the signed-in user in the cloud: one "WorkoutEntry" object per entry,
 * holding the entry's JSON.
 */
public final class CloudEntries {
    public static ParseObject create(WorkoutEntry entry) {
        ParseObject object = new ParseObject("WorkoutEntry");
        object.put("user", ParseUser.getCurrentUser().getObjectId());
        object.put("data", entry.toString());
        return object;
    }

    /**
     * Adds the user's cloud entries that the local statistics lack (by date; a locally removed
     * entry stays removed). The task's result tells whether any entry was added.
     */
    public static Task<Boolean> fetch() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("WorkoutEntry");
        query.whereEqualTo("user", ParseUser.getCurrentUser().getObjectId());
        return query.findInBackground().onSuccess(task -> merge(task.getResult()));
    }

    private static boolean merge(List<ParseObject> objects) {
        ArrayList<WorkoutEntry> stat = WorkoutStorage.getStatistics(true);
        HashSet<Long> dates = new HashSet<>();
        for (WorkoutEntry entry : stat) {
            dates.add(entry.date);
        }
        boolean added = false;
        for (ParseObject object : objects) {
            WorkoutEntry entry = WorkoutEntry.fromJsonString(object.getString("data"));
            if (dates.add(entry.date)) {
                stat.add(entry);
                added = true;
            }
        }
        if (added) {
            UserProfile.putString("pref_statistics", EntryListJson.serialize(stat));
        }
        return added;
    }
}
