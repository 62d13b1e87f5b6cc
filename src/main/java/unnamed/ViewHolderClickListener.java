package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Remove button of a day's element: 0 for a superset, 1 for an exercise. Either is taken out of the
 * day.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
	public final WorkoutEditAdapter.ExerciseListAdapter adapter;
	public final RecyclerView.ViewHolder holder;
	public final byte action;

	public ViewHolderClickListener(WorkoutEditAdapter.ExerciseListAdapter adapter, RecyclerView.ViewHolder holder, byte action) {
		this.adapter = adapter;
		this.holder = holder;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		int position = holder.getAdapterPosition();
		if (position == RecyclerView.NO_POSITION)
			return;
		adapter.day.elements.remove(position);
		adapter.day.plan.syncCounter++;
		// The nested lists keep their element index, so every row is bound again.
		adapter.notifyDataSetChanged();
	}
}
