/*
 * Shows the result of a finished workout: the entry is read from the arguments in onCreate, then
 * its totals and the exercises done are laid out in onCreateView. The back key either closes the
 * whole activity or is left to the default handling.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

/**
 * Shown when a workout ends: the finished entry ("stat", a BundleParamsCache key) with its
 * duration, weight, calories and the sets done. With "close_on_finish" leaving it closes the
 * screen.
 */
public class WorkoutResultFragment extends BaseFragment {
    private WorkoutEntry mStatistics;
    private boolean mCloseOnFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plan id, used later to look up the plan for the subtitle.
        id = getArguments().getString("id");
        mCloseOnFinish = getArguments().getBoolean("close_on_finish", false);
        // The "stat" argument is a key; the entry's JSON comes from BundleParamsCache.
        mStatistics = WorkoutEntry.fromJsonString(BundleParamsCache.readParam(getArguments().getString("stat")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_result, container, false);
        WorkoutPlan plan = WorkoutUtils.findPlan(id);
        setTitle(R.string.training_end);
        setSubtitle(plan == null ? null : plan.title);

        ((TextView) view.findViewById(R.id.duration)).setText(StatsFormat.formatDuration(mStatistics.duration));
        ((TextView) view.findViewById(R.id.weight)).setText(StatsFormat.formatWeight(mStatistics.totalWeight));
        ((TextView) view.findViewById(R.id.calories)).setText(String.format(AppLocale.locale, getString(R.string.calories_number_0), mStatistics.calories));
        RecyclerView list = view.findViewById(R.id.plan);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Reuses the details screen's adapter for the list of exercises done.
        list.setAdapter(new StatisticsDetailsFragment.PlanAdapter(mStatistics.exercises));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        if (mCloseOnFinish) {
            getActivity().finish();
            // Returning true marks the back press as handled, after finishing the activity.
            return true;
        }
        return false;
    }
}
