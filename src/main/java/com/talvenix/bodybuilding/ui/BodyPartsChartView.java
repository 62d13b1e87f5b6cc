/*
 * Horizontal bar chart showing how training volume is shared among muscle groups. setData rebuilds
 * one BodyPart per entry of ResourceStrings.muscleGroups. It adds each exercise's volume weighted
 * by the exercise's muscle factor, then divides by the total so the shares add up to 1, and
 * records the largest share. onMeasure places the bar area in one half of the view. onDraw draws a
 * label, a percentage and a bar for each row, and mirrorX flips the layout for right-to-left text.
 */
package com.talvenix.bodybuilding.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.talvenix.bodybuilding.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLocale;
import unnamed.Exercise;
import unnamed.ExerciseRepository;
import unnamed.ResourceStrings;
import unnamed.ThemeColors;
import unnamed.WorkoutEntry;

public class BodyPartsChartView extends View {
    /**
     * Holds raw weighted sums while setData accumulates them and fractions of the total once it
     * has finished.
     */
    public ArrayList<BodyPart> bodyParts = new ArrayList<>();
    public final TextPaint textPaint;
    /**
     * Bounds of the widest "label," text; onDraw uses only its height, to position the baseline.
     */
    public final Rect maxTextBounds;
    /**
     * The width of " 100 %" reserves a column wide enough for any percentage.
     */
    public final Rect sampleTextBounds;
    /**
     * Bar area computed in onMeasure; negative offsets passed to mirrorX reach outside it into the
     * text half.
     */
    public final RectF contentRect = new RectF();
    public final Paint barPaint;
    public final int contentPadding;
    public final int padding;
    /**
     * Largest share after normalization, or 0 when there is no data.
     */
    public float maxValue;
    public boolean scaleToMax;

    public BodyPartsChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The parts must exist before the loop below measures their labels.
        loadParts();

