/*
 * Lists workout plans in a RecyclerView and routes taps: a plan opens its overview, the extra last
 * row on the custom tab opens the editor for a new plan, and a long press on a "#" plan asks to
 * remove it. The plans list is shared by the adapter and the remover, so a removal through the
 * remover changes what the adapter shows. The "custom" argument set by create decides both which
 * plans are loaded and whether the extra row exists.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.util.ArrayList;

/** A tab that lists the built-in plans, or the custom ("#") plans; a plan opens its overview. */
public class PlanListFragment extends BaseFragment {

    public ArrayList<WorkoutPlan> plans;
    public RemovableListAdapter remover;

    /**
     * Keeps the tab kind in the arguments so it is still there when the fragment is recreated.
     */
    public static PlanListFragment create(boolean custom) {
        PlanListFragment fragment = new PlanListFragment();
        Bundle args = new Bundle();
        args.putBoolean("custom", custom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        plans = getArguments().getBoolean("custom") ? WorkoutUtils.getCustomPlans(false) : WorkoutUtils.getAllPlans();
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        PlanAdapter adapter = new PlanAdapter();
        list.setAdapter(adapter);
        // The remover gets the same plans list and this adapter, so removals it makes reach the
        // rows shown.
        remover = new RemovableListAdapter(plans, adapter);
        return view;
    }

    public final class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // The custom tab ends with a row that starts a new plan.
            return plans.size() + (getArguments().getBoolean("custom") ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(LayoutUtils.inflate(parent, R.layout.item_plan, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reached only on the custom tab, whose count has one row past the plans.
            if (position == plans.size()) {
                ((ImageView) holder.itemView.findViewById(R.id.icon)).setImageResource(R.drawable.add_circle_outline);
                ((TextView) holder.itemView.findViewById(R.id.title)).setText(R.string.add_plan);
                holder.itemView.setOnClickListener(v -> {
                    Bundle args = new Bundle();
                    // The "#" prefix marks a custom plan; the time in milliseconds makes the id
                    // new, so the editor finds no plan and starts one.
                    args.putString("id", "#" + System.currentTimeMillis());
                    Program.startFragment(WorkoutEditCallbacks.class, args);
                });
                // A recycled holder may still carry a custom plan's long-press listener.
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            final WorkoutPlan plan = plans.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.icon)).setImageResource(ThemeUtils.getIconRes(plan.image));
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(plan.title);
            holder.itemView.setOnClickListener(v -> {
                Bundle args = new Bundle();
                args.putString("id", plan.planId);
                Program.startFragment(WorkoutMasterFragment.class, args);
            });
            // A custom plan is removed by a long press, after confirmation.
            if (plan.planId.startsWith("#")) {
                holder.itemView.setOnLongClickListener(v -> {
                    // Reads the position at press time, as earlier removals can shift rows after
                    // binding.
                    remover.confirmRemove(v.getContext(), holder.getAdapterPosition());
                    return true;
                });
            }
        }
    }
}
