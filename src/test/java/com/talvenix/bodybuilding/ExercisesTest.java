/*
 * Robolectric tests of exercise choice and custom exercises. SelectExerciseActivity lists muscle
 * groups that expand into exercises and returns the chosen id along with the positions it was
 * given. EditExerciseActivity edits a custom exercise's title, equipment and muscle-share sliders,
 * and asks on back whether to save. CustomExerciseStore and ExerciseRepository hold the results.
 * Rows are located by their visible text with find, and click climbs from the text to the view
 * that handles clicks. reset clears the repository's static caches before each test so nothing
 * carries over.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvenix.weightslib.activities.EditExerciseActivity;
import com.talvenix.weightslib.activities.SelectExerciseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.EnumSet;

import unnamed.CustomExerciseStore;
import unnamed.Exercise;
import unnamed.ExerciseRepository;
import unnamed.ResourceStrings;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ExercisesTest {
    /**
     * These equipment names are passed to both the list and the editor as a String array extra.
     */
    private static final String[] EQUIPMENT = {"dumbbell", "barbell"};

    @Before
    public void reset() {
        // Static fields survive between tests in Robolectric, so both caches are nulled here and
        // the repository has to load its data again.
        ExerciseRepository.exercisesById = null;
        ExerciseRepository.customExercisesById = null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static SelectExerciseActivity startList() {
        // Positions 2 and 3 go in, and choosingAnExerciseReturnsItWithThePositionsGiven expects
        // them back unchanged in the result.
        return start(SelectExerciseActivity.class, new Intent().putExtra("equipment_for_custom_exercises", EQUIPMENT)
                .putExtra("workoutPosition", 2).putExtra("elementPosition", 3));
    }

    /** The shown TextView with exactly this text, or null. */
    private static View find(View view, String text) {
        // Subtrees that are not VISIBLE are skipped whole, so rows inside a collapsed group never
        // match. The search is depth-first and the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of the list that shows this text. */
    private static void click(Activity activity, String text) {
        View view = find(activity.findViewById(R.id.list), text);
        assertNotNull(text, view);
        // The matched TextView usually has no listener of its own. The loop climbs to the nearest
        // ancestor that does, which is the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SeekBar seek(Activity activity, int muscleId) {
        // Each muscle id names a separate layout holding its own R.id.seek, so the muscle view is
        // found first.
        return activity.findViewById(muscleId).findViewById(R.id.seek);
    }

    /** Leaves the editor and presses the given button of the save question. */
    private static void leave(EditExerciseActivity editor, int button) {
        // With a title set, back shows the save question instead of finishing. Idling lets the
        // dialog appear before ShadowDialog reads it.
        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsEachBodyPartGroupWithItsExercises() {
        SelectExerciseActivity activity = startList();
        View root = activity.findViewById(R.id.list);
        // Every group in ResourceStrings.muscleGroups is shown under its display string. Opening
        // Biceps reveals its curls but not Chest's bench press.
        for (String muscle : ResourceStrings.muscleGroups) {
            assertNotNull(muscle, find(root, ResourceStrings.getStringByName(muscle)));
        }
        assertNull(find(root, "Barbell curl"));
        click(activity, "Biceps");
        assertNotNull(find(root, "Barbell curl"));
        assertNotNull(find(root, "Concentration curl"));
        assertNull(find(root, "Bench press"));
    }

    @Test
    public void choosingAnExerciseReturnsItWithThePositionsGiven() {
        SelectExerciseActivity activity = startList();
        click(activity, "Chest");
        click(activity, "Bench press");
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The result carries the exercise id, not the shown name "Bench press".
        assertEquals("bench_press", result.getStringExtra("exercise"));
        assertEquals(2, result.getIntExtra("workoutPosition", -1));
        assertEquals(3, result.getIntExtra("elementPosition", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bodybuildingListReturnsTheChosenExercise() {
        com.talvenix.bodybuilding.activities.SelectExerciseActivity activity =
                start(com.talvenix.bodybuilding.activities.SelectExerciseActivity.class, new Intent());
        click(activity, "Legs");
        click(activity, "Barbell squat");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("squat", shadowOf(activity).getResultIntent().getStringExtra("exercise"));
    }

    @Test
    public void customExerciseComesBackInTheListAndKeepsItsValues() {
        SelectExerciseActivity list = startList();
        click(list, "Add exercise");
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(EditExerciseActivity.class.getName(), request.intent.getComponent().getClassName());

        // The intent the list built is used to start a real editor, because Robolectric only
        // records started activities.
        EditExerciseActivity editor = start(EditExerciseActivity.class, request.intent);
        ((EditText) editor.findViewById(R.id.title)).setText("Hammer curl");
        seek(editor, R.id.biceps).setProgress(60);
        seek(editor, R.id.triceps).setProgress(40);
        leave(editor, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());

        // The editor's result is handed to the list by hand. After idling, the new row appears
        // with a visible edit button next to its title.
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
        View row = find(list.findViewById(R.id.list), "Hammer curl");
        assertNotNull(row);
        View edit = ((View) row.getParent()).findViewById(R.id.edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent reopen = shadowOf(list).getNextStartedActivityForResult().intent;

        // Dropping the custom cache before reopening forces the editor to read from storage. The
        // title and slider values must therefore have been persisted, not just kept in memory.
        ExerciseRepository.customExercisesById = null;
        EditExerciseActivity again = start(EditExerciseActivity.class, reopen);
        assertEquals("Hammer curl", ((EditText) again.findViewById(R.id.title)).getText().toString());
        assertEquals(60, seek(again, R.id.biceps).getProgress());
        assertEquals(40, seek(again, R.id.triceps).getProgress());
        assertEquals(0, seek(again, R.id.chest).getProgress());
    }

    @Test
    public void emptyTitleLeavesWithoutSaving() {
        EditExerciseActivity editor = start(EditExerciseActivity.class, new Intent().putExtra("equipment", EQUIPMENT));
        seek(editor, R.id.chest).setProgress(80);
        // With an empty title, back leaves at once: no dialog is shown, the editor finishes and
        // the store stays empty.
        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
        assertTrue(CustomExerciseStore.loadAll().isEmpty());

        // a stored exercise whose name is cleared keeps its name
        Exercise stored = new Exercise();
        stored.id = "#1";
        stored.name = "Shrug";
        stored.bodyParts.put("back", 1f);
        CustomExerciseStore.save(stored);
        editor = start(EditExerciseActivity.class, new Intent().putExtra("id", "#1").putExtra("equipment", EQUIPMENT));
        ((EditText) editor.findViewById(R.id.title)).setText("");
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals("Shrug", ExerciseRepository.findExercise("#1").name);

        // equipment with no multiplier choice
        editor = start(EditExerciseActivity.class, new Intent().putExtra("equipment", new String[]{"none"}));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void muscleSharesAreNormalisedTo100WithTheRemainderOnTheLast() {
        EditExerciseActivity editor = start(EditExerciseActivity.class, new Intent().putExtra("equipment", EQUIPMENT));
        ((EditText) editor.findViewById(R.id.title)).setText("Clean");
        // Three sliders at 50 each give one third apiece. The saved shares are 0.33, 0.33 and the
        // remainder 1 − 0.66 = 0.34 on legs, the last one. Legs therefore becomes the main body
        // part. A delta of 0 demands these exact float values, and a first save gives version 1.
        seek(editor, R.id.shoulders).setProgress(50);
        seek(editor, R.id.back).setProgress(50);
        seek(editor, R.id.legs).setProgress(50);
        leave(editor, DialogInterface.BUTTON_POSITIVE);
        Exercise saved = CustomExerciseStore.loadAll().get(0);
        assertEquals(0.33f, saved.getMuscle("shoulders"), 0f);
        assertEquals(0.33f, saved.getMuscle("back"), 0f);
        assertEquals(0.34f, saved.getMuscle("legs"), 0f);
        assertEquals("legs", saved.getBodyPart());
        assertEquals(1, saved.version);
    }

    @Test
    public void doNotSaveRestoresTheStoredExercise() {
        Exercise stored = new Exercise();
        stored.id = "#1";
        stored.name = "Shrug";
        stored.equipment = Exercise.Equipment.Barbell;
        stored.bodyParts.put("back", 1f);
        CustomExerciseStore.save(stored);

        EditExerciseActivity editor = start(EditExerciseActivity.class, new Intent().putExtra("id", "#1").putExtra("equipment", EQUIPMENT));
        ((EditText) editor.findViewById(R.id.title)).setText("Shrugs");
        // The neutral button leaves without saving. The result is RESULT_CANCELED, and both the
        // repository and the store keep "Shrug" rather than the typed "Shrugs".
        leave(editor, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        assertEquals("Shrug", ExerciseRepository.findExercise("#1").name);
        assertEquals("Shrug", CustomExerciseStore.loadAll().get(0).name);
    }

    @Test
    public void catalogueCoversEveryMuscleGroupAndEquipment() {
        // Loads the built-in catalogue. For each muscle group, at least one exercise must have it
        // as its main body part. Across all exercises every Equipment value must appear, and no
        // name may be "UNKNOWN". Re-adding equipment on each outer pass has no effect on an
        // EnumSet.
        ExerciseRepository.loadExercises();
        EnumSet<Exercise.Equipment> equipment = EnumSet.noneOf(Exercise.Equipment.class);
        for (String muscle : ResourceStrings.muscleGroups) {
            boolean found = false;
            for (Exercise exercise : ExerciseRepository.exercisesById.values()) {
                found |= muscle.equals(exercise.getBodyPart());
                equipment.add(exercise.equipment);
                assertFalse(exercise.id, "UNKNOWN".equals(exercise.name));
            }
            assertTrue(muscle, found);
        }
        assertEquals(EnumSet.allOf(Exercise.Equipment.class), equipment);
        assertEquals(Exercise.Limb.OneLeg, ExerciseRepository.findExercise("dumbbell_lunge").limb);
    }
}
