/*
 * Reads and writes workout data kept in the user's preferences. Plans are stored as a JSON array
 * under pref_workouts, statistics entries under pref_statistics, and per-workout day counters in
 * PrefsJsonStore under curDay_ and totalDays_ keys suffixed with the workout id. Saving one plan
 * loads every stored plan, replaces or appends by planId, and writes the whole array back.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WorkoutStorage extends UserProfile {
  public static int getCurrentDayCount(String workoutId) {
    String key = Strings.concat("curDay_", workoutId);
    JSONObject store = PrefsJsonStore.getAll();
    // A missing key or a non-object value gives null, so the count is 0; an object without a
    // numeric v also reads as 0.
    JSONObject obj = store.optJSONObject(key);
    if (obj == null) {
      return 0;
    }

    return obj.optInt("v", 0);
  }

  public static ArrayList<WorkoutEntry> getStatistics(boolean includeRemoved) {
    String statisticsData = UserProfile.getString("pref_statistics");
    ArrayList<WorkoutEntry> list = EntryListJson.parseEntries(statisticsData);
    // Entries are sorted by their natural order; the filter below keeps that order.
    Collections.sort(list);
    list = ArrayUtils.copyList(list);
    if (includeRemoved) {
      return list;
    }
    ArrayList<WorkoutEntry> filtered = new ArrayList<>();
    for (WorkoutEntry entry : list) {
      if (!entry.removed) {
        filtered.add(entry);
      }
    }
    return filtered;
  }

  public static int getTotalDayCount(String workoutId) {
    String key = Strings.concat("totalDays_", workoutId);
    JSONObject store = PrefsJsonStore.getAll();
    JSONObject obj = store.optJSONObject(key);
    if (obj == null) {
      return 0;
    }

    return obj.optInt("v", 0);
  }

  public static ArrayList<WorkoutPlan> loadWorkouts(boolean includeRemoved) {
    ArrayList<WorkoutPlan> workoutPlans = new ArrayList<>();
    try {
      String workoutsJson = UserProfile.getString("pref_workouts");
      // Null or empty stored text yields an empty list.
      if (TextUtils.isEmpty(workoutsJson)) {
        return workoutPlans;
      }
      JSONArray workoutsArray = new JSONArray(workoutsJson);
      for (int i = 0; i < workoutsArray.length(); i++) {
        JSONObject json = workoutsArray.getJSONObject(i);
        WorkoutPlan workoutPlan = new WorkoutPlan();
        workoutPlan.parseJson(json);
        // Plans marked removed are skipped unless includeRemoved is true.
        if (!workoutPlan.removed || includeRemoved) {
          workoutPlans.add(workoutPlan);
        }
      }
    } catch (Exception e) {
      // A parse failure stops the loop; plans parsed before it are still sorted and returned.
      e.printStackTrace();
    }
    Collections.sort(workoutPlans);
    return workoutPlans;
  }

  public static void setCurrentDayCount(int currentDayCount, String workoutId) {
    String key = Strings.concat("curDay_", workoutId);
    PrefsJsonStore.putInt(key, currentDayCount);
  }

  public static void saveWorkout(WorkoutPlan workoutPlan) {
    if (workoutPlan == null || TextUtils.isEmpty(workoutPlan.planId)) {
      return;
    }

    // Removed plans are loaded too, so rewriting the array does not drop them.
    ArrayList<WorkoutPlan> workoutPlans = loadWorkouts(true);
    for (int i = 0; i < workoutPlans.size(); i++) {
      String id = workoutPlans.get(i).planId;
      // Only the first plan with a matching id is replaced; any later duplicates stay.
      if (TextUtils.equals(id, workoutPlan.planId)) {
        workoutPlans.set(i, workoutPlan);
        saveWorkouts(workoutPlans);
        return;
      }
    }

    // With no match the plan is appended; the next load sorts it into place.
    workoutPlans.add(workoutPlan);

    saveWorkouts(workoutPlans);
  }

  public static void saveWorkouts(ArrayList<WorkoutPlan> workoutPlans) {
    try {
      JSONArray workoutsArray = new JSONArray();
      for (WorkoutPlan workoutPlan : workoutPlans) {
        workoutsArray.put(workoutPlan.toJson(false));
      }
      // Written only after every plan has serialised, so a failure leaves the stored array
      // unchanged.
      UserProfile.putString("pref_workouts", workoutsArray.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
