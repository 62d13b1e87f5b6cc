/*
 * Runs the app end to end under Robolectric through taps and clicks only, then checks what the
 * screens and WorkoutStorage show. Each test stores the profile in UserProfile and builds
 * MainActivity. It opens the first non-custom plan and presses start; the fragment in
 * R.id.container then moves from plan to WorkoutFragment to WorkoutResultFragment. Every action is
 * followed by draining the main looper, so posted work such as fragment transactions has run
 * before an assertion. Time-driven behaviour, such as the rest timer and speech, is reached by
 * advancing the looper clock with idleFor.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.activities.MainActivity;
import com.talvenix.bodybuilding.activities.SelectDumbbellWeightActivity;
import com.talvenix.bodybuilding.ui.CounterView;
import com.talvenix.bodybuilding.ui.TimerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.BundleParamsCache;
import unnamed.ExerciseRepository;
import unnamed.PlanListFragment;
import unnamed.TtsManager;
import unnamed.UserProfile;
import unnamed.WorkoutEntry;
import unnamed.WorkoutFragment;
import unnamed.WorkoutResultFragment;
import unnamed.WorkoutStorage;

/** Runs the built-in "beginner" plan, day 1: dumbbell curl 12;10, then a superset (push-ups, crunches) of 2 rounds. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs only the tasks that are due now; delayed posts such as the rest countdown need idleFor
     * instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, opens the first built-in plan from the workouts tab and presses start. */
    private WorkoutFragment startWorkout() {
        // The profile is stored before the activity is built, so it starts with these values.
        UserProfile.putFloat("weight", 80);
        UserProfile.putFloat("height", 1.8f);
        // setup() drives create, start, resume and visible, so views are laid out and the tab
        // fragments exist when openPlan searches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        openPlan();
        current().getView().findViewById(R.id.start).performClick();
        idle();
        return (WorkoutFragment) current();
    }

    private void openPlan() {
        // Plan lists are child fragments of the top-level fragments, hence the two loops; position
        // 0 of every built-in list is clicked. findViewHolderForAdapterPosition gives null for a
        // row not laid out, which would fail here.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PlanListFragment && !c.getArguments().getBoolean("custom"))
                    ((RecyclerView) c.getView().findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Touches the counter at the given height (0 top .. 1 bottom). */
    private static void tapCounter(Fragment f, float y) {
        CounterView counter = (CounterView) view(f, R.id.workoutCounter);
        // Touches the horizontal middle at a fraction of the height; for a counter 1000 px tall, y
        // 0.9 touches at 900 px.
        float x = counter.getWidth() / 2f, at = counter.getHeight() * y;
        // A down at 0 ms and an up at 50 ms on the same point form a single tap.
        counter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, at, 0));
        counter.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, at, 0));
        idle();
    }

    /** Finishes the set and, if a rest follows, skips it by tapping the timer. */
    private static void finishSet(Fragment f) {
        tapCounter(f, 0.9f);
        // After the last set the workout fragment is replaced by the result screen; isAdded()
        // stops the view lookup on a removed fragment, whose view would be null.
        if (f.isAdded() && view(f, R.id.restTimer).getVisibility() == View.VISIBLE) {
            view(f, R.id.restTimer).performClick();
            idle();
        }
    }

    private static void touch(View v, int action) {
        // Down and up reach the button as separate events, so a test can send press and release
        // one at a time.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static ArrayList<WorkoutEntry> statistics() {
        return WorkoutStorage.getStatistics(false);
    }

    @Test
    public void finishingEverySetEndsOnResultAndAdvancesTheDay() {
        WorkoutFragment f = startWorkout();
        // one more rep on the first set
        touch(view(f, R.id.plus), MotionEvent.ACTION_DOWN);
        touch(view(f, R.id.plus), MotionEvent.ACTION_UP);
        // 13 is the 12 planned reps of the first curl set plus the one added.
        assertEquals(13, ((CounterView) view(f, R.id.workoutCounter)).getValue());

        // a tap on the weight opens the dumbbell picker; switch it to lb and pick cell 11
        tapCounter(f, 0.1f);
        // Robolectric records a started activity but does not launch it, so the test builds the
        // picker from the recorded intent and pauses MainActivity as if it were covered.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        controller.pause();
        ActivityController<SelectDumbbellWeightActivity> pickerController = Robolectric.buildActivity(SelectDumbbellWeightActivity.class, request.intent).setup();
        SelectDumbbellWeightActivity picker = pickerController.get();
        picker.findViewById(R.id.lb).performClick();
        idle();
        RecyclerView grid = picker.findViewById(R.id.list);
        // Full alpha on the lb button is checked as the sign that the unit switched.
        assertEquals(1.0f, picker.findViewById(R.id.lb).getAlpha(), 0);
        assertEquals("12", ((TextView) grid.findViewHolderForAdapterPosition(11).itemView).getText().toString());
        grid.findViewHolderForAdapterPosition(11).itemView.performClick();
        pickerController.pause();
        // The picker's result intent is handed to MainActivity by hand, since Robolectric does not
        // deliver it itself.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        controller.resume();
        pickerController.stop().destroy();
        idle();

        // 2 curl sets, then 2 rounds of the 2-exercise superset
        for (int i = 0; i < 6; i++)
            finishSet(f);

        assertTrue(current() instanceof WorkoutResultFragment);
        // One row holds the curl and one holds the superset.
        assertEquals(2, ((RecyclerView) view(current(), R.id.plan)).getAdapter().getItemCount());
        // both curl sets are laid out side by side in the result's set row
        RecyclerView plan = (RecyclerView) view(current(), R.id.plan);
        assertEquals(2, ((RecyclerView) plan.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sets)).getChildCount());
        ArrayList<WorkoutEntry> stats = statistics();
        assertEquals(1, stats.size());
        WorkoutEntry.Exercise curl = (WorkoutEntry.Exercise) stats.get(0).exercises.get(0);
        assertEquals("dumbbell_curl", curl.id);
        assertEquals(13, curl.sets.get(0).reps);
        assertEquals(10, curl.sets.get(1).reps);
        // The stored value 11 matches the index of the picked cell.
        assertEquals(11, curl.sets.get(0).weightPercent);
        float mult = ExerciseRepository.findExercise("dumbbell_curl").weightMultiplier;
        // 12 lb × 0.45359236 kg/lb = 5.443 kg, scaled by the exercise's multiplier.
        assertEquals(12 * 0.45359236f * mult, curl.sets.get(0).weight, 0.01f);
        WorkoutEntry.Superset superset = (WorkoutEntry.Superset) stats.get(0).exercises.get(1);
        assertEquals(2, superset.reps);
        // 4 elements = 2 exercises × 2 rounds.
        assertEquals(4, superset.elements.size());
        assertTrue(stats.get(0).totalWeight > 0);

        // the plan opens on the next day
        activity.onBackPressed();
        idle();
        openPlan();
        assertEquals(activity.getString(R.string.day_n, 2), ((TextView) view(current(), R.id.day)).getText().toString());
    }

    @Test
    public void leavingHalfWayAndNotSavingStoresNothing() {
        WorkoutFragment f = startWorkout();
        finishSet(f);
        activity.onBackPressed();
        idle();
        // Leaving mid-workout shows a dialog with a positive button; the neutral button is the one
        // that leaves without saving.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(statistics().isEmpty());
        // A count of 0 means the beginner plan did not advance a day.
        assertEquals(0, WorkoutStorage.getCurrentDayCount("beginner"));
        assertTrue(!(current() instanceof WorkoutFragment));
    }

    @Test
    public void promptIsHandedToTheSpeechEngine() {
        // Registering the language before the activity exists lets the speech engine report it as
        // available once created.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(Program.getLanguageTag()));
        UserProfile.putFloat("weight", 80);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTextToSpeech engine = shadowOf(TtsManager.engine);
        // The test itself reports a successful start to the engine's init listener.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        openPlan();
        view(current(), R.id.start).performClick();
        // Advancing the clock one second lets delayed speech posts run before the last spoken text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String spoken = engine.getLastSpokenText();
        assertTrue(spoken, spoken.contains(ExerciseRepository.findExercise("dumbbell_curl").name));
        assertTrue(spoken, spoken.contains("Do 12 reps"));
    }

    @Test
    public void restTimerEndsAfterThePauseAndShowsTheNextSet() {
        WorkoutFragment f = startWorkout();
        tapCounter(f, 0.9f);
        TimerView timer = (TimerView) view(f, R.id.restTimer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // After 59 s the rest still hides the counter; after 61 s it has ended, so the pause ends
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(View.INVISIBLE, view(f, R.id.workoutCounter).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view(f, R.id.workoutCounter).getVisibility());
        assertEquals(View.INVISIBLE, timer.getVisibility());
        // 10 is the planned reps of the second curl set.
        assertEquals(10, ((CounterView) view(f, R.id.workoutCounter)).getValue());
    }

    @Test
    public void onlyTheCounterBottomFinishesTheSet() {
        WorkoutFragment f = startWorkout();
        // A tap halfway down acts like a top tap: it asks for the weight picker and leaves the set
        // running.
        tapCounter(f, 0.5f);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, view(f, R.id.workoutCounter).getVisibility());
        tapCounter(f, 0.9f);
        // getNextStartedActivityForResult removes what it returns, so null here means the bottom
        // tap started no new activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, view(f, R.id.restTimer).getVisibility());
    }

    @Test
    public void bundleParamsSurviveTheMemoryCache() {
        String key = BundleParamsCache.writeParam("{\"id\":\"beginner\"}");
        // With the memory cache emptied, the read must still find the value written before.
        BundleParamsCache.memoryCache.evictAll();
        assertEquals("{\"id\":\"beginner\"}", BundleParamsCache.readParam(key));
    }
}
