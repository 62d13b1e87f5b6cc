/*
 * Shows the summary screen of one workout plan: its icon, days per week, weeks, progress or a done
 * marker, the selected day, and estimated calories, lifted weight and duration for that day, above
 * a list of the day's exercises and supersets. The plan is looked up from the "id" argument in
 * onCreate and again in onResume. refresh redraws everything from the day count that
 * WorkoutStorage keeps for the plan. The prev and next buttons change that stored count and then
 * call refresh, and start opens WorkoutFragment with the same id. Nested adapters draw the list:
 * DayAdapter chooses a plain-exercise row or a superset row, SupersetAdapter lists the exercises
 * of a superset, and SetAdapter shows reps and weight for each set in a four-column grid.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.text.NumberFormat;
import java.util.Locale;

public class WorkoutMasterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The plan shown on screen, replaced on each lookup by id; every computation in refresh and
     * onClick reads its workouts list.
     */
    public WorkoutPlan workout;
    public ImageView iconView;
    public TextView daysInWeekView;
    public TextView weeksView;
    public TextView progressView;
    public ImageView doneView;
    public TextView dayView;
    public View prevButton;
    public View nextButton;
    public TextView caloriesView;
    public TextView weightView;
    public TextView durationView;
    public TextView startButton;
    public RecyclerView planView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Requires arguments that hold an "id" string; the id and the plan are both set before the
        // base class onCreate runs.
        id = getArguments().getString("id");
        workout = WorkoutUtils.findPlan(id);
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called and the settings item is never
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_master, container, false);

        iconView = view.findViewById(R.id.icon);
        daysInWeekView = view.findViewById(R.id.daysInWeek);
        weeksView = view.findViewById(R.id.weeks);
        progressView = view.findViewById(R.id.progress);
        doneView = view.findViewById(R.id.done);
        dayView = view.findViewById(R.id.day);
        prevButton = view.findViewById(R.id.prev);
        nextButton = view.findViewById(R.id.next);
        caloriesView = view.findViewById(R.id.calories);
        weightView = view.findViewById(R.id.weight);
        durationView = view.findViewById(R.id.duration);
        startButton = view.findViewById(R.id.start);
        planView = view.findViewById(R.id.plan);

        // All three buttons share one listener, and onClick tells them apart by comparing the
        // view.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        startButton.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Looks the plan up again instead of reusing the field, then redraws with the result.
        workout = WorkoutUtils.findPlan(id);
        refresh();
    }

    public final void refresh() {
        // An empty plan leaves every view as inflated, and this return also keeps the modulo on
        // the next line from dividing by zero.
        if (workout.workouts.size() == 0) return;

        // The stored count can go past the number of days, so it wraps; for example a count of 5
        // in a 3-day plan selects index 2.
        int currentDay = WorkoutStorage.getCurrentDayCount(workout.planId) % workout.workouts.size();
        WorkoutPlan.Workout programDay = workout.getWorkout(currentDay);

        // Estimated duration: 30 s per set plus the pauses, none after the last element
        int pauseBetweenSets = workout.pauseSeconds != 0 ? workout.pauseSeconds : 60;
        // A zero pause or rest in the plan falls back to 60 and 120 seconds.
        int pauseBetweenExercises = workout.restSeconds != 0 ? workout.restSeconds : 120;
        int durationSeconds = 0;
        for (int exIndex = 0; exIndex < programDay.elements.size(); exIndex++) {
            if (programDay.isSuperset(exIndex)) {
                // A superset round is 30 s for each of its exercises plus one pause, repeated for
                // each round; for example 3 exercises, a 60 s pause and 4 rounds give (90 + 60) ×
                // 4 = 600 s.
                durationSeconds += (programDay.getElementCount(exIndex) * 30 + pauseBetweenSets) * programDay.getSupersetReps(exIndex);
            } else {
                // A plain exercise costs 30 s plus one pause for each set, so 4 sets with a 60 s
                // pause give 360 s.
                durationSeconds += ((pauseBetweenSets + 30) * programDay.getElementCount(exIndex));
            }
            durationSeconds += pauseBetweenExercises;
        }
        // Drops the rest that was added after the last element. The minutes are then truncated and
        // rounded up to a multiple of five: 610 s gives 10 and stays 10, while 670 s gives 11 and
        // becomes 15.
        if (programDay.elements.size() > 0)
            durationSeconds -= pauseBetweenExercises;
        // Whole minutes, rounded up to a multiple of five
        int durationMinutes = (durationSeconds / 60 + 4) / 5 * 5;

        programDay = workout.getWorkout(currentDay);
        float weightKg = 0;
        float calories = 0;
        // Body weight from the profile, zero when it was never entered; it is used as the load of
        // bodyweight exercises and is added to the load in the calorie formula.
        final float bodyWeight = UserProfile.getWeight();
        for (int exIndex = 0; exIndex < programDay.elements.size(); exIndex++) {
            float weight = 0;
            float kcal = 0;
            final int setCount = programDay.getElementCount(exIndex);
            for (int setIndex = 0; setIndex < setCount; setIndex++) {
                Exercise exerciseRecord = programDay.getExercise(exIndex, setIndex);
                // Weighted exercises convert the set's weight to kg and scale it by
                // weightMultiplier, and other exercises use body weight times the multiplier; for
                // example 80 kg with a multiplier of 0.5 gives 40 kg per rep.
                float repWeightKg = exerciseRecord.isWeighted() ? (WorkoutUtils.getWeightInKg(exerciseRecord, programDay.getWeight(exIndex, setIndex)) * exerciseRecord.weightMultiplier) : (bodyWeight * exerciseRecord.weightMultiplier);
                // Volume is load times reps, summed over the sets.
                weight += repWeightKg * programDay.getReps(exIndex, setIndex);
                // Each rep is counted as 3 seconds.
                float time = 3 * programDay.getReps(exIndex, setIndex);
                // For example a load of 40 kg, a body weight of 80 kg and 10 reps give a time of
                // 30 s, so (40 + 80) × (30 / 60 × 14) / 60 = 14 kcal.
                kcal += ((repWeightKg + bodyWeight) * (time / 60 * 14)) / 60;
            }
            // A superset's totals count once per set list, so they are multiplied by the number of
            // rounds.
            if (programDay.isSuperset(exIndex)) {
                weight *= programDay.getSupersetReps(exIndex);
                kcal *= programDay.getSupersetReps(exIndex);
            }
            weightKg += weight;
            calories += kcal;
        }
        // Rounds the total to the nearest whole kilogram.
        int weight = (int) (weightKg + 0.5f);

        iconView.setImageResource(ThemeUtils.getIconRes(workout.image));
        // A days-per-week of zero falls back to the number of workout days, and exactly one day
        // reads as daily.
        int days = workout.daysPerWeek == 0 ? workout.workouts.size() : workout.daysPerWeek;
        if (days == 1) {
            daysInWeekView.setText(R.string.daily);
        } else {
            daysInWeekView.setText(Program.getQuantityString(R.plurals.days_in_week, days));
        }

        // Hidden first and shown only when the plan has a non-zero week count, so a redraw never
        // keeps a stale label.
        weeksView.setVisibility(View.GONE);
        if (workout.weeks != 0) {
            weeksView.setVisibility(View.VISIBLE);
            weeksView.setText(Program.getQuantityString(R.plurals.weeks, workout.weeks));
        }

        progressView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
        // Plans whose id starts with "#" never show progress. With 3 days a week for 4 weeks the
        // target is 12, so 7 done days show "7 / 12" and 12 or more show the done mark. When
        // either factor is zero the target is 0, so any positive count shows done.
        if (!id.startsWith("#")) {
            final int totalDays = WorkoutStorage.getTotalDayCount(id);
            if (totalDays > 0) {
                if (totalDays < workout.daysPerWeek * workout.weeks) {
                    progressView.setVisibility(View.VISIBLE);
                    progressView.setText(String.format(Locale.ENGLISH, "%d / %d", totalDays, workout.daysPerWeek * workout.weeks));
                } else {
                    doneView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Day switching appears only for plans with more than one day, and the label is 1-based.
        if (workout.workouts.size() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            dayView.setVisibility(View.VISIBLE);
            dayView.setText(getString(R.string.day_n, (currentDay + 1)));
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            dayView.setVisibility(View.GONE);
        }

        caloriesView.setText(String.format(getString(R.string.calories_number_0), calories));
        caloriesView.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.burn_18, 0xFFFFFFFF), null, null, null);
        // Pounds divide the rounded kilograms by 0.45359236 and truncate, so 100 kg shows as 220
        // lb; kilograms show the rounded integer.
        weightView.setText("lb".equals(UserProfile.getWeightUnit())
                ? Program.context.getString(R.string.weight_in_lb,
                NumberFormat.getInstance(AppLocale.locale).format((int) (weight / 0.45359236f)))
                : Program.context.getString(R.string.weight_in_kg, NumberFormat.getInstance(AppLocale.locale).format(weight)));
        weightView.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.dumbbell_18, 0xFFFFFFFF), null, null, null);
        durationView.setText(Program.getQuantityString(R.plurals.minutes, durationMinutes));
        durationView.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.timer_18, 0xFFFFFFFF), null, null, null);
        // A new layout manager and adapter are set on every refresh, so the list always reflects
        // the selected day.
        planView.setLayoutManager(new LinearLayoutManager(getContext()));
        planView.setAdapter(new DayAdapter(workout.getWorkout(currentDay)));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ThemeUtils.applyTheme((BaseActivity) getActivity(), 0);

        setTitle(workout.title);

        // Draws once here as well; onResume redraws after the plan is looked up again.
        refresh();

        // Calories depend on body weight, so the dialog opens whenever weight or height is still
        // zero.
        if (UserProfile.getWeight() == 0 || UserProfile.getHeight() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Calories");
            builder.setMessage(R.string.enter_height_and_weight);
            AlertDialog dialog = builder.create();

            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new InputDialogListener());

            // Asks for the soft keyboard to be shown together with the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    private static final int REQUEST_IMAGE = 21863;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_IMAGE is applied. Any other code or result only goes
        // to super.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == REQUEST_IMAGE)) {
            // Any exception, such as one from missing result data, is printed, and the save and
            // refresh after it are skipped.
            try {
                workout.setImage(data.getStringExtra("image"));
                WorkoutStorage.saveWorkout(workout);
                refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens WorkoutEditCallbacks for the same plan id.
        if (item.getItemId() == R.id.settings) {
            Bundle args = new Bundle();
            args.putString("id", id);
            Program.startFragment(WorkoutEditCallbacks.class, args);
        }
        // Returns true for every item, so no selection goes on to other handlers.
        return true;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.workout_master, menu);

        // Replaces the menu icon with the create drawable tinted white.
        menu.findItem(R.id.settings).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.create_24, 0xFFFFFFFF));
    }

    @Override
    public final void onClick(View view) {
        // With no days in the plan, none of the buttons does anything.
        if (workout.workouts.size() == 0) return;

        if (view.equals(startButton)) {
            // Start does nothing when the selected day has no elements; otherwise WorkoutFragment
            // gets only the plan id and the skip_stack flag.
            int currentDay = WorkoutStorage.getCurrentDayCount(workout.planId);
            WorkoutPlan.Workout programDay = workout.getWorkout(currentDay);
            if (programDay.elements.size() == 0) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("id", id);
            args.putBoolean("skip_stack", true);
            Program.startFragment(WorkoutFragment.class, args);
            return;
        }

        if (view.equals(prevButton)) {
            // Stepping back from the first day wraps to the last, so in a 3-day plan 0 becomes 2.
            int currentDay = WorkoutStorage.getCurrentDayCount(workout.planId) - 1;
            if (currentDay < 0) currentDay = workout.workouts.size() - 1;
            WorkoutStorage.setCurrentDayCount(currentDay, workout.planId);
            refresh();
            return;
        }
        if (view.equals(nextButton)) {
            // Stepping forward wraps through the modulo, so in a 3-day plan 2 becomes 0.
            int currentDay = (WorkoutStorage.getCurrentDayCount(workout.planId) + 1) % workout.workouts.size();
            WorkoutStorage.setCurrentDayCount(currentDay, workout.planId);
            refresh();
            return;
        }
    }

    /**
     * One row per element of the day, and a null day gives an empty list.
     */
    public static final class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final WorkoutPlan.Workout day;

        public DayAdapter(WorkoutPlan.Workout day) {
            this.day = day;
        }

        @Override
        public final int getItemCount() {
            return day == null ? 0 : day.elements.size();
        }

        @Override
        public final int getItemViewType(int position) {
            // View type 1 marks a superset row and 0 a plain exercise row; onCreateViewHolder and
            // onBindViewHolder use the same values.
            return day.isSuperset(position) ? 1 : 0;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (viewType == 0) ? new ExerciseHolder(LayoutUtils.inflate(parent, R.layout.item_plan_exercise, parent, false)) : new SupersetHolder(LayoutUtils.inflate(parent, R.layout.item_plan_superset, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == 0) {
                ExerciseHolder h = (ExerciseHolder) holder;
                // A plain row takes its icon and title from the exercise of set 0 and lists all of
                // its sets in a four-column grid.
                Exercise exerciseRecord = day.getExercise(position, 0);
                exerciseRecord.loadIcon(h.iconView);
                h.titleView.setText(exerciseRecord.name);
                h.setsView.setLayoutManager(new GridLayoutManager(h.itemView.getContext(), 4));
                h.setsView.setAdapter(new SetAdapter(day.elements.get(position)));
            } else {
                SupersetHolder h = (SupersetHolder) holder;
                // Shows the number of superset rounds in the app locale.
                h.repsView.setText(String.format(AppLocale.locale, "x %d", day.getSupersetReps(position)));
                h.listView.setAdapter(new SupersetAdapter(day.elements.get(position)));
            }
        }

        /**
         * Used both for plain exercise rows and for each exercise inside a superset.
         */
        public static final class ExerciseHolder extends RecyclerView.ViewHolder {

            public final AnimatedImageView iconView;
            public final TextView titleView;
            public final RecyclerView setsView;

            public ExerciseHolder(View v) {
                super(v);
                iconView = v.findViewById(R.id.icon);
                titleView = v.findViewById(R.id.title);
                setsView = v.findViewById(R.id.sets);
            }
        }

        public static final class SupersetHolder extends RecyclerView.ViewHolder {

            public final TextView repsView;
            public final RecyclerView listView;

            public SupersetHolder(View v) {
                super(v);
                repsView = v.findViewById(R.id.reps);
                listView = v.findViewById(R.id.list);
                // The list's layout manager is set once in the constructor, while a set grid gets
                // a new one on every bind.
                listView.setLayoutManager(new LinearLayoutManager(v.getContext()));
            }
        }

        /**
         * One row per sub-element of a superset; each row shows its exercise's icon, name and set
         * grid.
         */
        public static final class SupersetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            public final WorkoutPlan.Element sets;

            public SupersetAdapter(WorkoutPlan.Element sets) {
                this.sets = sets;
            }

            @Override
            public final int getItemCount() {
                return sets == null ? 0 : sets.getSize();
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ExerciseHolder(LayoutUtils.inflate(parent, R.layout.item_plan_exercise, parent, false));
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ExerciseHolder h = (ExerciseHolder) holder;
                // The sub-element becomes the data of the nested set grid below.
                WorkoutPlan.Element set = sets.getElement(position);

                Exercise exerciseRecord = sets.getExercise(position);
                exerciseRecord.loadIcon(h.iconView);
                h.titleView.setText(exerciseRecord.name);

                h.setsView.setLayoutManager(new GridLayoutManager(h.itemView.getContext(), 4));
                h.setsView.setAdapter(new SetAdapter(set));
            }

        }

        /**
         * One grid cell per set of a single element.
         */
        public static final class SetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            public final WorkoutPlan.Element sets;

            public SetAdapter(WorkoutPlan.Element sets) {
                this.sets = sets;
            }

            @Override
            public final int getItemCount() {
                return sets == null ? 0 : sets.getSize();
            }

            @Override
            public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SetHolder(LayoutUtils.inflate(parent, R.layout.item_set, parent, false));
            }

            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                SetHolder h = (SetHolder) holder;
                Exercise exerciseRecord = sets.getExercise(position);
                // Reps are followed by an "x" and formatted with the English locale.
                h.repsView.setText(String.format(Locale.ENGLISH, "%sx", sets.getReps(position)));
                // Weight is shown only for weighted exercises, and it is hidden explicitly in the
                // other branch because recycled holders may still show a weight from an earlier
                // bind.
                if (exerciseRecord.isWeighted()) {
                    h.weightView.setText(WorkoutUtils.getWeightString(exerciseRecord, sets.getWeight(position)));
                    h.weightView.setVisibility(View.VISIBLE);
                } else {
                    h.weightView.setVisibility(View.GONE);
                }
            }

            public static final class SetHolder extends RecyclerView.ViewHolder {

                public final TextView repsView;
                public final TextView weightView;

                public SetHolder(View v) {
                    super(v);
                    repsView = v.findViewById(R.id.reps);
                    weightView = v.findViewById(R.id.weight);
                }
            }

        }

    }
}
