/*
 * Dialog button handler that soft-deletes a workout plan and removes its row. Every stored plan
 * with the same planId is flagged removed and has its sync counter increased. The whole list is
 * then saved back, and the row is dropped from the adapter with a removal notification.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;

public final class RemoveItemClickListener implements DialogInterface.OnClickListener {
	public final WorkoutPlan entry;
	public final int position;
	public final RemovableListAdapter adapter;

	public RemoveItemClickListener(RemovableListAdapter removableListAdapter, WorkoutPlan workoutPlan, int position) {
		entry = workoutPlan;
		this.position = position;
		adapter = removableListAdapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String planId = entry.planId;
		ArrayList<WorkoutPlan> workouts = WorkoutStorage.loadWorkouts(true);
		for (WorkoutPlan plan : workouts) {
			if (TextUtils.equals(planId, plan.planId)) {
				plan.removed = true;
				plan.syncCounter++;
			}
		}
		WorkoutStorage.saveWorkouts(workouts);
		// The position captured at construction must still be this entry's index in items when the
		// dialog is confirmed.
		adapter.items.remove(position);
		adapter.listAdapter.notifyItemRemoved(position);
	}
}
