/*
 * Shows every exercise grouped under collapsible body-part headers and returns the tapped one to
 * the caller as an "exercise" id, along with the "workoutPosition" and "elementPosition" extras it
 * was started with. The outer adapter renders one row per body part plus a trailing add row. An
 * expanded group gets a nested ExerciseAdapter, and both adapters report taps through the same
 * listener. Adding or editing a custom exercise starts EditExerciseActivity with request code
 * 21913. On success the whole list is rebuilt with that exercise's body part expanded.
 */
package com.talvenix.weightslib.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BodyPartClickListener;
import unnamed.ClickHandler;
import unnamed.Exercise;
import unnamed.ExerciseRepository;
import unnamed.ExerciseToggleListener;
import unnamed.LayoutUtils;
import unnamed.ListDivider;
import unnamed.ResourceStrings;
import unnamed.TintedDrawableCache;
import unnamed.ThemeColors;

public class SelectExerciseActivity extends BaseActivity {

	/**
	 * Kept as a field so onActivityResult can swap in a freshly built adapter.
	 */
	public RecyclerView recyclerView;
	/**
	 * Passed unchanged to the editor as the "equipment" extra.
	 */
	public String[] equipmentForCustomExercises;
	/**
	 * Both positions are -1 when the starting intent lacks them, and they are echoed back
	 * unchanged in the result.
	 */
	public int workoutPosition;
	public int elementPosition;

	public static final int NO_VALUE = 0;

