/*
 * Handles a click on the add row by asking the adapter's item listener to start editing, passing
 * null instead of an existing exercise.
 */
package unnamed;

import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity;

/**
 * The add row of the exercise list (target: SelectExerciseActivity.ExerciseListAdapter).
 */
public final class ClickHandler implements android.view.View.OnClickListener {
    public final byte clickAction;
    public final Object target;

    public ClickHandler(Object target, byte clickAction) {
        this.clickAction = clickAction;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Every clickAction value falls into the default branch, so the byte does not change the
        // result. The target must be an ExerciseListAdapter or the cast throws ClassCastException.
        switch (clickAction) {
            default:
                SelectExerciseActivity.ExerciseListAdapter.Listener listener =
                        ((SelectExerciseActivity.ExerciseListAdapter) target).itemListener;
                // With no listener attached, the click does nothing.
                if (listener != null) {
                    listener.startEditExercise(null);
                }

                break;
        }
    }
}
