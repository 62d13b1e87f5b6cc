/*
 * Animator listener overriding only the start callback; the other callbacks keep the adapter's
 * empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStartListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationStart(Animator animator) {
        throw null;
    }
}
