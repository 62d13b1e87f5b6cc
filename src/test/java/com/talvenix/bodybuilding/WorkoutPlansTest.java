/*
 * Robolectric tests of the built-in workout plans and of the storage behind them. openFirstPlan
 * starts MainActivity, finds the non-custom PlanListFragment among the nested fragments, clicks
 * its first row and returns the WorkoutMasterFragment that replaces the container. setBody stores
 * a body weight and height first; without them a dialog asking for both appears, as one test
 * checks. The last tests call WorkoutUtils and WorkoutStorage directly to check XML plan parsing,
 * saving a changed image over a built-in plan, and how statistics are filtered and ordered.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.activities.MainActivity;
import com.talvenix.bodybuilding.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.NumberFormat;
import java.util.ArrayList;

import unnamed.AppLocale;
import unnamed.EntryListJson;
import unnamed.PlanListFragment;
import unnamed.PrefsJsonStore;
import unnamed.UserProfile;
import unnamed.WorkoutEntry;
import unnamed.WorkoutMasterFragment;
import unnamed.WorkoutPlan;
import unnamed.WorkoutStorage;
import unnamed.WorkoutUtils;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlansTest {

    private MainActivity activity;

    private static void setBody() {
        // The 80 kg body weight enters the estimates for bodyweight exercises such as push-ups and
        // crunches.
        UserProfile.putFloat("weight", 80);
        UserProfile.putFloat("height", 1.8f);
    }

    /** Starts the app and clicks the first built-in plan ("beginner") in the workouts tab. */
    private WorkoutMasterFragment openFirstPlan() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = null;
        // The plan list is nested in a child fragment manager; among the list fragments, only the
        // one whose "custom" argument is false holds the built-in plans.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PlanListFragment && !c.getArguments().getBoolean("custom"))
                    list = c.getView().findViewById(R.id.list);
        // Idling after the click lets the fragment transaction that opens the plan finish before
        // the container is read.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return (WorkoutMasterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void builtInPlanShowsDayOneWithEstimates() {
        setBody();
        WorkoutMasterFragment f = openFirstPlan();
        assertEquals("Beginner", activity.getSupportActionBar().getTitle());
        assertEquals("Day 1", text(f, R.id.day));
        // curl 2 sets: 2*(60+30) + 120 rest; superset of 2 members, 2 rounds: (2*30+60)*2 -> 540 s -> 10 min
        assertEquals("10 min", text(f, R.id.duration));
        // curl 5 kg*2 hands*22 reps + 2 rounds*(80 kg*10 push-ups + 80 kg*15 crunches)
        assertEquals(NumberFormat.getInstance(AppLocale.locale).format(4220) + " kg", text(f, R.id.weight));
        assertEquals("116 kcal", text(f, R.id.calories));
        assertEquals("3 days a week", text(f, R.id.daysInWeek));
        // Day 1 has two elements, the curls and the superset.
        assertEquals(2, ((RecyclerView) f.getView().findViewById(R.id.plan)).getAdapter().getItemCount());
        // With no total day count stored, the progress view stays hidden; because the body values
        // are set, no dialog has been shown.
        assertEquals(View.GONE, f.getView().findViewById(R.id.progress).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nextAndPrevChangeTheDayAndWrap() {
        setBody();
        WorkoutMasterFragment f = openFirstPlan();
        // Prev from day 1 wraps to the last of the three days, and next wraps back.
        f.getView().findViewById(R.id.prev).performClick();
        assertEquals("Day 3", text(f, R.id.day));
        f.getView().findViewById(R.id.next).performClick();
        assertEquals("Day 1", text(f, R.id.day));
        f.getView().findViewById(R.id.next).performClick();
        assertEquals("Day 2", text(f, R.id.day));
        // The stored counter is zero-based: Day 2 is stored as 1.
        assertEquals(1, WorkoutStorage.getCurrentDayCount("beginner"));
        // day 2: bench press 3 sets, pull-ups 2 sets -> 3*90 + 120 + 2*90 = 570 s -> 10 min
        assertEquals("10 min", text(f, R.id.duration));
    }

    @Test
    public void asksForHeightAndWeightWhenUnsetAndOkOpensSettings() {
        // No setBody here, so the missing height and weight trigger the dialog, and its positive
        // button opens SettingsActivity.
        openFirstPlan();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enter_height_and_weight),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void storedCountersWrapTheDayAndShowProgressThenDone() {
        setBody();
        // A stored counter of 7 over three days gives 7 mod 3 = 1, shown as Day 2.
        WorkoutStorage.setCurrentDayCount(7, "beginner");
        PrefsJsonStore.putInt("totalDays_beginner", 5);
        WorkoutMasterFragment f = openFirstPlan();
        assertEquals("Day 2", text(f, R.id.day));
        assertEquals("5 / 12", text(f, R.id.progress));
        // When totalDays reaches 12, refresh hides the progress view and shows the done view.
        PrefsJsonStore.putInt("totalDays_beginner", 12);
        f.refresh();
        assertEquals(View.GONE, f.getView().findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.done).getVisibility());
    }

    @Test
    public void xmlPlansParseDefaultsSupersetsAndSets() {
        ArrayList<WorkoutPlan> plans = WorkoutUtils.loadPlansFromXml();
        // The second plan's pause of 90 s differs from the beginner's 60 s, so the pause is read
        // per plan. Reps and weight are read for element 0, set 1; getSupersetReps gives the
        // superset's 2 rounds, and getExercise(1, 1) is its second member.
        assertEquals(4, plans.size());
        WorkoutPlan beginner = plans.get(0);
        assertEquals("beginner", beginner.image);
        assertEquals(60, beginner.pauseSeconds);
        assertEquals(120, beginner.restSeconds);
        assertEquals(90, plans.get(1).pauseSeconds);
        WorkoutPlan.Workout day1 = beginner.getWorkout(0);
        assertEquals(2, day1.getElementCount(0));
        assertEquals(10, day1.getReps(0, 1));
        assertEquals(9, day1.getWeight(0, 1));
        assertTrue(day1.isSuperset(1));
        assertEquals(2, day1.getSupersetReps(1));
        assertEquals("crunches", day1.getExercise(1, 1).id);
        assertEquals(15, day1.getReps(1, 1));
    }

    @Test
    public void newImageIsSavedAndReplacesTheBuiltInPlan() {
        setBody();
        WorkoutMasterFragment f = openFirstPlan();
        // Two image results with the same request code leave a single saved plan holding the later
        // image. Its title and day structure are copied from the built-in plan, and findPlan
        // returns this saved copy.
        f.onActivityResult(21863, Activity.RESULT_OK, new Intent().putExtra("image", "home"));
        f.onActivityResult(21863, Activity.RESULT_OK, new Intent().putExtra("image", "strength"));
        assertEquals(1, WorkoutStorage.loadWorkouts(true).size());
        WorkoutPlan saved = WorkoutUtils.findPlan("beginner");
        assertEquals("strength", saved.image);
        assertEquals("Beginner", saved.title);
        assertTrue(saved.getWorkout(0).isSuperset(1));
        assertEquals(15, saved.getWorkout(0).getReps(1, 1));
    }

    @Test
    public void statisticsKeepDateOrderAndHideRemovedEntries() {
        ArrayList<WorkoutEntry> entries = new ArrayList<>();
        // Dates are stored out of order and the 2000 entry is marked removed. The false flag hides
        // removed entries and returns the rest in ascending date order, 1000 then 3000, while the
        // true flag returns all three.
        for (long date : new long[]{3000, 1000, 2000}) {
            WorkoutEntry e = new WorkoutEntry();
            e.date = date;
            e.id = "beginner";
            e.removed = date == 2000;
            entries.add(e);
        }
        UserProfile.putString("pref_statistics", EntryListJson.serialize(entries));
        ArrayList<WorkoutEntry> shown = WorkoutStorage.getStatistics(false);
        assertEquals(2, shown.size());
        assertEquals(1000, shown.get(0).date);
        assertEquals(3000, shown.get(1).date);
        assertEquals(3, WorkoutStorage.getStatistics(true).size());
    }
}
