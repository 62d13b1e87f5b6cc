package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder (long press, up and down) among the rows of the given view types; other rows
 * (the add rows) neither move nor take a dragged row.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {

	public interface MoveListener {
		void onItemMove(RecyclerView recyclerView, int fromPosition, int toPosition);
	}

	public final MoveListener listener;
	public final int[] viewTypes;

	public ItemTouchCallback(MoveListener listener, int... viewTypes) {
		this.listener = listener;
		this.viewTypes = viewTypes;
	}

	private boolean isMovable(RecyclerView.ViewHolder holder) {
		for (int type : viewTypes)
			if (holder.getItemViewType() == type)
				return true;
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		return isMovable(holder) ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		if (!isMovable(target))
			return false;
		listener.onItemMove(recyclerView, holder.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
	}
}
