package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

import java.util.List;

/**
 * Removal for the custom-plan list: asks first, and RemoveItemClickListener then removes the plan
 * from items and from the list shown by listAdapter.
 */
public final class RemovableListAdapter {
	public final List items;
	public final RecyclerView.Adapter listAdapter;

	public RemovableListAdapter(List items, RecyclerView.Adapter listAdapter) {
		this.items = items;
		this.listAdapter = listAdapter;
	}

	public void confirmRemove(Context context, int position) {
		WorkoutPlan plan = (WorkoutPlan) items.get(position);
		new AlertDialog.Builder(context)
				.setTitle(R.string.delete)
				.setMessage(context.getString(R.string.question_delete_plan, plan.title))
				.setPositiveButton(android.R.string.yes, new RemoveItemClickListener(this, plan, position))
				.setNegativeButton(android.R.string.no, null)
				.show();
	}
}