	/**
	 * One listener instance is shared by the outer adapter and every nested ExerciseAdapter it
	 * creates.
	 */
	public final ExerciseListAdapter.Listener listener = new ExerciseListAdapter.Listener() {
		@Override
		public void onExerciseSelected(Exercise exercise) {
			// The caller gets the chosen id back with the positions it passed in.
			Intent data = new Intent();
			data.putExtra("exercise", exercise.id);
			data.putExtra("workoutPosition", workoutPosition);
			data.putExtra("elementPosition", elementPosition);
			// The result is set before finish so that it is delivered to the caller.
			setResult(RESULT_OK, data);
			finish();
		}

		@Override
		public void startEditExercise(String exerciseId) {
			SelectExerciseActivity.this.startEditExercise(exerciseId);
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		equipmentForCustomExercises = getIntent().getStringArrayExtra("equipment_for_custom_exercises");
		workoutPosition = getIntent().getIntExtra("workoutPosition", -1);
		elementPosition = getIntent().getIntExtra("elementPosition", -1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle(R.string.title_add_exercise);
		}

		recyclerView = findViewById(R.id.list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new ListDivider(Program.context));
		// A null target matches no body part in TextUtils.equals, so every group starts collapsed.
		recyclerView.setAdapter(new ExerciseListAdapter(buildItems(null), listener));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the editor request started in startEditExercise rebuilds
		// the list; every other result is handled by super alone.
		if (requestCode == 21913 && resultCode == RESULT_OK) {
			String exerciseId = data.getStringExtra("id");
			Exercise exercise = ExerciseRepository.findExercise(exerciseId);
			String targetMuscle = exercise.getBodyPart();
			// Replacing the adapter collapses every group except the edited exercise's body part.
			recyclerView.setAdapter(new ExerciseListAdapter(buildItems(targetMuscle), listener));
		}
	}

	public final void startEditExercise(String exerciseId) {
		Intent intent = new Intent(this, EditExerciseActivity.class);
		// A null or empty id sends no "id" extra at all.
		if (!TextUtils.isEmpty(exerciseId))
			intent.putExtra("id", exerciseId);
		intent.putExtra("equipment", equipmentForCustomExercises);
		startActivityForResult(intent, 21913);
	}

	// Groups all visible exercises by body part; the group matching targetMuscle starts expanded.
	public static ArrayList buildItems(String targetMuscle) {
		// One item per entry of ResourceStrings.muscleGroups, kept in that order.
		ArrayList<BodyPartItem> result = new ArrayList<>();
		for (String part : ResourceStrings.muscleGroups) {
			BodyPartItem item = new BodyPartItem();
			item.name = part;
			item.title = ResourceStrings.getStringByName(part);
			item.exercises = new ArrayList<Exercise>();
			item.expanded = TextUtils.equals(part, targetMuscle);
			result.add(item);
		}

		// The repository maps are loaded on first use, so later calls reuse them.
		if (ExerciseRepository.exercisesById == null) {
			ExerciseRepository.loadExercises();
		}

		if (ExerciseRepository.customExercisesById == null) {
			ExerciseRepository.loadCustomExercises();
		}

		ArrayList<Exercise> exercises = new ArrayList<>();
		exercises.addAll(ExerciseRepository.exercisesById.values());
		// Every built-in exercise is included, but custom ones marked hidden are skipped.
		for (Exercise customExercise : ExerciseRepository.customExercisesById.values()) {
			if (!customExercise.hidden)
				exercises.add(customExercise);
		}

		// Each exercise goes to the first group whose name equals its body part; an exercise whose
		// body part matches no group is silently left out.
		for (Exercise exercise : exercises) {
			String targetGroup = exercise.getBodyPart();
			BodyPartItem bodyPartGroup = null;
			for (BodyPartItem child : result) {
				if (child.name.equals(targetGroup)) {
					bodyPartGroup = child;
					break;
				}
			}
			if (bodyPartGroup != null) {
				bodyPartGroup.exercises.add(exercise);
			}
		}
		return result;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The up button acts like back, so no result is set here.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * name is matched against Exercise.getBodyPart, title is the text shown, and expanded decides
	 * whether a nested list is bound.
	 */
	public static final class BodyPartItem {
		public String name;
		public String title;
		public ArrayList exercises;
		public boolean expanded;
	}

	public static final class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public interface Listener {
			void onExerciseSelected(Exercise exercise);

			void startEditExercise(String exerciseId);
		}

		public final ArrayList items;
		public final Listener itemListener;

		public ExerciseListAdapter(ArrayList list, Listener listener) {
			this.items = list;
			this.itemListener = listener;
		}

		// The last row is the "add exercise" entry.
		@Override
		public int getItemCount() {
			return items.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// With 12 groups, positions 0 to 11 are type 0 (body part rows) and position 12 is
			// type 1 (the add row).
			return position < items.size() ? 0 : 1;
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == 1) {
				return new AddViewHolder(LayoutUtils.inflate(parent, R.layout.item_add_exercise, parent, false));
			} else {
				return new BodyPartViewHolder(LayoutUtils.inflate(parent, R.layout.item_body_part_exercises, parent, false));
			}
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (getItemViewType(position) == 1) {
				holder.itemView.setOnClickListener(new ClickHandler(this, (byte) 3));
			} else if (getItemViewType(position) == 0) {
				BodyPartViewHolder viewHolder = (BodyPartViewHolder) holder;
				BodyPartItem item = (BodyPartItem) items.get(position);
				TextView titleLabel = viewHolder.title;
				RecyclerView recyclerView = viewHolder.list;
				titleLabel.setText(item.title);
				// The icon reflects the current expanded state and is tinted with the theme's
				// colorPrimary.
				Drawable icon = TintedDrawableCache.getTintedDrawable(item.expanded ? R.drawable.collapse_24 : R.drawable.expand_24, ThemeColors.getColor(R.attr.colorPrimary));
				titleLabel.setCompoundDrawablesRelative(icon, null, null, null);
				titleLabel.setOnClickListener(new BodyPartClickListener(this, item, viewHolder));

				// A collapsed group gets a null adapter and GONE, so a recycled holder never keeps
				// showing another group's exercises.
				ExerciseAdapter adapter = item.expanded ? new ExerciseAdapter(item.exercises, itemListener) : null;
				recyclerView.setAdapter(adapter);
				recyclerView.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
			}
		}

		public static final class BodyPartViewHolder extends RecyclerView.ViewHolder {

			public final TextView title;
			public final RecyclerView list;

			public BodyPartViewHolder(@NonNull View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.title);
				list = itemView.findViewById(R.id.list);
				// Each nested list gets its own vertical layout manager once, when the holder is
				// created.
				list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayout.VERTICAL, false));
			}
		}

		public static final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

			public final List<Exercise> exercises;
			public final Listener listener;

			public ExerciseAdapter(List<Exercise> list, Listener listener) {
				this.exercises = list;
				this.listener = listener;
			}

			@Override
			public int getItemCount() {
				// A null list is shown as zero rows.
				return exercises == null ? 0 : exercises.size();
			}

			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
				return new ExerciseViewHolder(LayoutUtils.inflate(parent, R.layout.item_exercise, parent, false));
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
				ExerciseViewHolder viewHolder = (ExerciseViewHolder) holder;
				Exercise item = exercises.get(position);
				viewHolder.title.setText(item.name);
				item.loadIcon(viewHolder.icon);
				viewHolder.itemView.setOnClickListener(new ExerciseToggleListener(this, item, (byte) 1));
				// Custom exercises have ids starting with "#" and can be edited.
				if (item.id.startsWith("#")) {
					viewHolder.edit.setVisibility(View.VISIBLE);
					viewHolder.edit.setOnClickListener(new ExerciseToggleListener(this, item, (byte) 4));
				} else {
					// The edit button is hidden explicitly because holders are recycled from
					// custom-exercise rows.
					viewHolder.edit.setVisibility(View.GONE);
				}
			}

			public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {

				public final AnimatedImageView icon;
				public final TextView title;
				public final ImageView edit;

				public ExerciseViewHolder(@NonNull View itemView) {
					super(itemView);
					icon = itemView.findViewById(R.id.icon);
					title = itemView.findViewById(R.id.title);
					edit = itemView.findViewById(R.id.edit);
				}
			}


		}

		/**
		 * Holds no child views; its click handler is attached in onBindViewHolder.
		 */
		public static final class AddViewHolder extends RecyclerView.ViewHolder {

			public AddViewHolder(@NonNull View itemView) {
				super(itemView);
			}
		}
	}
}
