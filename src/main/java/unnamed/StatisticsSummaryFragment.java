/*
 * Shows workout statistics for the last one, two or four weeks: total duration, lifted weight in
 * tons, calories, a body-parts chart and per-muscle lifted load. updateData filters stored
 * workouts by the selected period and sums their totals. refreshViews then redraws every view from
 * those fields, so the two are always called in that order. They run on creation, on resume, on a
 * period badge click, and on the local "statistics.updated" or "app.activated" broadcasts. When
 * the program is not activated, a blur and a lock overlay cover the content, and clicking either
 * calls Program.showUnlock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.ui.BlurringView;
import com.talvenix.bodybuilding.ui.BodyPartsChartView;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsSummaryFragment extends BaseFragment {
    /**
     * Registered in onActivityCreated and unregistered in onDetach; any other action is ignored.
     */
    public final BroadcastReceiver statsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "app.activated", "statistics.updated" -> {
                    updateData();
                    refreshViews();
                }
            }
        }
    };

    /**
     * 0, 1 or 2 for one, two or four weeks; any other value falls back to seven days in updateData
     * and highlights no badge.
     */
    public byte period;

    /**
     * WorkoutEntry objects inside the selected period, rebuilt from scratch by each updateData
     * call.
     */
    public ArrayList workouts;
    /**
     * Sums over workouts that updateData resets and recomputes; refreshViews only reads them.
     */
    public int totalVolume = 0, totalDuration = 0;
    public float totalCalories = 0;

    public TextView weeks1View, weeks2View, weeks4View;
    public BodyPartsChartView bodyPartsChart;
    public TextView durationView, weightView, caloriesView;
    public RecyclerView weightLiftedList;
    public TextView shareButton;
    public View shareContent;
    public BlurringView blurView;
    public View lockView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_statistics_summary, container, false);

        // Maps the clicked badge to its period, then recomputes and redraws.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.equals(weeks1View)) {
                    period = 0;
                } else if (v.equals(weeks2View)) {
                    period = 1;
                } else if (v.equals(weeks4View)) {
                    period = 2;
                }

                updateData();
                refreshViews();
            }
        };

        weeks1View = (TextView) v.findViewById(R.id.weeks1);
        weeks2View = (TextView) v.findViewById(R.id.weeks2);
        weeks4View = (TextView) v.findViewById(R.id.weeks4);
        weeks1View.setOnClickListener(listener);
        weeks2View.setOnClickListener(listener);
        weeks4View.setOnClickListener(listener);

        bodyPartsChart = (BodyPartsChartView) v.findViewById(R.id.bodyParts);
        bodyPartsChart.setScaleToMax(true);

        durationView = (TextView) v.findViewById(R.id.duration);
        weightView = (TextView) v.findViewById(R.id.weight);
        caloriesView = (TextView) v.findViewById(R.id.calories);
        weightLiftedList = (RecyclerView) v.findViewById(R.id.weightLifted);

        shareButton = (TextView) v.findViewById(R.id.share);
        shareButton.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.share_24, ThemeColors.getColor(R.attr.colorAccent)), null, null, null);
        shareContent = v.findViewById(R.id.shareContent);

        blurView = (BlurringView) v.findViewById(R.id.blur);
        // The blur is drawn from the fragment's own root view, so it hides the statistics whenever
        // the lock is shown.
        blurView.setBlurredView(v);
        lockView = v.findViewById(R.id.lock);
        View.OnClickListener lockListener = new LockClickListener();

        // Both overlays share one listener, so a tap anywhere on the locked area leads to the
        // unlock call.
        blurView.setOnClickListener(lockListener);
        lockView.setOnClickListener(lockListener);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // делимся
                ShareHelper.shareView(shareContent, getString(R.string.share_link));
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first computation happens here, not in onCreateView; the receiver registered next
        // keeps the data current afterwards.
        updateData();
        refreshViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("statistics.updated");
        filter.addAction("app.activated");
        // The same application context is used in onDetach, so both calls reach the same manager
        // instance.
        LocalBroadcastManager.getInstance(Program.context).registerReceiver(statsReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes on every resume so the period window follows the current time.
        updateData();
        refreshViews();
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(Program.context).unregisterReceiver(statsReceiver);
        super.onDetach();
    }

    public final void refreshViews() {

        int selectedColor = ThemeColors.getColor(R.attr.colorAccent);
        int unselectedColor = ThemeColors.getColor(R.attr.theme_color_300);

        weeks1View.setBackground(TintedDrawableCache.getTintedDrawable(R.drawable.badge, period == 0 ? selectedColor : unselectedColor));
        weeks1View.setText(Program.getQuantityString(R.plurals.weeks, 1));
        weeks1View.setTextColor(period == 0 ? selectedColor : unselectedColor);

        weeks2View.setBackground(TintedDrawableCache.getTintedDrawable(R.drawable.badge, period == 1 ? selectedColor : unselectedColor));
        weeks2View.setText(Program.getQuantityString(R.plurals.weeks, 2));
        weeks2View.setTextColor(period == 1 ? selectedColor : unselectedColor);

        weeks4View.setBackground(TintedDrawableCache.getTintedDrawable(R.drawable.badge, period == 2 ? selectedColor : unselectedColor));
        weeks4View.setText(Program.getQuantityString(R.plurals.weeks, 4));
        weeks4View.setTextColor(period == 2 ? selectedColor : unselectedColor);

        bodyPartsChart.setData(workouts);

        durationView.setText(StatsFormat.formatDuration(totalDuration));
        durationView.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.timer_18, ThemeColors.getColor(R.attr.colorAccent)), null, null, null);

        // Divides by 1000 with integer division, so 2500 becomes 2 and any value below 1000
        // becomes 0.
        weightView.setText(Program.getQuantityString(R.plurals.tons, totalVolume / 1000));

        // One decimal below 100 and none from 100 up, in the default locale: 57.34 shows as 57.3
        // and 250.6 as 251.
        caloriesView.setText(String.format((totalCalories < 100) ? "%.1f" : "%.0f", totalCalories));
        caloriesView.setCompoundDrawablesRelative(TintedDrawableCache.getTintedDrawable(R.drawable.burn_18, ThemeColors.getColor(R.attr.colorAccent)), null, null, null);

        weightLiftedList.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are built on every refresh, so muscle loads are summed
        // from scratch and never carry over from an earlier period.
        weightLiftedList.setLayoutManager(new GridLayoutManager(Program.context, 2));
        WeightLiftedAdapter adapter = new WeightLiftedAdapter();
        // Supersets are flattened so each of their exercises is counted like a standalone one.
        for (Object w : workouts) {
            WorkoutEntry workout = (WorkoutEntry) w;
            for (Object i : workout.exercises) {
                if (((WorkoutEntry.ExerciseItem) i).isSuperset()) {
                    WorkoutEntry.Superset superset = (WorkoutEntry.Superset) i;
                    for (Object j : superset.elements) {
                        adapter.accumulate((WorkoutEntry.Exercise) j);
                    }
                } else {
                    adapter.accumulate((WorkoutEntry.Exercise) i);
                }
            }
        }
        weightLiftedList.setAdapter(adapter);

        // When activated, both overlays are hidden; otherwise both are shown and the blur is
        // invalidated so it redraws over the fresh content.
        if (ProgramPermissions.isActivated(Program.context)) {
            blurView.setVisibility(View.INVISIBLE);
            lockView.setVisibility(View.INVISIBLE);
        } else {
            lockView.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            blurView.invalidate();
        }
    }

    public final void updateData() {

        long currentTime = System.currentTimeMillis();
        int days;
        switch (period) {
            case 1 -> days = 14;
            case 2 -> days = 28;
            default -> days = 7;
        }
        // One day is 86,400,000 ms, so the default seven-day window starts 604,800,000 ms before
        // now; a workout dated exactly at the limit is kept.
        long timeLimit = currentTime - (days * (24L * 60L * 60L * 1000L));

        workouts = new ArrayList();
        for (WorkoutEntry workout : WorkoutStorage.getStatistics(false)) {
            if (workout.date >= timeLimit) {
                workouts.add(workout);
            }
        }

        // данные тренировок
        totalVolume = 0;
        totalDuration = 0;
        totalCalories = 0;

        for (Object w : workouts) {
            WorkoutEntry workout = (WorkoutEntry) w;
            totalVolume += workout.totalWeight;
            totalDuration += workout.duration;
            totalCalories += workout.calories;
        }
    }

    /**
     * Six fixed rows for biceps, chest, triceps, back, shoulders and legs in a two-column grid;
     * loads are summed through accumulate before the adapter is attached.
     */
    public static final class WeightLiftedAdapter extends RecyclerView.Adapter<WeightLiftedAdapter.ItemHolder> {

        /**
         * Running sums of exercise volume weighted by each muscle's factor, shown divided by 1000.
         */
        public float bicepsLoad, tricepsLoad, shouldersLoad, chestLoad, backLoad, legsLoad;

        @Override
        public int getItemViewType(int position) {
            // Even positions use the left-column layout and odd ones the right, matching the
            // two-column grid set in refreshViews.
            return (position % 2);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate((i == 0) ? R.layout.item_weight_lifted_left : R.layout.item_weight_lifted_right, viewGroup, false);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // The order pairs muscles across the columns: biceps with chest, triceps with back,
            // and shoulders with legs.
            switch (position) {
                case 0:
                    holder.titleView.setText(ResourceStrings.getStringByName("biceps"));
                    // The English locale keeps a dot as the decimal separator; a load of 12345
                    // shows as 12.3.
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", bicepsLoad / 1000f));
                    break;
                case 1:
                    holder.titleView.setText(ResourceStrings.getStringByName("chest"));
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", chestLoad / 1000f));
                    break;
                case 2:
                    holder.titleView.setText(ResourceStrings.getStringByName("triceps"));
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", tricepsLoad / 1000f));
                    break;
                case 3:
                    holder.titleView.setText(ResourceStrings.getStringByName("back"));
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", backLoad / 1000f));
                    break;
                case 4:
                    holder.titleView.setText(ResourceStrings.getStringByName("shoulders"));
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", shouldersLoad / 1000f));
                    break;
                case 5:
                    holder.titleView.setText(ResourceStrings.getStringByName("legs"));
                    holder.weightView.setText(String.format(Locale.ENGLISH, "%.1f", legsLoad / 1000f));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return 6;
        }

        /**
         * Looks up the exercise by id and adds its volume times each muscle's factor; with volume
         * 1000 and a biceps factor of 0.5, bicepsLoad grows by 500.
         */
        public void accumulate(WorkoutEntry.Exercise ex) {
            Exercise exercise = ExerciseRepository.findExercise(ex.id);
            float weight = ex.getVolume();

            bicepsLoad += weight * exercise.getMuscle("biceps");
            tricepsLoad += weight * exercise.getMuscle("triceps");
            shouldersLoad += weight * exercise.getMuscle("shoulders");
            chestLoad += weight * exercise.getMuscle("chest");
            backLoad += weight * exercise.getMuscle("back");
            legsLoad += weight * exercise.getMuscle("legs");
        }

        public static final class ItemHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView weightView;

            public ItemHolder(View v) {
                super(v);
                titleView = (TextView) v.findViewById(R.id.title);
                weightView = (TextView) v.findViewById(R.id.weight);
            }
        }
    }

    /**
     * Shared by the blur view and the lock view.
     */
    public static final class LockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Program.showUnlock();
        }
    }
}
