/*
 * Integer stepper laid out in a row: a dash to decrement, the value text, and a plus to increment.
 * A click changes the value by step, clamps it to the min/max range, refreshes the display and
 * notifies the listener. refresh formats the value for AppLocale and hides whichever button has
 * reached its bound. The setters refresh the display but never notify the listener.
 */
package com.talvenix.bodybuilding.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import java.text.NumberFormat;

import unnamed.AppLocale;
import unnamed.ThemeColors;

public class HorizontalPicker extends LinearLayout {
    public final TextView decrementView;
    public final TextView incrementView;
    public final TextView valueView;
    public int step = 1;
    public int max = Integer.MAX_VALUE;
    public int min = 0;
    public int value = 0;
    public ValueChangeListener listener;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The layout's XML attributes are also passed to each child TextView, so they apply to the
        // children as well.
        decrementView = new TextView(context, attrs);
        decrementView.setText("\u2014");
        decrementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        decrementView.setTextColor(ThemeColors.getColor(R.attr.theme_color_400));
        decrementView.setGravity(Gravity.CENTER_VERTICAL);
        decrementView.setPaddingRelative(Program.toPixels(16.0F), 0, Program.toPixels(20.0F), 0);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative end margin pulls the dash toward the value, overlapping part of its padding.
		params.setMarginEnd(Program.toPixels(-18.0F));
		params.gravity = Gravity.CENTER_VERTICAL;
        addView(decrementView, params);

        valueView = new TextView(context, attrs);
        valueView.setText("0");
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        valueView.setTextColor(ThemeColors.getColor(R.attr.colorAccent));
        valueView.setGravity(Gravity.CENTER);
		// Fixed 48dp width keeps the buttons in place as the number of digits changes.
		LayoutParams lParams = new LayoutParams(Program.toPixels(48.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		lParams.gravity = Gravity.CENTER_VERTICAL;
        addView(valueView, lParams);

        incrementView = new TextView(context, attrs);
        incrementView.setText("+");
        incrementView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        incrementView.setTextColor(ThemeColors.getColor(R.attr.theme_color_400));
        incrementView.setGravity(Gravity.CENTER_VERTICAL);
        incrementView.setPaddingRelative(Program.toPixels(20.0F), 0, Program.toPixels(16.0F), 0);
		LayoutParams lParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Mirrors the dash: a negative start margin pulls the plus toward the value.
		lParams1.setMarginStart(Program.toPixels(-18.0F));
		lParams1.gravity = Gravity.CENTER_VERTICAL;
        addView(incrementView, lParams1);

        decrementView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clamped to min, so with min 0, step 5 and value 3 the result is 0.
                value -= step;
                if (value < min) {
                    value = min;
                }
                refresh();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
        });

        incrementView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                value += step;
                if (value > max) {
                    value = max;
                }
                refresh();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
        });

        refresh();
    }

    public final void refresh() {
        valueView.setText(NumberFormat.getInstance(AppLocale.locale).format((long) value));
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when a
        // bound is reached.
        decrementView.setVisibility(value <= min ? INVISIBLE : VISIBLE);
        incrementView.setVisibility(value >= max ? INVISIBLE : VISIBLE);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
        refresh();
    }

    public void setStep(int step) {
        this.step = step;
        refresh();
    }

    public void setMax(int max) {
        this.max = max;
        // The current value is clamped without a listener call: value 10 and setMax(8) leave it at
        // 8.
        if (value > max) {
            value = max;
        }
        refresh();
    }

    public void setMin(int min) {
        this.min = min;
        if (value < min) {
            value = min;
        }
        refresh();
    }

    public void setValue(int value) {
        // Stored as given; only the click handlers, setMin and setMax clamp the value.
        this.value = value;
        refresh();
    }

    /**
     * Receives the new value after each button click.
     */
    public static abstract class ValueChangeListener {
        public abstract void onValueChanged(int value);
    }
}
