/*
 * Adds m_padding of space on the left, right and bottom of every row, and above the first row
 * only.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvenix.bodybuilding.R;

/** Keeps m_padding of space around each row of a list. */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	public final int spacing;

	public ItemSpacingDecoration(Context context) {
		spacing = context.getResources().getDimensionPixelSize(R.dimen.m_padding);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Giving the top only to position 0 keeps the gaps single. For example, with a spacing of
		// 16 px, the first row gets 16 above it, and each row's 16 below gives a 16 px gap, not
		// 32.
		outRect.set(spacing, parent.getChildAdapterPosition(view) == 0 ? spacing : 0, spacing, spacing);
	}
}
