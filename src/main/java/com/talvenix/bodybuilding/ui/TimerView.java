/*
 * A countdown view that drives itself through a main-thread Handler. start records wall-clock
 * bounds and a monotonic deadline, queues the beep seconds, and calls run straight away. Each run
 * plays the beeps now due, redraws, and reposts itself until no time is left; it then clears
 * endTime and calls the listener. onDraw sizes the ring from the wall-clock total and the time
 * left from elapsedRealtime.
 */
package com.talvenix.bodybuilding.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.bodybuilding.R;

import java.util.ArrayDeque;
import java.util.Locale;

import unnamed.BeepSound;
import unnamed.ThemeColors;
import unnamed.UserProfile;

/**
 * The rest countdown: shows the time left with a shrinking ring, beeps for the last three
 * seconds and tells its listener when the time is up. Setting endTime to 0 stops it silently.
 * startTime and endTime are wall-clock times; the countdown itself runs on elapsedRealtime.
 */
public class TimerView extends View implements Runnable {
    public interface OnCompleteListener {
        void onTimerFinished(TimerView timerView);
    }

    /**
     * These are used only for the ring's total in onDraw; endTime == 0 is also the stopped flag
     * checked by run.
     */
    public long startTime, endTime;
    public int elapsedSeconds;
    /**
     * run posts itself on this handler, so every tick happens on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Seconds left at which a beep is still due. */
    public final ArrayDeque<Integer> queue = new ArrayDeque<>();
    private OnCompleteListener listener;
    /**
     * Based on elapsedRealtime, so changes to the wall clock do not shorten or lengthen the
     * countdown.
     */
    private long deadline;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ThemeColors.getColor(R.attr.colorAccent));
        textPaint.setColor(ThemeColors.getColor(R.attr.colorAccent));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        // Removes any tick still pending from an earlier countdown, so two tick loops never run at
        // once.
        handler.removeCallbacks(this);
        startTime = System.currentTimeMillis();
        // The multiplication uses a long (1000L), so large second counts cannot overflow int.
        endTime = startTime + seconds * 1000L;
        deadline = SystemClock.elapsedRealtime() + seconds * 1000L;
        queue.clear();
        BeepSound.init();
        // Example: 10 seconds queues 3, 2, 1; 2 seconds queues only 1; 1 or 0 seconds queues
        // nothing.
        for (int i = Math.min(3, seconds - 1); i > 0; i--) {
            queue.add(i);
        }
        // The first tick runs at once, which draws the full ring without waiting for a delay.
        run();
    }

    private long getMillisLeft() {
        return Math.max(0L, deadline - SystemClock.elapsedRealtime());
    }

    @Override
    public void run() {
        // A zero endTime means the timer was stopped or has finished, so the tick ends without
        // reposting.
        if (endTime == 0L) {
            return;
        }
        long left = getMillisLeft();
        // A while loop rather than an if: when ticks arrive late, every beep that has become due
        // is played. The volume is beep_volume divided by 5, so the default 5 gives 1.0 and 3
        // gives 0.6.
        while (!queue.isEmpty() && left <= queue.peek() * 1000L) {
            queue.poll();
            float volume = UserProfile.getPreferences().getInt("beep_volume", 5) / 5.0f;
            BeepSound.soundPool.play(BeepSound.beepId, volume, volume, 1, 0, 1.0f);
        }
        invalidate();
        if (left > 0L) {
            // Ticks at most every 200 ms, and sooner near the end, so the finish is detected on
            // time.
            handler.postDelayed(this, Math.min(left, 200L));
        } else {
            // Cleared before the listener runs, so the listener may call start again without this
            // branch undoing it.
            endTime = 0L;
            if (listener != null) {
                listener.onTimerFinished(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twentieth of the shorter side, and the ring is inset by one stroke and
        // then shifted to the centre of the view.
        float w = getWidth(), h = getHeight(), size = Math.min(w, h), stroke = size / 20;
        long total = endTime - startTime, left = getMillisLeft();
        ringPaint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, size - stroke, size - stroke);
        ring.offset((w - size) / 2, (h - size) / 2);
        // The arc starts at 12 o'clock; with a total of 60000 and 15000 left it sweeps 90 degrees.
        // Once endTime is 0 the total is negative, so no arc is drawn.
        canvas.drawArc(ring, -90, total > 0 ? 360f * left / total : 0, false, ringPaint);
        // Seconds are rounded up: 1 ms left shows 0:01, 0 ms shows 0:00, and 61000 ms shows 1:01.
        int seconds = (int) ((left + 999) / 1000);
        textPaint.setTextSize(size / 4);
        canvas.drawText(String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60), w / 2, h / 2 + textPaint.getTextSize() / 3, textPaint);
    }
}
