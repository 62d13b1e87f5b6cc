/*
 * Draws a grey line, at least one pixel thick, at the bottom edge of each visible row, indented
 * from the list's left padding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line under every row but the last, starting inset pixels from the left.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    public int inset;
    private final Paint paint = new Paint();

    public ListDivider(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. density 2.0 gives 32.
        inset = Math.round(16 * density);
        paint.setColor(0x1F000000);
        // At least 1 px, so low-density screens such as 0.75 still show the line.
        paint.setStrokeWidth(Math.max(1, density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The bound stops before the last attached child, which is the last visible view and not
        // necessarily the adapter's last item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Adding the translation keeps the line with a row while it animates.
            float y = child.getBottom() + child.getTranslationY();
            canvas.drawLine(parent.getPaddingLeft() + inset, y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }
}
