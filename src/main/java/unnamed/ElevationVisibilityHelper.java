/*
 * Constraint helper view that, once attached to a ConstraintLayout, passes its own visibility and
 * elevation on to the views it references. Two flags, read from XML attributes in g, decide which
 * of the two is passed on. With neither flag set, attaching does nothing extra. Later changes to
 * this helper's visibility or elevation call d with the parent ConstraintLayout; any other kind of
 * parent is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ElevationVisibilityHelper extends androidx.constraintlayout.widget.c {

    public boolean applyVisibility;
    public boolean applyElevation;

    public ElevationVisibilityHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void e(ConstraintLayout container) {
        d(container);
    }

    @Override
    public void g(AttributeSet attrs) {
        super.g(attrs);
        // Without XML attributes, both flags stay false.
        if (attrs == null)
            return;

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, LayoutStyleable.attributes);
        final int count = typedArray.getIndexCount();
        // Only attributes present in the XML are listed. Presence alone sets a flag; the
        // attribute's value is never read.
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == 6) {
                applyVisibility = true;
            } else if (attr == 22) {
                applyElevation = true;
            }
        }
        // The TypedArray must be recycled after the loop and not touched afterwards.
        typedArray.recycle();
    }

    public void applyLayout(LayoutParamsHolder container, int layoutDirection, int width) {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (applyVisibility || applyElevation) {
            ViewParent parent = getParent();
            // A parent that is not a ConstraintLayout gets nothing applied.
            if (parent instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) parent;
                int visibility = getVisibility();

                float elevation = getElevation();
                // Pass this helper's visibility and elevation on to every referenced view
                for (int i = 0; i < this.i; i++) {
                    int id = h[i];
                    // Ids with no matching view in the parent are skipped.
                    View view = constraintLayout.h.get(id);
                    if (view != null) {
                        if (applyVisibility) {
                            view.setVisibility(visibility);
                        }
                        if (applyElevation && elevation > 0) {
                            // Elevation is added to the view's current translationZ, so a view at
                            // 2 with a helper elevation of 4 ends at 6. Zero or negative elevation
                            // leaves the view alone.
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            d((ConstraintLayout) parent);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ConstraintLayout) {
            d((ConstraintLayout) parent);
        }
    }
}
