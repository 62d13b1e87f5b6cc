/*
 * Wires taps on a RecyclerView's rows to a SelectionListener. It sets click listeners on each row
 * as it attaches, and adds long-press listeners when the listener also implements the nested
 * ItemClickListener interface. Positions are looked up at the moment of the tap.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands taps on a RecyclerView's rows to a SelectionListener and, when the listener is also an
 * ItemClickListener, long presses to its toggleSelection.
 */
public final class ItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener {
	public interface SelectionListener {
		void onItemClick(RecyclerView parent, View view, int position);
	}

	public interface ItemClickListener {
		void toggleSelection(int position);
	}

	public final RecyclerView recyclerView;
	public final SelectionListener listener;

	public ItemClickHelper(RecyclerView recyclerView, SelectionListener listener) {
		this.recyclerView = recyclerView;
		this.listener = listener;
		// Registering here means every row attached from now on gets the listeners.
		recyclerView.addOnChildAttachStateChangeListener(this);
	}

	@Override
	public void onChildViewAttachedToWindow(View view) {
		view.setOnClickListener(v -> {
			int position = recyclerView.getChildAdapterPosition(v);
			// NO_POSITION, for a row being removed or not yet laid out, is ignored.
			if (position != RecyclerView.NO_POSITION) {
				listener.onItemClick(recyclerView, v, position);
			}
		});
		// Long presses are wired only when the listener implements the nested interface; otherwise
		// rows keep their default long-press behaviour.
		if (listener instanceof ItemClickListener) {
			view.setOnLongClickListener(v -> {
				int position = recyclerView.getChildAdapterPosition(v);
				if (position == RecyclerView.NO_POSITION) {
					// Returning false leaves the long press unconsumed.
					return false;
				}
				((ItemClickListener) listener).toggleSelection(position);
				return true;
			});
		}
	}

	/**
	 * Nothing is undone here; the listeners are set again when a view attaches again.
	 */
	@Override
	public void onChildViewDetachedFromWindow(View view) {
	}
}
