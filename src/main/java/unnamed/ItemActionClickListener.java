package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click handler for add rows in two editors: action 0 appends a workout, any other value appends a
 * superset with count 1.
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
        byte action = this.action;
        RecyclerView.ViewHolder holder = this.holder;

        RecyclerView.Adapter adapter = this.adapter;
        switch (action) {
            case 0:
                WorkoutEditAdapter _adapter = (WorkoutEditAdapter) adapter;
                WorkoutPlan.Workout _w = _adapter.workout.new Workout();
                _adapter.workout.workouts.add(_w);
                // syncCounter is raised on every edit made here.
                _adapter.workout.syncCounter++;
                // The new workout is the last one and opens expanded.
                _adapter.workout.getWorkout(_adapter.workout.workouts.size() - 1).expanded = true;

                // past the item limit the "add" row is replaced instead of pushed down
                if (_adapter.workout.workouts.size() < 7) {
                    _adapter.notifyItemInserted(holder.getAdapterPosition());
                } else {
                    _adapter.notifyItemChanged(holder.getAdapterPosition());
                }
                break;
            default:
                WorkoutEditAdapter.ExerciseListAdapter adapter2 = (WorkoutEditAdapter.ExerciseListAdapter) adapter;
                WorkoutEditAdapter.AddItemViewHolder holder2 = (WorkoutEditAdapter.AddItemViewHolder) holder;
                WorkoutPlan.Superset superset = new WorkoutPlan.Superset();
                superset.reps = 1;
                adapter2.day.elements.add(superset);
                adapter2.day.plan.syncCounter++;
                // The superset is inserted at the add row's position, which pushes that row down.
                adapter2.notifyItemInserted(holder2.getAdapterPosition());
                break;
        }
    }
}