        contentPadding = context.getResources().getDimensionPixelSize(R.dimen.m_content_padding);
        padding = context.getResources().getDimensionPixelSize(R.dimen.m_padding);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ThemeColors.getColor(R.attr.colorAccent));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ThemeColors.getColor(R.attr.colorAccent));
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.m_text_size_16));

        maxTextBounds = new Rect();

        for (BodyPart bp : bodyParts) {
            Rect bounds = new Rect();
            String text = new StringBuilder().append(bp.label).append(",").toString();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() > maxTextBounds.width()) {
                maxTextBounds.set(bounds);
            }
        }

        sampleTextBounds = new Rect();
        // 6 is the length of " 100 %".
        textPaint.getTextBounds(" 100 %", 0, 6, sampleTextBounds);
    }

    /**
     * In left-to-right layouts offsets grow rightward from the left edge, and in right-to-left
     * layouts they grow leftward from the right edge. With left = 200, an offset of -50 maps to
     * 150.
     */
    public final float mirrorX(float source) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            return contentRect.left + source;
        } else {
            return contentRect.right - source;
        }
    }

    public final void loadParts() {
        bodyParts = new ArrayList<>();
        for (String key : ResourceStrings.muscleGroups) {
            BodyPart bodyPart = new BodyPart();
            bodyPart.key = key;
            bodyPart.label = ResourceStrings.getStringByName(key);
            bodyPart.percent = 0.0f;
            bodyParts.add(bodyPart);
        }
    }

    /**
     * Exercises whose id is not found are skipped. Otherwise each group gains the exercise's
     * factor for that group times the exercise's volume.
     */
    public final void accumulate(WorkoutEntry.Exercise exercise) {
        Exercise source = ExerciseRepository.findExercise(exercise.id);
        if (source != null) {
            float volume = exercise.getVolume();
            for (String muscleGroup : ResourceStrings.muscleGroups) {
                BodyPart bodyPart = null;
                for (BodyPart part : bodyParts) {
                    if (part.key.equals(muscleGroup)) {
                        bodyPart = part;
                        break;
                    }
                }
                if (bodyPart != null) {
                    bodyPart.percent += source.getMuscle(muscleGroup) * volume;
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        RectF rect = contentRect;
        // Each row is barH tall from the content top, and rowBottom is the bottom edge of row i.
        // Bars are inset by padding/2 at the top and bottom.
        float barH = rect.height() / bodyParts.size();
        // The text baseline sits this far above the bottom of the row.
        float positionYDelta = maxTextBounds.height() / 2.5F;
        float barVert = ((float) padding) / 2.0f;
        int i = 0;
        for (BodyPart bp : bodyParts) {
            float rowBottom = rect.top + ((float) (i + 1)) * barH;
            // Groups with no volume are drawn at half opacity.
            int alpha = bp.percent == 0.0f ? 128 : 255;
            textPaint.setAlpha(alpha);
            // Text alignment is set in onMeasure, so the label ends one percentage column plus the
            // content padding beyond the bar edge, and the percentage ends at the content padding.
            canvas.drawText(bp.label, mirrorX((float) (-sampleTextBounds.width()) - contentPadding), rowBottom - positionYDelta, textPaint);
            canvas.drawText(NumberFormat.getPercentInstance(AppLocale.locale).format((double) bp.percent), mirrorX((float) (-contentPadding)), rowBottom - positionYDelta, textPaint);
            if (scaleToMax && maxValue != 0.0f) {
                // Dividing by maxValue lets the largest share fill the whole width. The extra 1px
                // keeps a sliver visible for zero shares.
                canvas.drawRect(mirrorX(0.0f), (rowBottom - barH) + barVert, mirrorX(rect.width() * bp.percent / maxValue + 1.0f), rowBottom - barVert, barPaint);
            } else {
                // Without scaling, the bar length is the share of the full width, so 0.25 fills a
                // quarter of it.
                canvas.drawRect(mirrorX(0.0f), (rowBottom - barH) + barVert, mirrorX((rect.width() * bp.percent) + 1.0f), rowBottom - barVert, barPaint);
            }
            i++;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RectF rect = contentRect;
        // Left to right: bars take the right half starting past the centre, and right-aligned text
        // ends just before them. Right to left: the mirror image, with bars in the left half.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            textPaint.setTextAlign(Paint.Align.RIGHT);

            float centerX = ((float) getMeasuredWidth()) / 2.0f;
            rect.set(centerX + (((float) contentPadding) / 2.0f), (float) getPaddingTop(), (float) (getMeasuredWidth() - getPaddingRight()), (float) (getMeasuredHeight() - getPaddingBottom()));
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);

            rect.set((float) getPaddingLeft(), (float) getPaddingTop(), (((float) getMeasuredWidth()) / 2.0f) - (((float) contentPadding) / 2.0f), (float) (getMeasuredHeight() - getPaddingBottom()));
        }
    }

    public void setData(WorkoutEntry workoutEntry) {
        setData(Collections.singletonList(workoutEntry));
    }

    public void setData(List<WorkoutEntry> workoutEntries) {
        loadParts();
        for (WorkoutEntry workoutEntry : workoutEntries) {
            for (WorkoutEntry.ExerciseItem item : workoutEntry.exercises) {
                // Superset elements are flattened and each is added as its own exercise.
                if (item.isSuperset()) {
                    for (WorkoutEntry.ExerciseItem element : ((WorkoutEntry.Superset) item).elements) {
                        accumulate((WorkoutEntry.Exercise) element);
                    }
                } else {
                    accumulate((WorkoutEntry.Exercise) item);
                }
            }
        }
        float totalPercent = 0.0f;
        for (BodyPart bp : bodyParts) {
            totalPercent += bp.percent;
        }
        // A total of zero is replaced by 1 to avoid division by zero, so every share stays 0 and
        // maxValue stays 0. Example: chest 30 and back 10 become 0.75 and 0.25, with maxValue
        // 0.75.
        float divider = totalPercent == 0.0f ? 1.0f : totalPercent;
        maxValue = 0.0f;
        for (BodyPart bp : bodyParts) {
            bp.percent /= divider;
            if (bp.percent > maxValue) {
                maxValue = bp.percent;
            }
        }
        // postInvalidate requests a redraw and can be called from any thread.
        postInvalidate();
    }

    public void setScaleToMax(boolean scaleToMax) {
        this.scaleToMax = scaleToMax;
        postInvalidate();
    }

    public static final class BodyPart {
        public String key;
        public String label;
        public float percent = 0.0f;
    }
}
