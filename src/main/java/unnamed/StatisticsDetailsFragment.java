/*
 * Shows the statistics of one saved workout. onCreate parses the WorkoutEntry from the arguments,
 * onCreateView inflates and caches the views, and onActivityCreated fills in the title, chart,
 * totals and a nested plan list. PlanAdapter draws plain exercises with a horizontal SetsAdapter
 * of sets and draws supersets with a nested PlanAdapter, collapsing identical rounds into one
 * round plus a repeat count. A blur and lock overlay covers the content unless
 * ProgramPermissions.isActivated returns true, and it is refreshed on every resume.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.ui.BlurringView;
import com.talvenix.bodybuilding.ui.BodyPartsChartView;
import com.talvenix.sportsprofile.ui.AnimatedImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatisticsDetailsFragment extends BaseFragment {
  /**
   * Parsed in onCreate, so onCreate must run before onActivityCreated reads it.
   */
  public WorkoutEntry statistics;
  public TextView titleView, durationView, weightView, caloriesView;
  public RecyclerView planList;
  public BodyPartsChartView bodyPartsChart;

  /**
   * Covers the content together with blurView until activation, and both are toggled only by
   * updateLockOverlay.
   */
  public View lockView;
  public BlurringView blurView;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_statistics_details, container, false);

    titleView = v.findViewById(R.id.title);
    bodyPartsChart = v.findViewById(R.id.bodyParts);
    durationView = v.findViewById(R.id.duration);
    weightView = v.findViewById(R.id.weight);
    caloriesView = v.findViewById(R.id.calories);
    planList = v.findViewById(R.id.plan);

    blurView = v.findViewById(R.id.blur);
    // The blur layer blurs this fragment's own root view, which is the layout it sits in.
    blurView.setBlurredView(v);
    lockView = v.findViewById(R.id.lock);

    // One listener serves both overlay views, so a click on either one asks to unlock.
    LockClickListener lockClickListener = new LockClickListener();
    blurView.setOnClickListener(lockClickListener);
    lockView.setOnClickListener(lockClickListener);

    return v;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    // The argument string goes through BundleParamsCache before parsing; if there are no
    // arguments, null is passed to fromJsonString.
    statistics = WorkoutEntry.fromJsonString(
        arguments == null ? null : BundleParamsCache.readParam(arguments.getString("statistics")));

    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // With an English locale a value prints like "05 March, 14:30".
    DateFormat df = new SimpleDateFormat("dd MMMM, HH:mm", AppLocale.locale);
    // The plan is looked up by the entry's id, and the subtitle is set only when a plan is found.
    WorkoutPlan plan = WorkoutUtils.findPlan(statistics.id);

    setTitle(R.string.title_statistics);
    if (plan != null) {
      setSubtitle(plan.title);
    }

    // new Date(long) reads statistics.date as milliseconds since the epoch.
    titleView.setText(df.format(new Date(statistics.date)));
    bodyPartsChart.setData(statistics);

    durationView.setText(StatsFormat.formatDuration(statistics.duration));
    Drawable icDuration = TintedDrawableCache.getTintedDrawable(R.drawable.timer_18, ThemeColors.getColor(R.attr.colorAccent));
    durationView.setCompoundDrawablesRelative(icDuration, null, null, null);

    weightView.setText(StatsFormat.formatWeight(statistics.totalWeight));

    // Values below 100 keep one decimal and larger ones are rounded. For example, 42.57 shows as
    // "42.6" and 250.4 as "250". String.format here uses the default locale for the decimal sign.
    String caloriesFormat = statistics.calories < 100 ? "%.1f" : "%.0f";
    caloriesView.setText(String.format(caloriesFormat, statistics.calories));
    Drawable icCalories = TintedDrawableCache.getTintedDrawable(R.drawable.burn_18, ThemeColors.getColor(R.attr.colorAccent));
    caloriesView.setCompoundDrawablesRelative(icCalories, null, null, null);

    // Nested scrolling is off so the list scrolls with the surrounding page rather than on its
    // own.
    planList.setNestedScrollingEnabled(false);
    planList.setLayoutManager(new LinearLayoutManager(Program.context, RecyclerView.VERTICAL, false));
    planList.setAdapter(new PlanAdapter(statistics.exercises));

    // Run after the views exist, because it touches blurView and lockView.
    updateLockOverlay();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Checks again on every resume, so an activation made while the fragment was away removes the
    // overlay.
    updateLockOverlay();
  }

  /**
   * Lists plan items with two view types: 0 for a single exercise and 1 for a superset. Supersets
   * are drawn with another PlanAdapter inside their row.
   */
  public static final class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<WorkoutEntry.ExerciseItem> items;

    public PlanAdapter(List<WorkoutEntry.ExerciseItem> items) {
      this.items = items;
    }

    @Override public final int getItemCount() {
      // A null list counts as empty, so getItemViewType is never reached for it.
      return (items == null) ? 0 : items.size();
    }

    @Override public final int getItemViewType(int position) {
      return items.get(position).isSuperset() ? 1 : 0;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Any type other than 0 gets the superset layout.
      switch (viewType) {
        case 0: {
          return new ExerciseViewHolder(LayoutUtils.inflate(parent, R.layout.item_plan_exercise, parent, false));
        }
        default: {
          return new SupersetViewHolder(LayoutUtils.inflate(parent, R.layout.item_plan_superset, parent, false));
        }
      }
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (holder.getItemViewType()) {
        case 0: {
          ExerciseViewHolder eHolder = (ExerciseViewHolder) holder;
          RecyclerView sets = eHolder.sets;

          // Any item that is not a superset is cast to WorkoutEntry.Exercise.
          WorkoutEntry.Exercise exerciseItem = (WorkoutEntry.Exercise) items.get(position);
          Exercise e = ExerciseRepository.findExercise(exerciseItem.id);
          e.loadIcon(eHolder.icon);
          eHolder.title.setText(e.name);

          // Every bind creates a fresh horizontal layout manager and SetsAdapter, because recycled
          // holders keep the previous exercise's adapter.
          sets.setLayoutManager(new LinearLayoutManager(eHolder.itemView.getContext(), RecyclerView.HORIZONTAL, false));
          SetsAdapter adapter = new SetsAdapter(exerciseItem, e);
          sets.setAdapter(adapter);

          break;
        }
        default: {
          SupersetViewHolder sHolder = (SupersetViewHolder) holder;
          RecyclerView list = sHolder.list;
          TextView reps = sHolder.reps;

          WorkoutEntry.Superset superset = (WorkoutEntry.Superset) items.get(position);

          // Shows one round with a repeat count when every round repeats the first one.
          List<WorkoutEntry.ExerciseItem> res = null;
          // With a single repeat the elements are shown as they are, and the "x 1" label still
          // becomes visible.
          if (superset.reps == 1) {
            res = superset.elements;
          } else if (superset.elements.size() % superset.reps == 0) {
            int subSize = superset.elements.size() / superset.reps;

            List<WorkoutEntry.ExerciseItem> first = superset.elements.subList(0, subSize);
            List<WorkoutEntry.ExerciseItem> other;
            boolean same = true;
            rounds:
            for (int i = 1; i < superset.reps; ++i) {
              other = superset.elements.subList(i * subSize, (i + 1) * subSize);

              for (int j = 0; j < first.size(); j++) {
                // Elements inside a round are cast to Exercise, so this comparison does not expect
                // nested supersets.
                WorkoutEntry.Exercise ej = (WorkoutEntry.Exercise) first.get(j);
                WorkoutEntry.Exercise oj = (WorkoutEntry.Exercise) other.get(j);
                // TextUtils.equals treats two null ids as equal.
                if ((!TextUtils.equals(ej.id, oj.id))
                    || (ej.sets.size() != oj.sets.size())) {
                  same = false;
                  break rounds;
                }

                for (int k = 0; k < ej.sets.size(); k++) {
                  WorkoutEntry.Exercise.ExerciseSet es = ej.sets.get(k);
                  WorkoutEntry.Exercise.ExerciseSet os = oj.sets.get(k);
                  // A set matches only if both its reps and its weightPercent are the same as in
                  // the first round.
                  if (es.reps != os.reps
                      || es.weightPercent != os.weightPercent) {
                    same = false;
                    break rounds;
                  }
                }
              }
            }

            if (same) {
              // A copy of the first round is shown instead of a subList view of the superset.
              res = new ArrayList<>(first);
            }
          }

          if (res == null) {
            // INVISIBLE hides the count but keeps its space in the row.
            reps.setVisibility(View.INVISIBLE);
            list.setAdapter(new PlanAdapter(superset.elements));
          } else {
            reps.setVisibility(View.VISIBLE);
            // For example, 3 reps show as "x 3".
            reps.setText(String.format(AppLocale.locale, "x %d", superset.reps));
            list.setAdapter(new PlanAdapter(res));
          }

          break;
        }
      }
    }

    public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
      // views
      public final AnimatedImageView icon;
      public final TextView title;
      public final RecyclerView sets;

      public ExerciseViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        sets = itemView.findViewById(R.id.sets);
      }
    }

    public static final class SupersetViewHolder extends RecyclerView.ViewHolder {
      public final TextView reps;
      public final RecyclerView list;

      public SupersetViewHolder(View itemView) {
        super(itemView);

        reps = itemView.findViewById(R.id.reps);
        list = itemView.findViewById(R.id.list);

        // The inner list's layout manager is set once here, when the holder is created, unlike the
        // sets list, which gets a new one on every bind.
        list.setLayoutManager(new LinearLayoutManager(Program.context, RecyclerView.VERTICAL, false));
      }
    }

    /**
     * Shows an exercise's sets side by side, with reps on every set and weight only for weighted
     * exercises.
     */
    public static final class SetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      public final WorkoutEntry.Exercise exercise;
      public final Exercise exerciseInfo;

      public SetsAdapter(WorkoutEntry.Exercise exercise, Exercise exerciseInfo) {
        this.exercise = exercise;
        this.exerciseInfo = exerciseInfo;
      }

      @Override public final int getItemCount() {
        // A null exercise gives no rows.
        return (exercise == null) ? 0 : exercise.sets.size();
      }

      @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SetViewHolder(LayoutUtils.inflate(parent, R.layout.item_set, parent, false));
      }

      @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SetViewHolder sHolder = (SetViewHolder) holder;

        TextView reps = sHolder.reps;
        TextView weight = sHolder.weight;

        // For example, 12 reps show as "12x".
        reps.setText(String.valueOf(exercise.sets.get(position).reps) + "x");

        // GONE removes the weight view from the layout, so sets of unweighted exercises take up
        // less space.
        if (exerciseInfo.isWeighted()) {
          weight.setText(WorkoutUtils.getWeightString(exerciseInfo,
              exercise.sets.get(position).weightPercent));
          weight.setVisibility(View.VISIBLE);
        } else {
          weight.setVisibility(View.GONE);
        }
      }

      public static final class SetViewHolder extends RecyclerView.ViewHolder {
        public final TextView reps;
        public final TextView weight;

        public SetViewHolder(View itemView) {
          super(itemView);

          reps = itemView.findViewById(R.id.reps);
          weight = itemView.findViewById(R.id.weight);
        }
      }
    }
  }

  /**
   * When activated, both overlay views are hidden; otherwise both are shown and the blur is
   * invalidated so it redraws from the current content.
   */
  public final void updateLockOverlay() {
    if(ProgramPermissions.isActivated(Program.context)){
      blurView.setVisibility(View.INVISIBLE);
      lockView.setVisibility(View.INVISIBLE);
    }else{
      lockView.setVisibility(View.VISIBLE);
      blurView.setVisibility(View.VISIBLE);
      blurView.invalidate();
    }
  }
}
