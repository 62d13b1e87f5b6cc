/*
 * Runs a live workout session by moving a cursor of element index, set index and superset
 * repetition through the current day's WorkoutPlan.Workout, recording each finished set into a
 * WorkoutEntry. onCreate picks the day's workout and either restores the cursor, equipment state
 * and statistics from the saved bundle or starts them fresh; onCreateView wires the counter, timer
 * and plus/minus buttons back to this fragment. Tapping the counter's bottom area logs the set,
 * advances the cursor and then starts a rest timer or calls updateView, which redraws the exercise
 * screen. When the timer finishes or is tapped, updateView runs again. After the last element the
 * statistics are saved, the day counters advance and WorkoutResultFragment is opened.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.activities.SelectBarbellWeightActivity;
import com.talvenix.bodybuilding.activities.SelectDumbbellWeightActivity;
import com.talvenix.bodybuilding.ui.CounterView;
import com.talvenix.bodybuilding.ui.TimerView;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for one workout; it is both the click listener for its counter, timer and buttons and the
 * completion listener of its rest timer.
 */
public class WorkoutFragment extends BaseFragment implements View.OnClickListener, TimerView.OnCompleteListener {
    /**
     * Bundle keys: PARAM_ID and PARAM_CLOSE_ON_FINISH are read from the fragment arguments,
     * PARAM_ID, PARAM_CLOSE_ON_FINISH and PARAM_SKIP_STACK are passed on to the result screen, and
     * the rest are used only in saved instance state.
     */
    private static final String PARAM_ID = "id";
    private static final String PARAM_STATISTICS = "statistics";
    private static final String PARAM_CURR_ELEMENT = "currentElement";
    private static final String PARAM_CURR_SET = "currentSet";
    private static final String PARAM_CURR_EQUIPMENT = "currEquipment";
    private static final String PARAM_CURR_REPS_OF_SUPERSET = "currentRepetitionOfSuperset";
    private static final String PARAM_CLOSE_ON_FINISH = "close_on_finish";
    private static final String PARAM_SKIP_STACK = "skip_stack";

    /**
     * Rest in seconds between elements, used when the plan's restSeconds is 0.
     */
    private static final int DEFAULT_REST = 2 * 60;
    /**
     * Pause in seconds between sets, used when the plan's pauseSeconds is 0.
     */
    private static final int DEFAULT_PAUSE = 60;
    /**
     * Request code for both weight pickers; onActivityResult accepts results only with this code.
     */
    private static final int SELECT_WEIGHT = 21879;

    private WorkoutPlan mPlan;
    private final ExerciseAdapter mExerciseAdapter = new ExerciseAdapter();

    private AnimatedImageView mIcon;
    private CounterView mCounter;
    private TimerView mTimer;
    private TextView mCurrentExercise, mNextExercise, mSets, mEquipment, mPrepare;
    private TextView mPlusButton, mMinusButton;
    private RecyclerView mList;

    /**
     * Cursor: mCurrentElement indexes mProgress.elements, and mCurrentSet is the set number of a
     * plain element or the exercise position inside a superset.
     */
    private WorkoutPlan.Workout mProgress;
    private int mCurrentElement, mCurrentSet;
    /**
     * Weight position sent to and returned by the weight picker; updateView resets it from the
     * plan, or to 0 for unweighted exercises.
     */
    private int mCurrentWeight;
    private boolean mCloseOnFinish;
    private WorkoutEntry mStatistics;
    /**
     * Zero-based count of completed passes through the current superset.
     */
    private int mCurrentRepetitionOfSuperset;

    /**
     * Two most recent equipment states; hasEquipmentChanged compares them to decide whether to
     * announce preparing new equipment.
     */
    private EquipmentState mPrevEquipment = null;
    private EquipmentState mCurrEquipment = null;

