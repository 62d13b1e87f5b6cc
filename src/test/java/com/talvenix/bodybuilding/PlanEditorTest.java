/*
 * Robolectric tests of the workout-plan editor, reached from MainActivity's custom tab or opened
 * directly. A new plan is built through nested RecyclerViews of days, elements, supersets and
 * sets. Each picker activity's request is answered by hand through pick, and back must save a plan
 * whose JSON matches what was edited. Other tests remove and reorder days and exercises of a
 * stored plan, delete a custom plan only after confirmation, and check that an unpaid built-in
 * plan's rows lead to activation. Plans are stored with WorkoutStorage and read back through
 * WorkoutUtils.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.activities.ActivationActivity;
import com.talvenix.bodybuilding.activities.MainActivity;
import com.talvenix.bodybuilding.activities.SelectDumbbellWeightActivity;
import com.talvenix.bodybuilding.activities.SelectImageActivity;
import com.talvenix.bodybuilding.ui.HorizontalPicker;
import com.talvenix.weightslib.activities.SelectExerciseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ItemTouchCallback;
import unnamed.PlanListFragment;
import unnamed.WorkoutEditCallbacks;
import unnamed.WorkoutPlan;
import unnamed.WorkoutStorage;
import unnamed.WorkoutUtils;

@RunWith(RobolectricTestRunner.class)
public class PlanEditorTest {

    private MainActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView customTab() {
        // The custom tab is the nested PlanListFragment whose "custom" argument is true. The
        // AssertionError fires when no such fragment is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PlanListFragment && c.getArguments().getBoolean("custom"))
                    return c.getView().findViewById(R.id.list);
        throw new AssertionError("no custom tab");
    }

    private WorkoutEditCallbacks editor() {
        ShadowLooper.idleMainLooper();
        return (WorkoutEditCallbacks) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row at position, after laying the list out tall enough for every row. */
    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at exactly 480 by 8000 pixels so it binds a holder for
        // every row. Without that, findViewHolderForAdapterPosition returns null for rows that
        // were never laid out. It is called again after each change because rows shift.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView inner(View row) {
        return row.findViewById(R.id.list);
    }

    /** Clicks a view that starts a picker and hands the picker's result back. */
    private Intent pick(View view, Class<?> picker, Intent result) {
        view.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // Answering with RESULT_OK and the given extras runs the editor's result handling. The
        // started intent is returned so the caller can check what the picker was asked.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return started.intent;
    }

    private static void storeCustomPlan(String json) throws Exception {
        WorkoutPlan plan = new WorkoutPlan();
        // The tests' JSON uses unquoted keys and single-quoted strings, which org.json's lenient
        // parser accepts.
        plan.parseJson(new JSONObject(json));
        WorkoutStorage.saveWorkout(plan);
    }

    @Test
    public void newCustomPlanIsBuiltSavedAndReloadedUnchanged() {
        start();
        // no custom plan yet: only the add row, no empty-list text over it
        assertEquals(View.GONE, ((View) customTab().getParent()).findViewById(R.id.emptyView).getVisibility());
        row(customTab(), 0).performClick();
        WorkoutEditCallbacks f = editor();
        RecyclerView list = (RecyclerView) f.getView();
        ((EditText) row(list, 0).findViewById(R.id.title)).setText("Arms");
        pick(row(list, 0).findViewById(R.id.icon), SelectImageActivity.class, new Intent().putExtra("image", "plan_teal"));
        assertNotNull(((ImageView) row(list, 1).findViewById(R.id.icon)).getDrawable());
        // These clicks create the two days the saved plan ends up with: day 1 at row 1 and day 2
        // at row 2.
        row(list, 1).performClick();
        row(list, 2).performClick();
        // day 1: an exercise, then a superset of two
        Intent asked = pick(row(inner(row(list, 1)), 1), SelectExerciseActivity.class,
                new Intent().putExtra("exercise", "dumbbell_curl").putExtra("workoutPosition", 0).putExtra("elementPosition", -1));
        assertEquals(0, asked.getIntExtra("workoutPosition", -1));
        assertEquals(-1, asked.getIntExtra("elementPosition", 0));
        row(inner(row(list, 1)), 1).performClick();
        String[] members = {"push_ups", "crunches"};
        for (int i = 0; i < members.length; i++)
            pick(row(inner(row(inner(row(list, 1)), 1)), i), SelectExerciseActivity.class,
                    new Intent().putExtra("exercise", members[i]).putExtra("workoutPosition", 0).putExtra("elementPosition", 1));
        // day 2: a barbell exercise
        pick(row(inner(row(list, 2)), 1), SelectExerciseActivity.class,
                new Intent().putExtra("exercise", "bench_press").putExtra("workoutPosition", 1).putExtra("elementPosition", -1));
        // day 1's curl: a second set, more reps, another weight
        RecyclerView sets = inner(row(inner(row(list, 1)), 0));
        // Row 1 of the curl's sets adds a second set with 15 reps. The increment then raises the
        // first set from 15 to 16, so the saved sets read 16 and 15. The weight picker's position
        // 20 ends up as set 1's weight of 20.
        row(sets, 1).performClick();
        ((HorizontalPicker) row(sets, 0).findViewById(R.id.reps)).incrementView.performClick();
        pick(row(sets, 1).findViewById(R.id.weight), SelectDumbbellWeightActivity.class,
                new Intent().putExtra("position", 20).putExtra("workoutPosition", 0).putExtra("elementPosition", 0).putExtra("setPosition", 1));

        // The JSON is captured before back, because back saves and closes the editor. The stored
        // plan must serialise to exactly the same string.
        String edited = f.plan.toJson(false).toString();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        WorkoutPlan saved = WorkoutUtils.findPlan(f.plan.planId);
        assertEquals(edited, saved.toJson(false).toString());
        assertEquals("Arms", saved.title);
        assertEquals("plan_teal", saved.image);
        assertEquals(2, saved.workouts.size());
        WorkoutPlan.Workout day1 = saved.getWorkout(0);
        assertEquals(16, day1.getReps(0, 0));
        assertEquals(15, day1.getReps(0, 1));
        assertEquals(20, day1.getWeight(0, 1));
        assertTrue(day1.isSuperset(1));
        assertEquals("crunches", day1.getExercise(1, 1).id);
        assertEquals("bench_press", saved.getWorkout(1).getExercise(0, 0).id);
        // reopened, the custom tab lists it before its add row
        start();
        assertEquals(2, customTab().getAdapter().getItemCount());
    }

    @Test
    public void dayAndExerciseAreRemovedAndReordered() throws Exception {
        // Plan "#1" has two days. The first holds only squat; the second holds squat,
        // dumbbell_lunge and crunches.
        storeCustomPlan("{id:'#1',title:'Legs',workouts:[{elements:[{exercise:'squat',sets:[{reps:5,wp:2}]}]},"
                + "{elements:[{exercise:'squat',sets:[{reps:5,wp:2}]},{exercise:'dumbbell_lunge',sets:[{reps:8,wp:3}]},"
                + "{exercise:'crunches',sets:[{reps:20,wp:0}]}]}]}");
        start();
        row(customTab(), 0).performClick();
        // the plan overview's edit item opens the editor
        ShadowLooper.idleMainLooper();
        // The menu item is passed straight to the fragment in the container, the plan overview,
        // whose handler opens the editor for "#1".
        activity.getSupportFragmentManager().findFragmentById(R.id.container).onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        WorkoutEditCallbacks f = editor();
        RecyclerView list = (RecyclerView) f.getView();
        // Removing the first day drops the adapter to three items.
        row(list, 1).findViewById(R.id.remove).performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        // the remaining day opens collapsed; its title expands it
        row(list, 1).findViewById(R.id.title).performClick();
        RecyclerView day = inner(row(list, 1));
        row(day, 0).findViewById(R.id.remove).performClick();
        // the plan's exercise names at the top drop the removed squat
        assertEquals(2, inner(row(list, 0)).getAdapter().getItemCount());
        // The drag callback wraps the day's adapter. Calling row first binds holders 0 to 2. A
        // move from 0 to 2 is refused and a move from 0 to 1 is accepted, which swaps lunge and
        // crunches, as the saved order shows.
        ItemTouchCallback drag = new ItemTouchCallback((ItemTouchCallback.MoveListener) day.getAdapter(), 1, 0);
        row(day, 0);
        assertFalse(drag.onMove(day, day.findViewHolderForAdapterPosition(0), day.findViewHolderForAdapterPosition(2)));
        assertTrue(drag.onMove(day, day.findViewHolderForAdapterPosition(0), day.findViewHolderForAdapterPosition(1)));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        WorkoutPlan saved = WorkoutUtils.findPlan("#1");
        assertEquals(1, saved.workouts.size());
        assertEquals(2, saved.getWorkout(0).elements.size());
        assertEquals("crunches", saved.getWorkout(0).getExercise(0, 0).id);
        assertEquals("dumbbell_lunge", saved.getWorkout(0).getExercise(1, 0).id);
    }

    @Test
    public void removingACustomPlanAsksFirst() throws Exception {
        storeCustomPlan("{id:'#1',title:'Legs',workouts:[]}");
        start();
        RecyclerView tab = customTab();
        // A long click asks first, and the negative button keeps the plan. After the positive
        // button, getCustomPlans(false) is empty while getCustomPlans(true) still returns the plan
        // flagged removed, so deletion marks it rather than erasing it. The tab is left with one
        // item.
        row(tab, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, WorkoutUtils.getCustomPlans(false).size());
        row(tab, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, WorkoutUtils.getCustomPlans(false).size());
        assertTrue(WorkoutUtils.getCustomPlans(true).get(0).removed);
        assertEquals(1, tab.getAdapter().getItemCount());
    }

    @Test
    public void unpaidBuiltInPlanOffersActivationOnItsAddRows() {
        start();
        Bundle args = new Bundle();
        args.putString("id", "beginner");
        // Program.startFragment opens the editor for the built-in "beginner" plan by id, without
        // going through a plan list.
        Program.startFragment(WorkoutEditCallbacks.class, args);
        RecyclerView list = (RecyclerView) editor().getView();
        // settings and three days, no add-day row; the title cannot be edited
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(row(list, 0).findViewById(R.id.title).isEnabled());
        RecyclerView day = inner(row(list, 1));
        // Row 3 of the first day starts ActivationActivity with request code 9481, compared
        // unmasked here. The stored built-in day still has two elements afterwards.
        row(day, 3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(9481, started.requestCode);
        assertEquals(2, WorkoutUtils.findPlan("beginner").getWorkout(0).elements.size());
    }
}
