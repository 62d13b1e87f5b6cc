/*
 * Turns a press-and-hold into repeated clicks by re-posting itself on the view until the finger
 * lifts or the gesture is cancelled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Clicks once on touch and keeps clicking while the view is held. */
public final class RepeatTouchListener implements View.OnTouchListener, Runnable {
    /**
     * Holding for 1 s clicks at 0, 400, 500, …, 1000 ms: 8 clicks.
     */
    private static final long FIRST_DELAY = 400L, REPEAT_DELAY = 100L;

    public final View.OnClickListener listener;
    private View view;

    public RepeatTouchListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept for run(), which clicks the view last pressed.
                view = v;
                v.setPressed(true);
                listener.onClick(v);
                v.postDelayed(this, FIRST_DELAY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                // Drops the pending run, which ends the repeat chain.
                v.removeCallbacks(this);
                return true;
        }
        return false;
    }

    @Override
    public void run() {
        listener.onClick(view);
        view.postDelayed(this, REPEAT_DELAY);
    }
}
