package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The names of the exercises a plan uses, each once, in the order they first appear.
 */
public final class ExerciseNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final ArrayList<String> names = new ArrayList<>();

	public ExerciseNameAdapter(WorkoutPlan plan) {
		for (WorkoutPlan.Workout day : plan.workouts) {
			for (int i = 0; i < day.elements.size(); i++) {
				for (int j = 0; j < day.elements.get(i).getSize(); j++) {
					// A plain exercise holds one exercise in all its sets, so j only counts there.
					String name = day.getExercise(i, j).name;
					if (!names.contains(name))
						names.add(name);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return names.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutUtils.inflate(parent, android.R.layout.simple_list_item_1, parent, false);
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((TextView) holder.itemView).setText(names.get(position));
	}
}
