package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Remove buttons of the plan editor: 0 removes an element of a day, 1 a day, 2 a set, 3 an exercise
 * of a superset.
 */
public final class HolderClickListener implements View.OnClickListener {
	public final RecyclerView.Adapter adapter;
	public final RecyclerView.ViewHolder holder;
	public final byte action;

	public HolderClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, byte action) {
		this.adapter = adapter;
		this.holder = holder;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION)
			return;
		switch (action) {
			case 0:
				// A day's element, superset or exercise, is taken out of the day.
				WorkoutEditAdapter.ExerciseListAdapter elements = (WorkoutEditAdapter.ExerciseListAdapter) adapter;
				elements.day.elements.remove(position);
				elements.day.plan.syncCounter++;
				// The settings row lists the plan's exercise names.
				elements.callbacks.adapter.notifyItemChanged(0);
				break;
			case 1:
				WorkoutPlan plan = ((WorkoutEditAdapter) adapter).workout;
				// Row 0 is the plan settings, so day rows are offset by one.
				plan.workouts.remove(position - 1);
				plan.syncCounter++;
				break;
			case 2:
				WorkoutEditAdapter.SetListAdapter sets = (WorkoutEditAdapter.SetListAdapter) adapter;
				sets.day.elements.get(sets.elementIndex).removeSet(position);
				sets.day.plan.syncCounter++;
				break;
			default:
				WorkoutEditAdapter.SupersetExerciseAdapter superset = (WorkoutEditAdapter.SupersetExerciseAdapter) adapter;
				((WorkoutPlan.Superset) superset.day.elements.get(superset.elementIndex)).elements.remove(position);
				superset.day.plan.syncCounter++;
				superset.callbacks.adapter.notifyItemChanged(0);
				break;
		}
		// Rows after the removed one change their numbers and indexes, so all are bound again.
		adapter.notifyDataSetChanged();
	}
}
