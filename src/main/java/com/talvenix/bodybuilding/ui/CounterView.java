/*
 * A circular counter view. onDraw paints an accent circle, a label in the top third, the count in
 * the middle, a fixed "done" label at the bottom, and a divider line at two-thirds of the height.
 * onTouchEvent notes which horizontal third the finger went down in and then hands the event to
 * View, so a click listener fires normally and can read getClickArea to decide what the tap means.
 * setValue and setTopText each store their text and request a redraw.
 */
package com.talvenix.bodybuilding.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talvenix.bodybuilding.R;

import unnamed.ThemeColors;

/**
 * The rep counter: a circle with the weight on top, the reps in the middle and "done" at the
 * bottom. A click reports which third of the view was touched.
 */
public class CounterView extends View {
    public enum ClickArea { Top, Center, Bottom }

    /**
     * setValue keeps value and valueText in step and triggers a redraw; writing either public
     * field directly does neither.
     */
    public int value;
    public String valueText = "0";
    private String topText = "";
    private final String bottomText;
    /**
     * Center until the first touch, so a click performed without a touch, such as performClick,
     * reads as Center.
     */
    private ClickArea clickArea = ClickArea.Center;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomText = context.getString(R.string.set_done);
        circlePaint.setColor(ThemeColors.getColor(R.attr.colorAccent));
        textPaint.setColor(ThemeColors.getColor(R.attr.theme_color_action_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public ClickArea getClickArea() {
        return clickArea;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        valueText = Integer.toString(value);
        invalidate();
    }

    public void setTopText(String text) {
        topText = text;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Example with a height of 300: third is 100, so y = 50 is Top, y = 150 is Center, and
            // y = 200 is Bottom because the lower boundary uses >=.
            float third = getHeight() / 3f;
            clickArea = event.getY() < third ? ClickArea.Top : event.getY() >= 2 * third ? ClickArea.Bottom : ClickArea.Center;
        }
        // The area is recorded at ACTION_DOWN, and the click fires later on ACTION_UP, so the
        // listener sees where the press began.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), cx = w / 2;
        // The radius is half the shorter side and the circle is centred, so in a non-square view
        // it touches only the shorter edges.
        canvas.drawCircle(cx, h / 2, Math.min(w, h) / 2, circlePaint);
        textPaint.setTextSize(h / 10);
        // setTopText accepts null, and in that case the top label is skipped.
        if (topText != null) {
            canvas.drawText(topText, cx, h * 0.27f, textPaint);
        }
        canvas.drawText(bottomText, cx, h * 0.83f, textPaint);
        // The line sits at two-thirds of the height, the same boundary that separates Center from
        // Bottom in onTouchEvent. It uses the text paint, so it has the text colour.
        canvas.drawLine(0, h * 2 / 3, w, h * 2 / 3, textPaint);
        // The count uses a third of the height, more than three times the size of the labels,
        // which are drawn at a tenth.
        textPaint.setTextSize(h / 3);
        canvas.drawText(valueText, cx, h * 0.62f, textPaint);
    }
}
