/*
 * Shows exercises grouped by body part, lets the user pick one, and returns its id to the caller
 * as an activity result. buildGroups makes seven fixed groups and files each exercise from
 * ExerciseRepository under its most-loaded muscle key, and onCreate hands those groups to
 * GroupAdapter. Each group row flips an expanded flag kept on its BodyPartGroup, and only expanded
 * rows get a nested ExerciseAdapter. A tap on an exercise row goes through the shared
 * ExerciseClickListener back to the activity, which sets RESULT_OK and finishes.
 */
package com.talvenix.bodybuilding.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BaseActivity;
import unnamed.Exercise;
import unnamed.ExerciseRepository;
import unnamed.LayoutUtils;
import unnamed.ListDivider;
import unnamed.ResourceStrings;
import unnamed.ThemeColors;
import unnamed.TintedDrawableCache;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectExerciseActivity extends BaseActivity {
	public RecyclerView recyclerView;

	/**
	 * Builds fresh groups in the fixed order biceps, triceps, shoulders, chest, back, legs, abs,
	 * which is also the display order. The repository is loaded lazily when exercisesById is still
	 * null.
	 */
	public static ArrayList buildGroups() {
		ArrayList list = new ArrayList<>();
		list.add(SelectExerciseActivity.createGroup("biceps"));
		list.add(SelectExerciseActivity.createGroup("triceps"));
		list.add(SelectExerciseActivity.createGroup("shoulders"));
		list.add(SelectExerciseActivity.createGroup("chest"));
		list.add(SelectExerciseActivity.createGroup("back"));
		list.add(SelectExerciseActivity.createGroup("legs"));
		list.add(SelectExerciseActivity.createGroup("abs"));
		if (ExerciseRepository.exercisesById == null) {
			ExerciseRepository.loadExercises();
		}
		// Each exercise goes to the group of the body part it loads most.
		Iterator it = new ArrayList(ExerciseRepository.exercisesById.values()).iterator();
		while (it.hasNext()) {
			Exercise exercise = (Exercise) it.next();
			BodyPartGroup bodyPartGroup = null;
			float maxLoad = 0.0f;
			String bestKey = null;
			for (String key : ResourceStrings.muscleGroups) {
				float load = exercise.getMuscle(key);
				// Strict greater-than means an exercise whose loads are all zero or below keeps a
				// null key and joins no group. On a tie, the key earlier in ResourceStrings.muscleGroups wins.
				if (load > maxLoad) {
					maxLoad = load;
					bestKey = key;
				}
			}
			// Linear search for the group whose key equals bestKey. A null bestKey, or a key from
			// muscleGroups that none of the seven groups uses, leaves bodyPartGroup null, so the
			// exercise is dropped. Example: loads biceps 0.4 and triceps 0.7 give bestKey triceps,
			// and the exercise joins the triceps group.
			Iterator groupIterator = list.iterator();
			while (true) {
				if (groupIterator.hasNext()) {
					BodyPartGroup candidate = (BodyPartGroup) groupIterator.next();
					if (candidate.key.equals(bestKey)) {
						bodyPartGroup = candidate;
						break;
					}
				} else {
					break;
				}
			}
			if (bodyPartGroup != null) {
				bodyPartGroup.exercises.add(exercise);
			}
		}
		return list;
	}

	/**
	 * The title is the resource string whose name is the key, so each group key needs a matching
	 * string. expanded is left false, so every group starts collapsed.
	 */
	public static BodyPartGroup createGroup(String key) {
		BodyPartGroup bodyPartGroup = new BodyPartGroup();
		bodyPartGroup.key = key;
		bodyPartGroup.title = ResourceStrings.getStringByName(key);
		bodyPartGroup.exercises = new ArrayList();
		return bodyPartGroup;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		buildGroups();
		super.onCreate(bundle);
		setContentView(R.layout.activity_list);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar titleBar = getSupportActionBar();
		if (titleBar != null) {
			titleBar.setDisplayHomeAsUpEnabled(true);
			titleBar.setHomeButtonEnabled(true);
			titleBar.setTitle(R.string.app_name);
			titleBar.setSubtitle(R.string.title_add_exercise);
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
		this.recyclerView = recyclerView;
		recyclerView.setLayoutManager(new LinearLayoutManager(Program.context, RecyclerView.VERTICAL, false));
		recyclerView.addItemDecoration(new ListDivider(Program.context));
		ArrayList groups = buildGroups();
		// On selection the exercise id goes into a result intent. When this activity is embedded
		// in a parent, the same result is also set on the parent before finishing.
		GroupAdapter.ExerciseClickListener listener = new GroupAdapter.ExerciseClickListener() {
			@Override
			public final void onExerciseSelected(Exercise exercise) {
				Intent intent = new Intent();
				// The caller reads the chosen exercise id from the "exercise" extra.
				intent.putExtra("exercise", exercise.id);
				if (SelectExerciseActivity.this.getParent() != null) {
					SelectExerciseActivity.this.getParent().setResult(RESULT_OK, intent);
				}
				SelectExerciseActivity.this.setResult(RESULT_OK, intent);
				SelectExerciseActivity.this.finish();
			}
		};
		recyclerView.setAdapter(new GroupAdapter(groups, listener));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// Only the toolbar's home (up) button is handled here, where it acts like back. Every
		// other item goes to the superclass.
		if (menuItem.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(menuItem);
		}
		onBackPressed();
		return true;
	}

	/**
	 * Shows one row per BodyPartGroup and keeps the group objects by reference, so an expanded
	 * flag changed in a click handler survives rebinding.
	 */
	public static final class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public interface ExerciseClickListener {
			void onExerciseSelected(Exercise exercise);
		}

		public static final class GroupViewHolder extends RecyclerView.ViewHolder {
			public final TextView title;
			public final RecyclerView list;

			public GroupViewHolder(View view) {
				super(view);
				this.title = (TextView) view.findViewById(R.id.title);
				this.list = (RecyclerView) view.findViewById(R.id.list);
				// Each group row owns its own nested vertical list for that group's exercises.
				this.list.setLayoutManager(new LinearLayoutManager(Program.context, RecyclerView.VERTICAL, false));
			}
		}

		public final List<BodyPartGroup> groups;
		public final ExerciseClickListener listener;

		public GroupAdapter(ArrayList groups, ExerciseClickListener listener) {
			this.groups = groups;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return this.groups.size();
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final GroupViewHolder groupHolder = (GroupViewHolder) holder;
			final BodyPartGroup bodyPartGroup = this.groups.get(position);
			String title = bodyPartGroup.title;
			groupHolder.title.setText(title);
			// A collapse icon shows while expanded and an expand icon while collapsed, both tinted
			// with the theme's action text colour and placed at the start of the title.
			groupHolder.title.setCompoundDrawables(TintedDrawableCache.getTintedDrawable(bodyPartGroup.expanded ? R.drawable.collapse_24 : R.drawable.expand_24, ThemeColors.getColor(R.attr.theme_color_action_text)), null, null, null);
			groupHolder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					bodyPartGroup.expanded = !bodyPartGroup.expanded;
					// Reads the adapter position at click time rather than using the bound
					// position, since the row may have moved since binding. notifyItemChanged
					// rebinds the row, which swaps the icon and shows or hides the list.
					GroupAdapter.this.notifyItemChanged(groupHolder.getAdapterPosition());
				}
			});
			// Collapsed rows get a null adapter and GONE visibility, so no exercise views are
			// made. Each bind of an expanded row builds a new ExerciseAdapter over the same
			// exercises list.
			groupHolder.list.setAdapter(bodyPartGroup.expanded ? new ExerciseAdapter(bodyPartGroup.exercises, this.listener) : null);
			groupHolder.list.setVisibility(bodyPartGroup.expanded ? View.VISIBLE : View.GONE);
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
			return new GroupViewHolder(LayoutUtils.inflate(recyclerView, R.layout.item_body_part_exercises, recyclerView, false));
		}

		/**
		 * Lists one group's exercises as icon-and-name rows. A null list counts as zero rows.
		 */
		public static final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

			public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
				public final AnimatedImageView icon;
				public final TextView title;

				public ExerciseViewHolder(View view) {
					super(view);
					this.icon = (AnimatedImageView) view.findViewById(R.id.icon);
					this.title = (TextView) view.findViewById(R.id.title);
				}
			}

			public final List<Exercise> exercises;
			public final ExerciseClickListener listener;

			public ExerciseAdapter(ArrayList exercises, ExerciseClickListener listener) {
				this.exercises = exercises;
				this.listener = listener;
			}

			@Override
			public final int getItemCount() {
				List<Exercise> list = this.exercises;
				if (list == null) {
					return 0;
				}
				return list.size();
			}

			@Override
			public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				ExerciseViewHolder exerciseHolder = (ExerciseViewHolder) holder;
				final Exercise exercise = this.exercises.get(position);
				exercise.loadIcon(exerciseHolder.icon);
				exerciseHolder.title.setText(exercise.name);
				// The listener is read when the row is clicked. With a null listener a tap does
				// nothing.
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public final void onClick(View view) {
						ExerciseClickListener listener = ExerciseAdapter.this.listener;
						if (listener != null) {
							listener.onExerciseSelected(exercise);
						}
					}
				};
				exerciseHolder.itemView.setOnClickListener(clickListener);
			}

			@Override
			public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
				return new ExerciseViewHolder(LayoutUtils.inflate(recyclerView, R.layout.item_exercise, recyclerView, false));
			}
		}
	}

	/**
	 * Holds one body part's key, display title and exercises list. buildGroups fills the list, and
	 * expanded is row state read and flipped by GroupAdapter.
	 */
	public static final class BodyPartGroup {
		public String key;
		public String title;
		public ArrayList exercises;
		public boolean expanded;
	}
}
