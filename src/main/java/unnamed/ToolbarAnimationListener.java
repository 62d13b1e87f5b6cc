/*
 * Copies each animated float to the collapsing drawable's elevation, and to the drawable in
 * appBar.x as well when that is also an ElevationDrawable.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

public final class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final ElevationDrawable collapsingDrawable;

    public ToolbarAnimationListener(AppBarLayout appBarLayout, ElevationDrawable elevationDrawable) {
        this.appBar = appBarLayout;
        this.collapsingDrawable = elevationDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.collapsingDrawable.setElevation(floatValue);
        // x is read again on each frame, so a drawable swapped in mid-animation is picked up.
        Drawable drawable = this.appBar.x;
        if (drawable instanceof ElevationDrawable) {
            ((ElevationDrawable) drawable).setElevation(floatValue);
        }
    }
}