    @Override
    public boolean onBackPressed() {
        // Returns false, so back proceeds normally, when nothing is done yet (0,0) or the cursor
        // is past the last element; otherwise asks first.
        if ((mCurrentSet == 0 && mCurrentElement == 0) || (mCurrentSet == mProgress.getElementCount(mCurrentElement) && mCurrentElement == mProgress.elements.size()))
            return false;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mPlan.title);
        builder.setMessage(R.string.workout_exit_title);
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveStatistics();
                // Resetting the cursor to 0,0 makes the nested getActivity().onBackPressed() reach
                // this method again and pass the first check, so no second dialog appears.
                mCurrentSet = 0;
                mCurrentElement = 0;
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Cancel only closes the dialog, and the workout continues where it was.
        builder.setNegativeButton(getString(android.R.string.cancel), new CancelClickListener());
        // Leaves without writing statistics, using the same cursor reset as the save button.
        builder.setNeutralButton(getString(R.string.do_not_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCurrentSet = 0;
                mCurrentElement = 0;
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.show();
        return true;
    }

    @Override
    public void onTimerFinished(TimerView timerView) {
        // Only the fragment's own rest timer ends the rest and brings back the exercise screen.
        if (timerView.equals(mTimer))
            updateView();
    }

    private void saveStatistics() {
        // Seconds since stat.date was set in onCreate, for example 1,800,000 ms elapsed gives
        // 1800.
        mStatistics.duration = (System.currentTimeMillis() - mStatistics.date) / 1000L;
        float workload = 0.0F;
        for (WorkoutEntry.ExerciseItem item : mStatistics.exercises) {
            workload += item.getVolume();
        }
        // Total volume rounded half up, for example 1234.6 becomes 1235.
        mStatistics.totalWeight = (int) (workload + 0.5F);

        float bodyWeight = UserProfile.getWeight();
        float calories = 0.0F;
        // Superset items add the score of each exercise inside them; every other item is cast
        // straight to WorkoutEntry.Exercise.
        for (WorkoutEntry.ExerciseItem item : mStatistics.exercises) {
            if (item.isSuperset()) {
                for (Object element : ((WorkoutEntry.Superset) item).elements) {
                    calories += LoadCalculator.computeLoadScore((WorkoutEntry.Exercise) element, bodyWeight);
                }
                continue;
            }
            calories += LoadCalculator.computeLoadScore((WorkoutEntry.Exercise) item, bodyWeight);
        }
        mStatistics.calories = calories;

        // Read-modify-write of the whole stored history: parse the list, append this session and
        // store the serialized list again.
        ArrayList<WorkoutEntry> stat = EntryListJson.parseEntries(UserProfile.getString("pref_statistics"));
        stat.add(mStatistics);
        UserProfile.putString("pref_statistics", EntryListJson.serialize(stat));

        // Cloud copy is created and saved in the background only when Cloud.isEnabled() returns
        // true.
        if (Cloud.isEnabled()) {
            CloudEntries.create(mStatistics).saveInBackground();
        }
    }

    /**
     * Returns the per-dumbbell or barbell weight sentence, or null for any other equipment.
     */
    private String getWeightText(Exercise exercise, int weight) {
        if (exercise.equipment == Exercise.Equipment.Dumbbells) {
            return getString(R.string.each_dumbbell_weight, WorkoutUtils.getWeightString(exercise, weight));
        } else if (exercise.equipment == Exercise.Equipment.Barbell) {
            return getString(R.string.barbell_weight_is, WorkoutUtils.getWeightString(exercise, weight));
        }
        return null;
    }

    /**
     * True on the first check (no previous state) or when the type or weight position differs; for
     * example, barbell at position 5 followed by barbell at 5 gives false, so nothing is
     * announced.
     */
    private boolean hasEquipmentChanged() {
        if (mPrevEquipment == null) {
            return true;
        }

        if (mCurrEquipment.equipmentType != mPrevEquipment.equipmentType) {
            return true;
        }

        return mCurrEquipment.weightProgress != mPrevEquipment.weightProgress;
    }

    /**
     * Joins the prepare sentence and the weight sentence with a period and a line break.
     */
    private String buildPrepareText(Exercise exercise, int weight) {
        String s = null;
        if (exercise.equipment == Exercise.Equipment.Dumbbells) {
            s = getString(R.string.prepare_dumbbells);
        } else if (exercise.equipment == Exercise.Equipment.Barbell) {
            s = getString(R.string.prepare_barbell);
        }
        s += ".\n";
        s += getWeightText(exercise, weight);
        return s;
    }

    private void updateExerciseImage() {
        showExerciseImage(mProgress.getExercise(mCurrentElement, mCurrentSet));
    }

    /**
     * A null exercise clears the icon to transparent instead of animating.
     */
    private void showExerciseImage(Exercise exercise) {
        if (exercise == null) {
            mIcon.setImageResource(android.R.color.transparent);
        } else {
            mIcon.setAnimation(exercise.animation);
        }
    }

    /**
     * Shifts the current state to previous and rebuilds the current one from the cursor, so it
     * must run after the cursor moves and before hasEquipmentChanged.
     */
    private void updateEquipmentState() {
        mPrevEquipment = mCurrEquipment;
        mCurrEquipment = new EquipmentState();

        Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
        mCurrEquipment.equipmentType = exercise.equipment;
        mCurrEquipment.weightProgress = mProgress.getWeight(mCurrentElement, mCurrentSet);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // updateView needs both the views from onCreateView and mProgress from onCreate, so it
        // runs here after both have been set.
        ThemeUtils.applyTheme((BaseActivity) getActivity(), 0);
        setTitle(R.string.title_workout);
        setSubtitle(mPlan.title);
        updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && (requestCode == SELECT_WEIGHT)) {
            // A missing "position" extra yields -1 and the result is ignored.
            int weight = data.getIntExtra("position", -1);
            if (weight != -1) {
                Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                mCurrentWeight = weight;
                mCounter.setTopText(WorkoutUtils.getWeightString(exercise, mCurrentWeight));
                // Запомним вес
                mProgress.elements.get(mCurrentElement).setWeight(mCurrentSet, mCurrentWeight);
                // Bumps the plan's syncCounter after its stored weight for this set changed.
                mPlan.syncCounter++;
                if (UserProfile.getBoolean("autosave", false)) {
                    // Сохраним план, если задано "Сохранять автоматически"
                    WorkoutStorage.saveWorkout(mPlan);
                    // Other listeners learn of the plan change through this local broadcast.
                    Program.sendLocalBroadcast(new Intent("com.talvenix.bodybuilding.plan.updated"));
                }
            }
        }
        // Passed on to the base class whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The counter's bottom area finishes the set, and any other area of it opens the weight
        // picker.
        if (view.equals(mCounter)) {
            CounterView.ClickArea area = mCounter.getClickArea();
            if (CounterView.ClickArea.Bottom.equals(area)) {
                // Завершить выполнение упражнения
                WorkoutEntry stat = mStatistics;
                // Inside a superset, each finished exercise adds its own row to the superset
                // statistics item before the set is logged.
                if (mProgress.isSuperset(mCurrentElement)) {
                    Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                    WorkoutEntry.ExerciseItem item = (WorkoutEntry.ExerciseItem) ListUtils.get(1, stat.exercises);
                    if (item.isSuperset()) {
                        WorkoutEntry.Exercise statItem = new WorkoutEntry.Exercise();
                        statItem.id = exercise.id;
                        ((WorkoutEntry.Superset) item).elements.add(statItem);
                    }
                }
                int reps = mCounter.getValue();
                int weight = mProgress.getWeight(mCurrentElement, mCurrentSet);
                WorkoutEntry.ExerciseItem item = (WorkoutEntry.ExerciseItem) ListUtils.get(1, stat.exercises);
                List exercises = item.isSuperset() ? ((WorkoutEntry.Superset) item).elements : stat.exercises;
                // The set goes to the latest exercise record, which is the last row of the
                // superset item or the last entry of stat.exercises.
                WorkoutEntry.Exercise statExercise = (WorkoutEntry.Exercise) exercises.get(exercises.size() - 1);
                Exercise performed = ExerciseRepository.findExercise(statExercise.id);
                WorkoutEntry.Exercise.ExerciseSet statSet = new WorkoutEntry.Exercise.ExerciseSet();
                statSet.reps = reps;
                // weightPercent keeps the raw weight position, while weight holds the kilograms.
                statSet.weightPercent = weight;
                if (performed.isWeighted()) {
                    float w = WorkoutUtils.getWeightInKg(performed, weight);
                    statSet.weight = w * performed.weightMultiplier;
                } else {
                    float w = UserProfile.getWeight();
                    statSet.weight = w * performed.weightMultiplier;
                }
                statExercise.sets.add(statSet);

                // Hides the exercise controls during the rest; updateView makes them visible
                // again.
                mCounter.setVisibility(View.INVISIBLE);
                mEquipment.setVisibility(View.GONE);
                mSets.setVisibility(View.GONE);
                mPrepare.setVisibility(View.GONE);
                mPlusButton.setVisibility(View.INVISIBLE);
                mMinusButton.setVisibility(View.INVISIBLE);

                // Example: a plain element with 3 sets ends when mCurrentSet goes from 2 to 3. A
                // superset of 2 exercises with 3 reps wraps to set 0 after the second exercise and
                // counts passes 1 and 2 as repeats; on the third wrap, 3 is not below 3, so the
                // element ends.
                mCurrentSet++;
                boolean elementIsEnded = false;
                if (mCurrentSet >= mProgress.getElementCount(mCurrentElement)) {
                    // Элемент закончен
                    elementIsEnded = true;

                    if (mProgress.isSuperset(mCurrentElement)) {
                        mCurrentSet = 0;
                        mCurrentRepetitionOfSuperset++;
                        if (mCurrentRepetitionOfSuperset < mProgress.getSupersetReps(mCurrentElement)) {
                            // повтор суперсета
                            elementIsEnded = false;
                            // The superset statistics store the 1-based pass number, for example 2
                            // when the second pass begins.
                            int num = mCurrentRepetitionOfSuperset + 1;
                            WorkoutEntry.ExerciseItem item1 = (WorkoutEntry.ExerciseItem) ListUtils.get(1, stat.exercises);
                            if (item1.isSuperset()) {
                                ((WorkoutEntry.Superset) item1).reps = num;
                            }
                        }
                    }
                }

                if (elementIsEnded) {
                    // следующее упражнение
                    mCurrentElement++;
                    // Past the last element: the workout is complete.
                    if (mCurrentElement >= mProgress.elements.size()) {
                        // тренировка закончена
                        saveStatistics();
                        // The incremented day count makes onCreate choose the next workout of the
                        // plan the next time.
                        int days = WorkoutStorage.getCurrentDayCount(mPlan.planId);
                        WorkoutStorage.setCurrentDayCount(days + 1, mPlan.planId);

                        int totalDays = WorkoutStorage.getTotalDayCount(mPlan.planId) + 1;
                        // The total is read through WorkoutStorage but written to PrefsJsonStore
                        // under "totalDays_" plus the plan id, then applied.
                        PrefsJsonStore.putInt(Strings.concat("totalDays_", mPlan.planId), totalDays);
                        PrefsJsonStore.apply();

                        // The result screen gets the plan id, the statistics through
                        // BundleParamsCache, the close flag and skip_stack true; returning here
                        // leaves the cursor past the end, where onBackPressed lets back through.
                        Bundle args = new Bundle();
                        args.putString(PARAM_ID, id);
                        args.putString("stat", BundleParamsCache.writeParam(stat.toString()));
                        args.putBoolean(PARAM_CLOSE_ON_FINISH, mCloseOnFinish);
                        args.putBoolean(PARAM_SKIP_STACK, true);
                        Program.startFragment(WorkoutResultFragment.class, args);
                        return;
                    }
                    // начинаем новое упражнение
                    mCurrentSet = 0;
                    mCurrentRepetitionOfSuperset = 0;

                    updateEquipmentState();

                    int rest = mPlan.restSeconds;
                    if (rest == 0)
                        rest = DEFAULT_REST;

                    // Opens the statistics row for the new element; a superset row starts empty
                    // and gains one row per finished exercise.
                    if (mProgress.isSuperset(mCurrentElement)) {
                        // суперсет - объединим все упражнения суперсета в одну строку
                        stat.exercises.add(new WorkoutEntry.Superset());
                    } else {
                        Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                        statExercise = new WorkoutEntry.Exercise();
                        statExercise.id = exercise.id;
                        stat.exercises.add(statExercise);
                    }

                    // Moves the highlight in the exercise strip to the new cursor.
                    mExerciseAdapter.selectedElement = mCurrentElement;
                    mExerciseAdapter.selectedSet = mCurrentSet;
                    mExerciseAdapter.notifyDataSetChanged();

                    mTimer.setVisibility(View.VISIBLE);
                    // Starts the rest; onTimerFinished or a tap on the timer returns to the
                    // exercise screen through updateView.
                    mTimer.start(rest);
                    String text = getString(R.string.rest_time);
                    mCurrentExercise.setText(text);
                    Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                    text += ". " + getString(R.string.next_exercise) + exercise.name;

                    // The preparation hint is shown and added to the text only for weighted
                    // exercises whose equipment type or weight position differs from the previous
                    // one.
                    if (exercise.isWeighted() && hasEquipmentChanged()) {
                        String s = buildPrepareText(exercise, mProgress.getWeight(mCurrentElement, mCurrentSet));
                        mPrepare.setText(s);
                        mPrepare.setVisibility(View.VISIBLE);
                        text += ". " + s;
                    }

                    // Sends the built text to TtsManager.handler 700 ms later.
                    TtsManager.handler.postDelayed(new BillingRunnable(text, (byte) 2), 700L);
                    updateExerciseImage();
                    return;
                }

                // Same element continues, so only the equipment state moves on.
                updateEquipmentState();

                int pause = mPlan.pauseSeconds;
                if (pause == 0)
                    pause = DEFAULT_PAUSE;
                // Plain elements rest between every set, while supersets rest only when a new pass
                // starts (mCurrentSet back to 0); for example, after A in superset A,B there is no
                // pause, but after B there is.
                if ((pause != 0) && (!mProgress.isSuperset(mCurrentElement) || (mCurrentSet == 0))) {
                    // Показываем отдых между подходами
                    mExerciseAdapter.selectedElement = mCurrentElement;
                    mExerciseAdapter.selectedSet = mCurrentSet;
                    mExerciseAdapter.notifyDataSetChanged();

                    mTimer.setVisibility(View.VISIBLE);
                    mTimer.start(pause);
                    String text = getString(R.string.rest_time);
                    mCurrentExercise.setText(text);
                    Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                    text += ". " + getString(R.string.next_exercise) + exercise.name;

                    if (mProgress.isSuperset(mCurrentElement)) {
                        // Показываем следующее упражнение
                        mNextExercise.setText(mProgress.getExercise(mCurrentElement, 0).name);
                    } else {
                        // Example: after the first of 4 sets this shows set 2 of 4.
                        mNextExercise.setText(getResources().getString(R.string.set_number_of_max, mCurrentSet + 1, mProgress.getElementCount(mCurrentElement)));
                        text += ". " + getSetNumberText(mCurrentSet + 1);
                    }
                    if (exercise.isWeighted() && hasEquipmentChanged()) {
                        String s = buildPrepareText(exercise, mProgress.getWeight(mCurrentElement, mCurrentSet));
                        mPrepare.setText(s);
                        mPrepare.setVisibility(View.VISIBLE);
                        text += ". " + s;
                    }

                    TtsManager.handler.postDelayed(new BillingRunnable(text, (byte) 2), 700L);
                    updateExerciseImage();
                } else {
                    updateView();
                }
            } else {
                // Выбор веса
                Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
                Class intentClass = null;
                if (exercise.equipment == Exercise.Equipment.Dumbbells) {
                    intentClass = SelectDumbbellWeightActivity.class;
                } else if (exercise.equipment == Exercise.Equipment.Barbell) {
                    intentClass = SelectBarbellWeightActivity.class;
                } else {
                    return;
                }
                Intent intent = new Intent(getActivity(), intentClass);
                // The picker starts at the current weight position and returns its choice in the
                // same "position" extra.
                intent.putExtra("position", mCurrentWeight);
                startActivityForResult(intent, SELECT_WEIGHT);
            }
        } else if (view.equals(mTimer)) {
            // Tapping the timer skips the rest of the countdown.
            updateView();
        } else if (view.equals(mPlusButton)) {
            // Changes the counter's fields directly and redraws, instead of using setValue.
            mCounter.valueText = Integer.toString(++mCounter.value);
            mCounter.postInvalidate();
            int value = mCounter.value;
            if (UserProfile.getBoolean("autosave", false)) {
                // With autosave, the new rep count is written into the plan for this set and
                // saved.
                mProgress.setSetValue(mCurrentElement, mCurrentSet, value);
                WorkoutStorage.saveWorkout(mPlan);
                Program.sendLocalBroadcast(new Intent("com.talvenix.bodybuilding.plan.updated"));
            }
        } else if (view.equals(mMinusButton)) {
            int value = mCounter.value;
            // Clamped at zero, so pressing minus at 0 leaves 0.
            if (value > 0) {
                value--;
                mCounter.value = value;
            }
            mCounter.valueText = Integer.toString(value);
            mCounter.postInvalidate();
            int newValue = mCounter.value;
            if (UserProfile.getBoolean("autosave", false)) {
                mProgress.setSetValue(mCurrentElement, mCurrentSet, newValue);
                WorkoutStorage.saveWorkout(mPlan);
                Program.sendLocalBroadcast(new Intent("com.talvenix.bodybuilding.plan.updated"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class id field holds the plan id, and the day's workout is chosen by the stored
        // day count.
        id = getArguments().getString(PARAM_ID);
        mCloseOnFinish = getArguments().getBoolean(PARAM_CLOSE_ON_FINISH, false);
        mPlan = WorkoutUtils.findPlan(id);
        mProgress = mPlan.getWorkout(WorkoutStorage.getCurrentDayCount(mPlan.planId));

        // Restores the cursor, equipment state and statistics that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            mCurrentElement = savedInstanceState.getInt(PARAM_CURR_ELEMENT);
            mCurrentSet = savedInstanceState.getInt(PARAM_CURR_SET);
            mCurrentRepetitionOfSuperset = savedInstanceState.getInt(PARAM_CURR_REPS_OF_SUPERSET);

            String sEquipment = savedInstanceState.getString(PARAM_CURR_EQUIPMENT);
            EquipmentState equipmentState = new EquipmentState();
            // Equipment JSON holds the enum ordinal under "eq" and the weight position under "wp";
            // if it is empty or unparseable, the defaults (No, -1) stay as they were.
            if (!TextUtils.isEmpty(sEquipment)) {
                try {
                    JSONObject equipment = new JSONObject(sEquipment);
                    int ordinal = equipment.optInt("eq", 0);
                    equipmentState.equipmentType = Exercise.Equipment.values()[ordinal];
                    equipmentState.weightProgress = equipment.optInt("wp", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // mPrevEquipment stays null after a restore, so the next hasEquipmentChanged check
            // returns true.
            mCurrEquipment = equipmentState;

            String sStatistics = BundleParamsCache.readParam(savedInstanceState.getString(PARAM_STATISTICS));
            mStatistics = WorkoutEntry.fromJsonString(sStatistics);

        } else {
            mCurrentElement = 0;
            mCurrentSet = 0;
            mCurrentRepetitionOfSuperset = 0;

            WorkoutEntry stat = new WorkoutEntry();
            mStatistics = stat;
            stat.id = mPlan.planId;
            // The day is set only for plans with several workouts, for example 3 workouts and a
            // day count of 4 give 4 % 3 + 1 = 2.
            if (mPlan.workouts.size() > 1) {
                stat.day = WorkoutStorage.getCurrentDayCount(mPlan.planId) % mPlan.workouts.size() + 1;
            }
            stat.date = System.currentTimeMillis();
            // Opens the first statistics row, as happens when any later element starts.
            if (mProgress.isSuperset(mCurrentElement)) {
                stat.exercises.add(new WorkoutEntry.Superset());
            } else {
                Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);

                WorkoutEntry.Exercise statExercise = new WorkoutEntry.Exercise();
                statExercise.id = exercise.id;
                stat.exercises.add(statExercise);
            }

            // First equipment state; the previous one is still null here.
            updateEquipmentState();
        }

        // Binds the strip adapter to the day's workout; the adapter shows no items until this
        // runs.
        mExerciseAdapter.progress = mProgress;
        mExerciseAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout, container, false);

        mIcon = view.findViewById(R.id.icon);
        mTimer = view.findViewById(R.id.restTimer);
        mCounter = view.findViewById(R.id.workoutCounter);
        mEquipment = view.findViewById(R.id.equipment);
        mCurrentExercise = view.findViewById(R.id.currentExercise);
        mNextExercise = view.findViewById(R.id.nextExercise);
        mSets = view.findViewById(R.id.sets);
        mPrepare = view.findViewById(R.id.prepare);
        mPlusButton = view.findViewById(R.id.plus);
        mMinusButton = view.findViewById(R.id.minus);
        mList = view.findViewById(R.id.exercises);
        // Horizontal strip with one item per workout element.
        mList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayout.HORIZONTAL, false));
        mList.setAdapter(mExerciseAdapter);

        mCounter.setOnClickListener(this);
        // Kept hidden until updateView fills in the counter.
        mCounter.setVisibility(View.INVISIBLE);
        mTimer.setOnClickListener(this);
        mTimer.setOnCompleteListener(this);
        // The plus and minus buttons get RepeatTouchListener instances built with this fragment,
        // instead of click listeners.
        mPlusButton.setOnTouchListener(new RepeatTouchListener(this));
        mMinusButton.setOnTouchListener(new RepeatTouchListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        if (mTimer != null) {
            // Stops the timer: keeps the elapsed seconds, zeroes start and end, removes pending
            // runs of the timer and clears its queue; for example, a start 30,000 ms ago gives 30.
            if (mTimer.startTime != 0L) {
                mTimer.elapsedSeconds = (int) (System.currentTimeMillis() - mTimer.startTime) / 1000;
            }
            mTimer.startTime = 0L;
            mTimer.endTime = 0L;
            mTimer.handler.removeCallbacks(mTimer);
            mTimer.queue.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_CURR_ELEMENT, mCurrentElement);
        outState.putInt(PARAM_CURR_SET, mCurrentSet);
        outState.putInt(PARAM_CURR_REPS_OF_SUPERSET, mCurrentRepetitionOfSuperset);
        // These keys mirror the ones onCreate reads back when savedInstanceState is not null.
        outState.putString(PARAM_CURR_EQUIPMENT, mCurrEquipment.toString());
        outState.putString(PARAM_STATISTICS, BundleParamsCache.writeParam(mStatistics.toString()));
    }

    /**
     * Equipment type and weight position of one cursor position; defaults are No and -1.
     */
    public static final class EquipmentState {
        public Exercise.Equipment equipmentType = Exercise.Equipment.No;
        public int weightProgress = -1;

        @NonNull
        @Override
        public String toString() {
            JSONObject equipment = new JSONObject();
            try {
                // Stored as an ordinal and restored with values()[ordinal], so reordering
                // Exercise.Equipment would change what a saved state restores to.
                equipment.put("eq", equipmentType.ordinal());
                equipment.put("wp", weightProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return equipment.toString();
        }
    }

    /**
     * Shows the exercise screen for the current cursor and resets what a rest screen changed.
     */
    private void updateView() {
        mPrepare.setVisibility(View.GONE);
        mPlusButton.setVisibility(View.VISIBLE);
        mMinusButton.setVisibility(View.VISIBLE);

        Exercise exercise = mProgress.getExercise(mCurrentElement, mCurrentSet);
        // The counter starts at the planned reps for this set.
        mCounter.setValue(mProgress.getReps(mCurrentElement, mCurrentSet));
        if (exercise.isWeighted()) {
            mCurrentWeight = mProgress.getWeight(mCurrentElement, mCurrentSet);
            mEquipment.setVisibility(View.VISIBLE);
            mEquipment.setText(exercise.equipment == Exercise.Equipment.Dumbbells
                    ? Program.context.getString(R.string.equipment_dumbbells)
                    : exercise.equipment == Exercise.Equipment.Barbell
                    ? Program.context.getString(R.string.equipment_barbell)
                    : null);

            mCounter.setTopText(WorkoutUtils.getWeightString(exercise, mCurrentWeight));
        } else {
            mCurrentWeight = 0;
            mEquipment.setVisibility(View.GONE);
            mCounter.setTopText("");
        }
        mCounter.setVisibility(View.VISIBLE);

        mTimer.setVisibility(View.INVISIBLE);
        // Stops the rest timer by the same steps as onDestroyView, but without removing its
        // callbacks.
        if (mTimer.startTime != 0L) {
            mTimer.elapsedSeconds = (int) (System.currentTimeMillis() - mTimer.startTime) / 1000;
        }
        mTimer.startTime = 0L;
        mTimer.endTime = 0L;
        mExerciseAdapter.selectedElement = mCurrentElement;
        mExerciseAdapter.selectedSet = mCurrentSet;
        mExerciseAdapter.notifyDataSetChanged();

        mSets.setVisibility(View.VISIBLE);
        // The label shows the superset title, "set x of y" for a plain element with several sets,
        // or nothing for a single set.
        if (mProgress.isSuperset(mCurrentElement)) {
            // показываем, что это суперсет
            mSets.setText(R.string.title_superset);
        } else {
            // показываем, какое это подход
            if (mProgress.getElementCount(mCurrentElement) > 1) {
                mSets.setText(getResources().getString(R.string.set_number_of_max, mCurrentSet + 1, mProgress.getElementCount(mCurrentElement)));
            } else {
                mSets.setVisibility(View.GONE);
            }
        }

        String totalText = Program.getQuantityString(R.plurals.do_reps, mProgress.getReps(mCurrentElement, mCurrentSet));
        String optionText = null;
        // AlternateArm and OneLeg alternate sides by set parity (even set is right, odd is left),
        // OneArm means each hand, and Default adds no option text.
        switch (exercise.limb) {
            case AlternateArm:
                optionText = getString((mCurrentSet % 2) == 0 ? R.string.on_right_hand : R.string.on_left_hand);
                break;
            case OneArm:
                optionText = getString(R.string.on_each_hand);
                break;
            case OneLeg:
                optionText = getString((mCurrentSet % 2) == 0 ? R.string.on_right_leg : R.string.on_left_leg);
                break;
        }

        // Builds the text sent to TtsManager from the equipment, name, set number, reps, side and
        // weight, for example "Barbell. Squat. set 2 text. 10 reps text. weight text".
        String text = exercise.name;
        if (exercise.isWeighted()) {
            text = (exercise.equipment == Exercise.Equipment.Dumbbells
                    ? Program.context.getString(R.string.equipment_dumbbells)
                    : exercise.equipment == Exercise.Equipment.Barbell
                    ? Program.context.getString(R.string.equipment_barbell)
                    : null) + ". " + text;
        }
        if (mProgress.getElementCount(mCurrentElement) > 1) {
            text += ". " + getSetNumberText(mCurrentSet + 1);
        }
        text += ". " + totalText;
        if (!TextUtils.isEmpty(optionText)) {
            text = StringUtils.join(text, ". ", optionText);
        }
        // The weight is spoken only when the equipment state changed since the last cursor
        // position.
        if (exercise.isWeighted() && hasEquipmentChanged()) {
            text += ". " + getWeightText(exercise, mProgress.getWeight(mCurrentElement, mCurrentSet));
        }

        // On screen only the name appears, while the longer text is sent to TtsManager.
        mCurrentExercise.setText(exercise.name);

        // The next label shows, in order of checks, the next exercise or set in this element, the
        // first exercise of the next superset pass, the first exercise of the next element, or the
        // end of training.
        if ((mCurrentSet + 1) < mProgress.getElementCount(mCurrentElement)) {
            if (mProgress.isSuperset(mCurrentElement)) {
                text += ". " + getString(R.string.next_exercise) + " " + mProgress.getExercise(mCurrentElement, mCurrentSet + 1).name;
                mNextExercise.setText(mProgress.getExercise(mCurrentElement, mCurrentSet + 1).name);
            } else {
                // Example: during the first of 3 sets the next label reads set 2.
                mNextExercise.setText(getResources().getString(R.string.set_number, (mCurrentSet + 2)));
            }
        } else if (mProgress.isSuperset(mCurrentElement) && ((mCurrentRepetitionOfSuperset + 1) < mProgress.getSupersetReps(mCurrentElement))) {
            mNextExercise.setText(mProgress.getExercise(mCurrentElement, 0).name);
        } else if ((mCurrentElement + 1) < mProgress.elements.size()) {
            mNextExercise.setText(mProgress.getExercise(mCurrentElement + 1, 0).name);
        } else {
            mNextExercise.setText(R.string.training_end);
        }

        // Sends the built text to TtsManager.handler 700 ms later.
        TtsManager.handler.postDelayed(new BillingRunnable(text, (byte) 2), 700L);
        updateExerciseImage();
    }

    private String getSetNumberText(int id) {
        // Looks up a string resource named by StringUtils.withPrefix(id, "set_"); when none exists
        // (id 0), it formats set_number_x with the number instead.
        int resId = getResources().getIdentifier(StringUtils.withPrefix(id, "set_"), "string", Program.context.getPackageName());
        if (resId == 0) {
            return getResources().getString(R.string.set_number_x, id);
        }
        return getString(resId);
    }

    /**
     * Strip adapter over the workout elements: view type 1 holds a nested row of superset icons,
     * type 0 a single exercise icon.
     */
    public static final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public WorkoutPlan.Workout progress;
        public int selectedElement, selectedSet;

        @Override
        public int getItemViewType(int position) {
            return progress.isSuperset(position) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 0) {
                ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;

                Exercise exercise = progress.getExercise(position, 0);
                exercise.loadIcon(exerciseViewHolder.icon);

                // The frame marks only the element at the cursor.
                exerciseViewHolder.frame.setVisibility((position == selectedElement) ? View.VISIBLE : View.INVISIBLE);
            } else {
                SupersetViewHolder supersetViewHolder = (SupersetViewHolder) holder;
                // The set position is passed only for the current element; others get -1, which
                // matches no position, so none of their icons is highlighted.
                supersetViewHolder.list.setAdapter(new SetIconAdapter(progress, position, (position == selectedElement) ? selectedSet : -1));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new SupersetViewHolder(LayoutUtils.inflate(parent, R.layout.item_superset_icons, parent, false));
            }
            return new ExerciseViewHolder(LayoutUtils.inflate(parent, R.layout.item_exercise_icon, parent, false));
        }

        @Override
        public int getItemCount() {
            // Zero items while progress is null, before onCreate binds it.
            return progress == null ? 0 : progress.elements.size();
        }

        public static final class SupersetViewHolder extends RecyclerView.ViewHolder {
            public final RecyclerView list;

            public SupersetViewHolder(View itemView) {
                super(itemView);
                list = itemView.findViewById(R.id.list);
                list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayout.HORIZONTAL, false));
            }
        }

        public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
            public final AnimatedImageView icon;
            public final View frame;

            public ExerciseViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                frame = itemView.findViewById(R.id.frame);
            }
        }

        /**
         * Inner adapter with one icon per exercise of a single superset element, framing the one
         * at selectedSet.
         */
        public static final class SetIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            public final WorkoutPlan.Workout progress;
            public final int element;
            public final int selectedSet;

            public SetIconAdapter(WorkoutPlan.Workout progress, int element, int selectedSet) {
                this.progress = progress;
                this.element = element;
                this.selectedSet = selectedSet;
            }

            @Override
            public int getItemCount() {
                return progress == null ? 0 : progress.getElementCount(element);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;

                Exercise exercise = progress.getExercise(element, position);
                exercise.loadIcon(exerciseViewHolder.icon);

                // The frame shows only on the exercise at selectedSet.
                exerciseViewHolder.frame.setVisibility((position == selectedSet) ? View.VISIBLE : View.INVISIBLE);
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ExerciseViewHolder(LayoutUtils.inflate(parent, R.layout.item_exercise_icon, parent, false));
            }
        }
    }
}
