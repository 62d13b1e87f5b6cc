package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click handler for the plan editor's add rows: action 0 appends a workout, any other value appends
 * a superset with count 1.
 */
public final class ItemActionClickListener implements View.OnClickListener {
    public final byte action;

    public final RecyclerView.Adapter adapter;

    public final RecyclerView.ViewHolder holder;

    public ItemActionClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, byte action) {
        this.action = action;
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                WorkoutEditAdapter editAdapter = (WorkoutEditAdapter) adapter;
                WorkoutPlan.Workout day = editAdapter.workout.new Workout();
                editAdapter.workout.workouts.add(day);
                // syncCounter is raised on every edit made here.
                editAdapter.workout.syncCounter++;
                // The new workout is the last one and opens expanded.
                editAdapter.workout.getWorkout(editAdapter.workout.workouts.size() - 1).expanded = true;

                // past the item limit the "add" row is replaced instead of pushed down
                if (editAdapter.workout.workouts.size() < 7) {
                    editAdapter.notifyItemInserted(holder.getAdapterPosition());
                } else {
                    editAdapter.notifyItemChanged(holder.getAdapterPosition());
                }
                break;
            default:
                WorkoutEditAdapter.ExerciseListAdapter exercises = (WorkoutEditAdapter.ExerciseListAdapter) adapter;
                WorkoutPlan.Superset superset = new WorkoutPlan.Superset();
                superset.reps = 1;
                exercises.day.elements.add(superset);
                exercises.day.plan.syncCounter++;
                // The superset is inserted at the add row's position, which pushes that row down.
                exercises.notifyItemInserted(holder.getAdapterPosition());
                break;
        }
    }
}
