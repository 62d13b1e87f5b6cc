/*
 * Toggles a body-part group of the exercise list open or closed on a tap: it flips the item's
 * expanded flag and asks the adapter to rebind that header's row.
 */
package unnamed;

import android.view.View;

import com.talvenix.weightslib.activities.SelectExerciseActivity.BodyPartItem;
import com.talvenix.weightslib.activities.SelectExerciseActivity.ExerciseListAdapter;

/**
 * A body-part header of the exercise list: opens or closes its group.
 */
public final class BodyPartClickListener implements View.OnClickListener {
    public final ExerciseListAdapter adapter;
    public final BodyPartItem item;
    public final ExerciseListAdapter.BodyPartViewHolder holder;

    public BodyPartClickListener(ExerciseListAdapter adapter, BodyPartItem item, ExerciseListAdapter.BodyPartViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        item.expanded = !item.expanded;
        // The holder's position is read at click time, so the correct row rebinds even after rows
        // above it have moved.
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
