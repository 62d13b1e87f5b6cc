package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 0 (adapter, day, day holder): the day title expands or collapses the day. 1 and 2 (adapter, row
 * holder, exercise): the weight of a set or of a superset's exercise opens the weight picker.
 */
public final class ItemClickListener implements View.OnClickListener {
	public final Object adapter;
	public final Object first;
	public final Object second;
	public final byte action;

	public ItemClickListener(Object adapter, Object first, Object second, byte action) {
		this.adapter = adapter;
		this.first = first;
		this.second = second;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				WorkoutPlan.Workout day = (WorkoutPlan.Workout) first;
				day.expanded = !day.expanded;
				((WorkoutEditAdapter) adapter).notifyItemChanged(((RecyclerView.ViewHolder) second).getAdapterPosition());
				break;
			case 1:
				WorkoutEditAdapter.SetListAdapter sets = (WorkoutEditAdapter.SetListAdapter) adapter;
				int set = ((RecyclerView.ViewHolder) first).getAdapterPosition();
				sets.callbacks.selectWeight((Exercise) second, sets.day.getWeight(sets.elementIndex, set), sets.day.position, sets.elementIndex, set);
				break;
			default:
				WorkoutEditAdapter.SupersetExerciseAdapter superset = (WorkoutEditAdapter.SupersetExerciseAdapter) adapter;
				int member = ((RecyclerView.ViewHolder) first).getAdapterPosition();
				superset.callbacks.selectWeight((Exercise) second, superset.day.getWeight(superset.elementIndex, member), superset.day.position, superset.elementIndex, member);
				break;
		}
	}
}
