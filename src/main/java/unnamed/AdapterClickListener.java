package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Add rows of the plan editor: 0 adds an exercise to a day, 1 chooses the plan image, 2 adds a set
 * (a copy of the last one), 3 adds an exercise to a superset.
 */
public final class AdapterClickListener implements View.OnClickListener {
	public final RecyclerView.Adapter adapter;
	public final byte action;

	public AdapterClickListener(RecyclerView.Adapter adapter, byte action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0:
				WorkoutEditAdapter.ExerciseListAdapter exercises = (WorkoutEditAdapter.ExerciseListAdapter) adapter;
				exercises.callbacks.selectExercise(exercises.day.position, -1);
				break;
			case 1:
				((WorkoutEditAdapter) adapter).callbacks.selectImage();
				break;
			case 2:
				WorkoutEditAdapter.SetListAdapter sets = (WorkoutEditAdapter.SetListAdapter) adapter;
				WorkoutPlan.Element element = sets.day.elements.get(sets.elementIndex);
				int last = element.getSize() - 1;
				element.addSet(element.getReps(last), element.getWeight(last));
				sets.day.plan.syncCounter++;
				sets.notifyDataSetChanged();
				break;
			default:
				WorkoutEditAdapter.SupersetExerciseAdapter superset = (WorkoutEditAdapter.SupersetExerciseAdapter) adapter;
				superset.callbacks.selectExercise(superset.day.position, superset.elementIndex);
				break;
		}
	}
}
