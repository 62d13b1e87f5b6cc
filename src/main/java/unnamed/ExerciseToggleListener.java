package unnamed;

import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity.ExerciseListAdapter;

/**
 * An exercise row of the exercise list: action 1 chooses the exercise, action 4 (the edit button of a
 * custom exercise) opens it in the editor.
 */
public final class ExerciseToggleListener implements View.OnClickListener {
    public final ExerciseListAdapter.ExerciseAdapter adapter;
    public final Exercise item;
    public final byte action;

    public ExerciseToggleListener(ExerciseListAdapter.ExerciseAdapter adapter, Exercise item, byte action) {
        this.adapter = adapter;
        this.item = item;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ExerciseListAdapter.Listener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        if (action == 4) {
            listener.startEditExercise(item.id);
        } else {
            listener.onExerciseSelected(item);
        }
    }
}
