/*
 * Builds a workout plan's editing screen from nested RecyclerView adapters. The outer adapter
 * shows a settings row, one row per day and, for editable plans, an add-day row. Each day row
 * holds an ExerciseListAdapter over that day's elements; plain exercises nest a SetListAdapter and
 * supersets nest a SupersetExerciseAdapter. All adapters change the same WorkoutPlan objects in
 * place, and several edits increment plan.syncCounter. A plan is editable when its planId starts
 * with "#"; otherwise exercise editing depends on ProgramPermissions.isActivated. Nested adapters
 * find their element through elementIndex, which drags in the exercise list keep current.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.ui.HorizontalPicker;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.Locale;

public final class WorkoutEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int TYPE_COMMON_SETTINGS = 0;
	private static final int TYPE_DAY = 1;
	private static final int TYPE_ADD = 2;

	public final WorkoutPlan workout;
	public final WorkoutEditCallbacks callbacks;

	public WorkoutEditAdapter(WorkoutPlan workout, WorkoutEditCallbacks callbacks) {
		this.workout = workout;
		this.callbacks = callbacks;
		// With at least one day, the day returned for WorkoutStorage.getCurrentDayCount on this
		// plan starts expanded.
		if (workout.workouts.size() > 0) {
			workout.getWorkout(WorkoutStorage.getCurrentDayCount(workout.planId)).expanded = true;
		}
	}

	@Override
	public final int getItemCount() {
		if (workout == null)
			return 0;

		// Under 7 days, the rows are the settings row plus every day, plus an add row when the
		// plan is editable. So 3 days give 5 rows if editable and 4 otherwise. From 7 days on the
		// count is fixed at 8: the settings row and the first 7 days, with no add row.
		if (workout.workouts.size() < 7) {
			if (workout.planId.startsWith("#"))
				return workout.workouts.size() + 2;
			return workout.workouts.size() + 1;
		}

		return 8;
	}

	@Override
	public final int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_COMMON_SETTINGS;
		}

		// Positions 1 through the day count are days. Anything past them is the add row, which
		// getItemCount only includes for editable plans with fewer than 7 days.
		if (position <= workout.workouts.size()) {
			return TYPE_DAY;
		}

		return TYPE_ADD;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == 0) {
			SettingsViewHolder settings = (SettingsViewHolder) holder;
			if (!TextUtils.isEmpty(this.workout.image)) {
				// The plan's image name picks the icon. Without one, a touch drawable tinted in
				// the accent color is shown.
				settings.icon.setImageResource(ThemeUtils.getIconRes(this.workout.image));
			} else {
				settings.icon.setImageDrawable(TintedDrawableCache.getTintedDrawable(R.drawable.touch, ThemeColors.getColor(R.attr.colorAccent)));
			}
			final boolean editable = this.workout.planId.startsWith("#");
			// Only editable plans get a clickable icon and an enabled title.
			if (editable) {
				settings.icon.setOnClickListener(new AdapterClickListener(this, (byte) 1));
			}
			settings.title.setText(this.workout.title);
			settings.title.setEnabled(editable);
			settings.title.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every text change writes the whole title back into the plan.
					workout.setTitle(settings.title.getText().toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			settings.title.setOnEditorActionListener(new EditorActionListener(settings));
			// The exercise name list is rebuilt from the plan on each bind.
			settings.list.setAdapter(new ExerciseNameAdapter(this.workout));
			return;
		}

		if (position <= workout.workouts.size()) {
			DayViewHolder day = (DayViewHolder) holder;
			// The adapter position is one past the day index: position 3 binds day index 2, and
			// that index is stored back on the day.
			WorkoutPlan.Workout executableWorkout = workout.getWorkout(position - 1);
			executableWorkout.position = position - 1;
			// The title uses the 1-based position, so day index 2 shows as day 3.
			day.title.setText(Program.context.getString(R.string.day_n, position));
			day.title.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(executableWorkout.expanded ? R.drawable.collapse_24 : R.drawable.expand_24, ThemeColors.getColor(R.attr.theme_color_action_text)), null, null, null);
			day.title.setOnClickListener(new ItemClickListener(this, executableWorkout, day, (byte) 0));
			boolean editable = workout.planId.startsWith("#");
			// INVISIBLE rather than GONE keeps the remove button's space on read-only plans.
			day.remove.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
			day.remove.setOnClickListener(new HolderClickListener(this, day, (byte) 1));
			// Exercises are editable in editable plans, and in other plans once
			// ProgramPermissions.isActivated returns true.
			ExerciseListAdapter adapter = new ExerciseListAdapter(editable || ProgramPermissions.isActivated(Program.context), executableWorkout, this.callbacks);
			day.list.setAdapter(adapter);
			if (editable || ProgramPermissions.isActivated(Program.context)) {
				// A recycled holder may still carry the previous day's helper. It is detached
				// before the new one is attached; otherwise two helpers would act on the same
				// list.
				if (day.itemTouchHelper != null)
					day.itemTouchHelper.attachToRecyclerView(null);
				// Only the superset and exercise view types are passed to the callback; the two
				// add rows are not.
				day.itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter, ExerciseListAdapter.TYPE_SUPERSET, ExerciseListAdapter.TYPE_EXERCISE));
				day.itemTouchHelper.attachToRecyclerView(day.list);
			} else {
				day.itemTouchHelper = null;
			}

			// Collapsed days use GONE, so the nested list takes no space.
			day.list.setVisibility(executableWorkout.expanded ? View.VISIBLE : View.GONE);
			return;
		}

		// Only the add-day row reaches this point.
		holder.itemView.setOnClickListener(new ItemActionClickListener(this, holder, (byte) 0));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// TYPE_DAY, and any type not matched above, falls through to the day layout.
		if (TYPE_COMMON_SETTINGS == viewType) {
			View view = LayoutUtils.inflate(parent, R.layout.item_edit_common_settings, parent, false);
			return new SettingsViewHolder(view);
		}

		if (TYPE_ADD == viewType) {
			View view = LayoutUtils.inflate(parent, R.layout.item_add_workout, parent, false);
			return new AddItemViewHolder(view);
		}

		View view = LayoutUtils.inflate(parent, R.layout.item_edit_workout, parent, false);
		return new DayViewHolder(view);
	}

	public static final class SettingsViewHolder extends RecyclerView.ViewHolder {

		public final ImageView icon;
		public final AppCompatEditText title;
		public final RecyclerView list;

		public SettingsViewHolder(View itemView) {
			super(itemView);
			this.icon = itemView.findViewById(R.id.icon);
			this.title = itemView.findViewById(R.id.title);
			this.list = itemView.findViewById(R.id.list);

			list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
		}

	}

	public static final class AddItemViewHolder extends RecyclerView.ViewHolder {

		public final ImageView icon;

		public AddItemViewHolder(View itemView) {
			super(itemView);
			this.icon = itemView.findViewById(R.id.icon);
		}

	}

	public static final class DayViewHolder extends RecyclerView.ViewHolder {

		public final TextView title;
		public final View remove;
		public final RecyclerView list;
		/**
		 * Kept on the holder so a later bind can detach the helper it replaces. It is null when
		 * exercises are read-only.
		 */
		public ItemTouchHelper itemTouchHelper;

		public DayViewHolder(View itemView) {
			super(itemView);
			this.title = itemView.findViewById(R.id.title);
			this.remove = itemView.findViewById(R.id.remove);
			this.list = itemView.findViewById(R.id.list);

			list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
			ListDivider divider = new ListDivider(Program.context);
			divider.inset = 0;
			list.addItemDecoration(divider);
		}

	}

	/**
	 * Lists one day's elements, followed by an add-superset row and an add-exercise row. As a
	 * MoveListener, it also reorders the elements when they are dragged.
	 */
	public static final class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.MoveListener {

		private static final int TYPE_EXERCISE = 0;
		private static final int TYPE_SUPERSET = 1;
		private static final int TYPE_ADD_EXERCISE = 2;
		private static final int TYPE_ADD_SUPERSET = 3;

		public final boolean isEditable;
		public final WorkoutPlan.Workout day;
		public final WorkoutEditCallbacks callbacks;

		public ExerciseListAdapter(boolean isEditable, WorkoutPlan.Workout day, WorkoutEditCallbacks callbacks) {
			this.isEditable = isEditable;
			this.day = day;
			this.callbacks = callbacks;
		}

		@Override
		public final void onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition) {
			// Removing and then inserting shifts the elements in between: [A, B, C] moved from 0
			// to 2 becomes [B, C, A].
			WorkoutPlan.Element element = day.elements.remove(fromPosition);
			this.day.elements.add(toPosition, element);
			day.plan.syncCounter++;

			notifyItemMoved(fromPosition, toPosition);
			// Nested adapters keep the index of their element, so refresh it after a move
			for (int i = 0; i < getItemCount(); i++) {
				// Only visible holders are found. Off-screen ones return null and get their new
				// index when next bound. Positions read after notifyItemMoved already reflect the
				// move.
				RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
				if (holder instanceof ExerciseViewHolder) {
					RecyclerView list = ((ExerciseViewHolder) holder).list;
					if (list.getAdapter() != null) {
						((SetListAdapter) list.getAdapter()).elementIndex = holder.getAdapterPosition();
					}
				} else if (holder instanceof SupersetViewHolder) {
					RecyclerView list = ((SupersetViewHolder) holder).list;
					if (list.getAdapter() != null) {
						((SupersetExerciseAdapter) list.getAdapter()).elementIndex = holder.getAdapterPosition();
					}
				}
			}
		}

		@Override
		public final int getItemCount() {
			// The row count is the elements plus two add rows, so 4 elements give 6 rows.
			return this.day == null ? 0 : day.elements.size() + 2;
		}

		@Override
		public final int getItemViewType(int position) {
			// With 4 elements, position 4 is the add-superset row and position 5 is the
			// add-exercise row.
			if (position == this.day.elements.size())
				return TYPE_ADD_SUPERSET;

			if (position == this.day.elements.size() + 1)
				return TYPE_ADD_EXERCISE;

			// Element rows start at position 0, so the position is passed to isSuperset as the
			// element index.
			return this.day.isSuperset(position) ? TYPE_SUPERSET : TYPE_EXERCISE;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder.getItemViewType() == TYPE_EXERCISE) {
				// Here position is the element's index in the day; a plain exercise is read from slot
				// 0.
				Exercise ex = this.day.getExercise(position, 0);

				ExerciseViewHolder vh = (ExerciseViewHolder) holder;
				View remove = vh.remove;
				ex.loadIcon(vh.icon);
				vh.title.setText(ex.name);
				remove.setVisibility(this.isEditable ? View.VISIBLE : View.INVISIBLE);
				remove.setOnClickListener(new HolderClickListener(this, vh, (byte) 0));

				// The set list gets this element's index as its elementIndex; onItemMove updates it
				// after drags.
				vh.list.setAdapter(new SetListAdapter(this.isEditable, this.day, position, this.callbacks));
				return;
			}

			if (holder.getItemViewType() == TYPE_SUPERSET) {
				SupersetViewHolder vh = (SupersetViewHolder) holder;
				RecyclerView list = vh.list;
				View remove = vh.remove;
				HorizontalPicker reps = vh.repsPicker;

				// The superset picker allows values from 1 to 30.
				reps.setValue(day.getSupersetReps(position));
				reps.setMin(1);
				reps.setMax(30);
				reps.setListener(new HorizontalPicker.ValueChangeListener() {
					@Override
					public void onValueChanged(int value) {
						// The element is looked up by the holder's adapter position at the moment
						// the value changes, so it still matches after a drag. If the element
						// there is not a superset, the change is ignored.
						WorkoutPlan.Element element = day.elements.get(vh.getAdapterPosition());
						if (!element.isSuperset())
							return;
						((WorkoutPlan.Superset) element).reps = value;
						day.plan.syncCounter++;
					}
				});
				remove.setVisibility(this.isEditable ? View.VISIBLE : View.INVISIBLE);
				remove.setOnClickListener(new HolderClickListener(this, vh, (byte) 0));

				// The nested adapter's elementIndex starts as this row's position.
				SupersetExerciseAdapter adapter = new SupersetExerciseAdapter(this.isEditable, this.day, position, this.callbacks);
				list.setAdapter(adapter);
				// Drag reordering inside a superset is set up only when editable. Any helper left
				// on a recycled holder is detached first.
				if (this.isEditable) {
					if (vh.itemTouchHelper != null)
						vh.itemTouchHelper.attachToRecyclerView(null);
					vh.itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter, SupersetExerciseAdapter.TYPE_EXERCISE));
					vh.itemTouchHelper.attachToRecyclerView(list);
				} else {
					vh.itemTouchHelper = null;
				}

				return;
			}

			AddItemViewHolder vh = (AddItemViewHolder) holder;
			ImageView icon = vh.icon;
			// Editable lists show the add icon. AdapterClickListener tag 0 goes on the
			// add-exercise row and ItemActionClickListener tag 1 on the add-superset row.
			if (this.isEditable) {
				icon.setImageResource(R.drawable.add_circle_outline);
				if (vh.getItemViewType() == TYPE_ADD_EXERCISE) {
					vh.itemView.setOnClickListener(new AdapterClickListener(this, (byte) 0));

					return;
				}

				if (vh.getItemViewType() == TYPE_ADD_SUPERSET) {
					vh.itemView.setOnClickListener(new ItemActionClickListener(this, vh, (byte) 1));

					return;
				}
			} else {
				// Read-only lists show the activate icon on both add rows, each with
				// ActivateListener tag 0.
				icon.setImageResource(R.drawable.activate);
				vh.itemView.setOnClickListener(new ActivateListener((byte) 0));

				return;
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The exercise layout is the fallback for TYPE_EXERCISE and any type not matched.
			if (TYPE_ADD_EXERCISE == viewType) {
				View view = LayoutUtils.inflate(parent, R.layout.item_add_exercise, parent, false);
				return new AddItemViewHolder(view);
			}

			if (TYPE_ADD_SUPERSET == viewType) {
				View view = LayoutUtils.inflate(parent, R.layout.item_add_superset, parent, false);
				return new AddItemViewHolder(view);
			}

			if (TYPE_SUPERSET == viewType) {
				View view = LayoutUtils.inflate(parent, R.layout.item_edit_superset, parent, false);
				return new SupersetViewHolder(view);
			}

			View view = LayoutUtils.inflate(parent, R.layout.item_edit_exercise, parent, false);
			return new ExerciseViewHolder(view);
		}

		public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {

			public final AnimatedImageView icon;
			public final TextView title;
			public final View remove;
			public final RecyclerView list;

			public ExerciseViewHolder(View itemView) {
				super(itemView);

				this.icon = itemView.findViewById(R.id.icon);
				this.title = itemView.findViewById(R.id.title);
				this.remove = itemView.findViewById(R.id.remove);
				this.list = itemView.findViewById(R.id.list);

				list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
			}

		}

		public static final class SupersetViewHolder extends RecyclerView.ViewHolder {

			public final View remove;
			public final RecyclerView list;
			public final HorizontalPicker repsPicker;
			/**
			 * Replaced on each bind, and null when the list is read-only.
			 */
			public ItemTouchHelper itemTouchHelper;

			public SupersetViewHolder(View itemView) {
				super(itemView);

				this.remove = itemView.findViewById(R.id.remove);
				this.list = itemView.findViewById(R.id.list);
				this.repsPicker = itemView.findViewById(R.id.reps);

				list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
				ListDivider divider = new ListDivider(Program.context);
				divider.inset = 0;
				list.addItemDecoration(divider);
			}

		}

	}

	/**
	 * Rows: the exercises of the superset at elementIndex, plus one add row, capped at 10 rows. With 3
	 * exercises there are 4 rows; with 10 or more there are 10 rows and no add row.
	 */
	public static final class SupersetExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.MoveListener {

		private static final int TYPE_EXERCISE = 0;
		private static final int TYPE_ADD = 1;

		public final boolean isEditable;
		public final WorkoutPlan.Workout day;
		/**
		 * Not final, because ExerciseListAdapter.onItemMove rewrites it after an element is
		 * dragged.
		 */
		public int elementIndex;
		public final WorkoutEditCallbacks callbacks;

		public SupersetExerciseAdapter(boolean isEditable, WorkoutPlan.Workout day, int elementIndex, WorkoutEditCallbacks callbacks) {
			this.isEditable = isEditable;
			this.day = day;
			this.elementIndex = elementIndex;
			this.callbacks = callbacks;
		}

		@Override
		public final void onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition) {
			// The superset is found through elementIndex, so that index must be current. If the
			// element there is no longer a superset, the list is only notified of the move.
			WorkoutPlan.Element element = this.day.elements.get(this.elementIndex);
			if (element.isSuperset()) {
				WorkoutPlan.Exercise exercise = ((WorkoutPlan.Superset) element).elements.remove(fromPosition);
				((WorkoutPlan.Superset) element).elements.add(toPosition, exercise);
				day.plan.syncCounter++;
			}

			notifyItemMoved(fromPosition, toPosition);
		}

		@Override
		public final int getItemCount() {
			return this.day == null ? 0 : (this.day.getElementCount(this.elementIndex) < 10 ? this.day.getElementCount(this.elementIndex) + 1 : 10);
		}

		@Override
		public final int getItemViewType(int position) {
			// Positions past the last exercise are the add row.
			return position < this.day.getElementCount(this.elementIndex) ? TYPE_EXERCISE : TYPE_ADD;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (position < this.day.getElementCount(this.elementIndex)) {
				SupersetExerciseViewHolder exerciseViewHolder = (SupersetExerciseViewHolder) holder;
				Exercise exercise = this.day.getExercise(this.elementIndex, position);
				AnimatedImageView icon = exerciseViewHolder.icon;
				View remove = exerciseViewHolder.remove;
				HorizontalPicker repsView = exerciseViewHolder.repsPicker;
				TextView weightView = exerciseViewHolder.weight;

				exercise.loadIcon(icon);
				exerciseViewHolder.title.setText(exercise.name);

				// Unweighted exercises make the weight and its multiply sign INVISIBLE rather than
				// GONE, so the row keeps its layout space.
				if (exercise.isWeighted()) {
					exerciseViewHolder.multiply.setVisibility(View.VISIBLE);
					weightView.setVisibility(View.VISIBLE);
					weightView.setText(WorkoutUtils.getWeightString(exercise, this.day.getWeight(elementIndex, position)));
					// Tapping the weight goes to ItemClickListener tag 2 with this exercise.
					weightView.setOnClickListener(new ItemClickListener(this, exerciseViewHolder, exercise, (byte) 2));
				} else {
					exerciseViewHolder.multiply.setVisibility(View.INVISIBLE);
					weightView.setVisibility(View.INVISIBLE);
				}

				repsView.setValue(this.day.getReps(elementIndex, position));
				repsView.setMin(1);
				// Per-exercise reps range from 1 to 50.
				repsView.setMax(50);
				repsView.setListener(new HorizontalPicker.ValueChangeListener() {
					@Override
					public void onValueChanged(int value) {
						// The slot is read from the holder when the value changes. Then the row is
						// rebound so all its views are redrawn from the plan.
						day.setSetValue(elementIndex, exerciseViewHolder.getAdapterPosition(), value);
						notifyItemChanged(exerciseViewHolder.getAdapterPosition());
					}
				});
				// When hidden, the remove button takes no clicks, even though listener tag 3 stays
				// attached.
				remove.setVisibility(this.isEditable ? View.VISIBLE : View.INVISIBLE);

				remove.setOnClickListener(new HolderClickListener(this, exerciseViewHolder, (byte) 3));
				return;
			}

			AddItemViewHolder addViewHolder = (AddItemViewHolder) holder;
			// Editable rows get the add icon with AdapterClickListener tag 3; read-only rows get
			// the activate icon with ActivateListener tag 2.
			if (this.isEditable) {
				addViewHolder.icon.setImageResource(R.drawable.add_circle_outline);
				addViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, (byte) 3));
			} else {
				addViewHolder.icon.setImageResource(R.drawable.activate);
				addViewHolder.itemView.setOnClickListener(new ActivateListener((byte) 2));
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (TYPE_ADD == viewType) {
				View view = LayoutUtils.inflate(parent, R.layout.item_add_superset_exercise, parent, false);
				return new AddItemViewHolder(view);
			}

			View root = LayoutUtils.inflate(parent, R.layout.item_edit_superset_exercise, parent, false);
			return new SupersetExerciseViewHolder(root);
		}

		public static final class SupersetExerciseViewHolder extends RecyclerView.ViewHolder {

			public final AnimatedImageView icon;
			public final TextView title;
			public final TextView weight;
			public final View multiply;
			public final HorizontalPicker repsPicker;
			public final View remove;

			public SupersetExerciseViewHolder(View itemView) {
				super(itemView);

				this.icon = itemView.findViewById(R.id.icon);
				this.title = itemView.findViewById(R.id.title);
				this.weight = itemView.findViewById(R.id.weight);
				this.multiply = itemView.findViewById(R.id.multiply);
				this.repsPicker = itemView.findViewById(R.id.reps);
				this.remove = itemView.findViewById(R.id.remove);
			}

		}

	}

	/**
	 * Rows: the sets of the exercise at elementIndex plus one add row, also capped at 10 rows, so 10
	 * or more sets leave no add row.
	 */
	public static final class SetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private static final int TYPE_SET = 0;
		private static final int TYPE_ADD = 1;

		public final boolean isEditable;
		public final WorkoutPlan.Workout day;
		/**
		 * Not final, because ExerciseListAdapter.onItemMove rewrites it after a drag.
		 */
		public int elementIndex;
		public final WorkoutEditCallbacks callbacks;

		public SetListAdapter(boolean isEditable, WorkoutPlan.Workout day, int elementIndex, WorkoutEditCallbacks callbacks) {
			this.isEditable = isEditable;
			this.day = day;
			this.elementIndex = elementIndex;
			this.callbacks = callbacks;
		}

		@Override
		public final int getItemCount() {
			return this.day == null ? 0 : (this.day.getElementCount(this.elementIndex) < 10 ? this.day.getElementCount(this.elementIndex) + 1 : 10);
		}

		@Override
		public final int getItemViewType(int position) {
			return position < this.day.getElementCount(this.elementIndex) ? TYPE_SET : TYPE_ADD;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder.getItemViewType() == TYPE_SET) {
				SetViewHolder setViewHolder = (SetViewHolder) holder;
				View remove = setViewHolder.remove;
				TextView weightView = setViewHolder.weight;
				HorizontalPicker repsView = setViewHolder.repsPicker;

				// Locale.ENGLISH keeps set numbers in ASCII digits whatever the device locale;
				// position 0 shows "1:".
				setViewHolder.title.setText(String.format(Locale.ENGLISH, "%d:", position + 1));
				repsView.setValue(this.day.getReps(this.elementIndex, position));
				repsView.setMin(1);
				repsView.setMax(50);
				repsView.setListener(new HorizontalPicker.ValueChangeListener() {
					@Override
					public void onValueChanged(int value) {
						// The set index is read from the holder at change time, and the row is
						// then rebound from the plan.
						day.setSetValue(elementIndex, setViewHolder.getAdapterPosition(), value);
						notifyItemChanged(setViewHolder.getAdapterPosition());
					}
				});
				// Every set of a plain exercise checks the exercise in slot 0, so a weighted
				// exercise shows a weight on each of its sets.
				Exercise exercise = this.day.getExercise(this.elementIndex, 0);
				if (exercise.isWeighted()) {
					setViewHolder.multiply.setVisibility(View.VISIBLE);
					weightView.setVisibility(View.VISIBLE);
					weightView.setText(WorkoutUtils.getWeightString(exercise, this.day.getWeight(this.elementIndex, position)));
					weightView.setOnClickListener(new ItemClickListener(this, setViewHolder, exercise, (byte) 1));
				} else {
					setViewHolder.multiply.setVisibility(View.INVISIBLE);
					weightView.setVisibility(View.INVISIBLE);
				}

				// The first set's remove button is always hidden, and an INVISIBLE view receives
				// no clicks. So only the second and later sets can be removed here, and read-only
				// lists hide every remove button. With 3 sets, rows 2 and 3 show one when
				// editable.
				remove.setVisibility((position <= 0 || !this.isEditable) ? View.INVISIBLE : View.VISIBLE);
				remove.setOnClickListener(new HolderClickListener(this, setViewHolder, (byte) 2));

				return;
			}

			AddItemViewHolder vh = (AddItemViewHolder) holder;
			ImageView icon = vh.icon;
			if (this.isEditable) {
				icon.setImageResource(R.drawable.add_circle_outline);
				// Editable add rows use AdapterClickListener tag 2; read-only ones show the
				// activate icon with ActivateListener tag 1.
				holder.itemView.setOnClickListener(new AdapterClickListener(this, (byte) 2));
			} else {
				icon.setImageResource(R.drawable.activate);
				vh.itemView.setOnClickListener(new ActivateListener((byte) 1));
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (TYPE_ADD == viewType) {
				View view = LayoutUtils.inflate(parent, R.layout.item_add_set, parent, false);
				return new AddItemViewHolder(view);
			}

			View view = LayoutUtils.inflate(parent, R.layout.item_edit_set, parent, false);
			return new SetViewHolder(view);
		}

		public static final class SetViewHolder extends RecyclerView.ViewHolder {

			public final TextView title;
			public final HorizontalPicker repsPicker;
			public final View multiply;
			public final TextView weight;
			public final View remove;

			public SetViewHolder(View itemView) {
				super(itemView);

				this.title = itemView.findViewById(R.id.title);
				this.repsPicker = itemView.findViewById(R.id.reps);
				this.multiply = itemView.findViewById(R.id.multiply);
				this.weight = itemView.findViewById(R.id.weight);
				this.remove = itemView.findViewById(R.id.remove);
			}

		}

	}

}
