package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.activities.SelectBarbellWeightActivity;
import com.talvenix.bodybuilding.activities.SelectDumbbellWeightActivity;
import com.talvenix.bodybuilding.activities.SelectImageActivity;
import com.talvenix.weightslib.activities.SelectExerciseActivity;

import java.util.ArrayList;

/**
 * The plan editor (opened with the plan "id"; an unknown "#" id starts a new custom plan). It shows
 * the plan through WorkoutEditAdapter, starts the pickers for its rows and applies their results.
 * A changed plan is saved when the editor is left.
 */
public class WorkoutEditCallbacks extends BaseFragment {
	public static final int REQUEST_IMAGE = 21863;
	public static final int REQUEST_EXERCISE = 21864;
	public static final int REQUEST_WEIGHT = 21879;

	public WorkoutPlan plan;
	public WorkoutEditAdapter adapter;
	/** syncCounter as last saved; a different value means unsaved changes. */
	public int savedCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("id");
		plan = WorkoutUtils.findPlan(id);
		if (plan == null) {
			// A new custom plan, with the pause and rest that built-in plans default to.
			plan = new WorkoutPlan();
			plan.planId = id;
			plan.pauseSeconds = 60;
			plan.restSeconds = 120;
		}
		savedCounter = plan.syncCounter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RecyclerView list = new RecyclerView(inflater.getContext());
		list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		adapter = new WorkoutEditAdapter(plan, this);
		list.setAdapter(adapter);
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_edit_plan);
		setSubtitle(plan.title);
	}

	@Override
	public void onPause() {
		super.onPause();
		save();
	}

	public void save() {
		if (plan.syncCounter == savedCounter)
			return;
		WorkoutStorage.saveWorkout(plan);
		Program.sendLocalBroadcast(new Intent("com.talvenix.bodybuilding.plan.updated"));
		savedCounter = plan.syncCounter;
	}

	public void selectImage() {
		startActivityForResult(new Intent(getActivity(), SelectImageActivity.class), REQUEST_IMAGE);
	}

	/** elementPosition -1 adds the exercise to the day, otherwise to the superset at that index. */
	public void selectExercise(int workoutPosition, int elementPosition) {
		Intent intent = new Intent(getActivity(), SelectExerciseActivity.class);
		intent.putExtra("workoutPosition", workoutPosition);
		intent.putExtra("elementPosition", elementPosition);
		intent.putExtra("equipment_for_custom_exercises", new String[]{"dumbbell", "barbell"});
		startActivityForResult(intent, REQUEST_EXERCISE);
	}

	/** Only dumbbells and barbells have a weight picker. */
	public void selectWeight(Exercise exercise, int weight, int workoutPosition, int elementPosition, int setPosition) {
		Class picker = exercise.equipment == Exercise.Equipment.Dumbbells ? SelectDumbbellWeightActivity.class : SelectBarbellWeightActivity.class;
		Intent intent = new Intent(getActivity(), picker);
		intent.putExtra("position", weight);
		intent.putExtra("workoutPosition", workoutPosition);
		intent.putExtra("elementPosition", elementPosition);
		intent.putExtra("setPosition", setPosition);
		startActivityForResult(intent, REQUEST_WEIGHT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == REQUEST_IMAGE) {
			plan.setImage(data.getStringExtra("image"));
		} else if (requestCode == REQUEST_EXERCISE) {
			Exercise exercise = ExerciseRepository.findExercise(data.getStringExtra("exercise"));
			WorkoutPlan.Workout day = plan.workouts.get(data.getIntExtra("workoutPosition", -1));
			int elementPosition = data.getIntExtra("elementPosition", -1);
			// One set with the default reps and the weight step built-in plans default to; a
			// superset's exercises use only their first set.
			WorkoutPlan.Exercise element = new WorkoutPlan.Exercise();
			element.exercise = exercise;
			element.sets = new ArrayList();
			int reps = WorkoutUtils.getDefaultReps(exercise);
			element.addSet(reps == 0 ? 10 : reps, 15);
			if (elementPosition < 0)
				day.elements.add(element);
			else
				((WorkoutPlan.Superset) day.elements.get(elementPosition)).elements.add(element);
			plan.syncCounter++;
		} else if (requestCode == REQUEST_WEIGHT) {
			WorkoutPlan.Workout day = plan.workouts.get(data.getIntExtra("workoutPosition", -1));
			day.elements.get(data.getIntExtra("elementPosition", -1)).setWeight(data.getIntExtra("setPosition", -1), data.getIntExtra("position", 0));
			plan.syncCounter++;
		} else {
			return;
		}
		adapter.notifyDataSetChanged();
	}
}
