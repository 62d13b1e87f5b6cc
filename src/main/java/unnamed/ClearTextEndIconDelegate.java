/*
 * Runs a clear-text icon at the end of a text input: it supplies the icon, its content description
 * and its listeners, and it fades and scales the icon in or out. To be visible, the text field or
 * the icon must have focus, and the text must be non-empty or endLayout.w must be set. setUp must
 * run before animateIcon, because it builds the show set and the fade-out animator that
 * animateIcon starts and cancels. While endLayout.w is null, text changes drive the animation;
 * while it is set, suffix visibility changes do.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.talvenix.bodybuilding.R;

public final class ClearTextEndIconDelegate extends EndIconDelegate {
    public final ClickListener clearClickListener = new ClickListener(this, (byte) 0);
    public AnimatorSet animatorSet;
    public final int durationMedium;
    public final TimeInterpolator emphasizedInterpolator;
    public final int durationShort;
    public ValueAnimator fadeOutAnimator;
    /**
     * One instance serves as the focus listener for both the field and the icon.
     */
    public final FocusListener focusChangeListener = new FocusListener(this);
    public final TimeInterpolator linearInterpolator;
    public EditText editText;

    public ClearTextEndIconDelegate(com.google.android.material.textfield.a textInputLayout) {
        super(textInputLayout);
        // 100 and 150 are fallbacks passed to the resolver; the results become the fade and scale
        // durations in setUp.
        this.durationShort = MotionDurations.resolve(textInputLayout.getContext(), R.attr.motionDurationShort3, 100);
        this.durationMedium = MotionDurations.resolve(textInputLayout.getContext(), R.attr.motionDurationShort3, 150);
        this.linearInterpolator = MotionEasings.resolve(textInputLayout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolators.LINEAR);
        this.emphasizedInterpolator = MotionEasings.resolve(textInputLayout.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolators.EMPHASIZED);
    }

    @Override
    public final void onEditTextChanged() {
        // While endLayout.w is set, onSuffixVisibilityChanged drives the icon, so text edits are
        // ignored here.
        if (endLayout.w != null) {
            return;
        }
        animateIcon(shouldShowEndIcon());
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawableRes() {
        return R.drawable.mtrl_ic_cancel;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusChangeListener() {
        return this.focusChangeListener;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clearClickListener;
    }

    @Override
    public final View.OnFocusChangeListener getIconFocusChangeListener() {
        return this.focusChangeListener;
    }

    @Override
    public final void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // Visibility is set at once, with no animation, from the newly attached field's state.
        textInputLayout.setEndIconVisible(shouldShowEndIcon());
    }

    @Override
    public final void onSuffixVisibilityChanged(boolean z) {
        // Counterpart of onEditTextChanged: suffix changes animate only while endLayout.w is set,
        // and z is used as the target as it stands.
        if (endLayout.w == null) {
            return;
        }
        animateIcon(z);
    }

    @Override
    public final void setUp() {
        // The show set plays a scale from 0.8 to 1 with emphasized easing over durationMedium,
        // together with a linear fade from 0 to 1 over durationShort.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleAnimator.setInterpolator(this.emphasizedInterpolator);
        scaleAnimator.setDuration(this.durationMedium);
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(this.linearInterpolator);
        fadeInAnimator.setDuration(this.durationShort);
        fadeInAnimator.addUpdateListener(new ValueUpdateListener(this, (byte) 0));
        AnimatorSet animatorSet = new AnimatorSet();
        this.animatorSet = animatorSet;
        animatorSet.playTogether(scaleAnimator, fadeInAnimator);
        this.animatorSet.addListener(new AnimationStateListener(this, (byte) 0));
        // The hide path is a fade from 1 to 0 only, with no scale-down.
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(this.linearInterpolator);
        fadeOutAnimator.setDuration(this.durationShort);
        fadeOutAnimator.addUpdateListener(new ValueUpdateListener(this, (byte) 0));
        this.fadeOutAnimator = fadeOutAnimator;
        fadeOutAnimator.addListener(new AnimationEndListener(this, (byte) 1));
    }

    @Override
    public final void tearDown() {
        if (this.editText != null) {
            // Posted rather than run now, so the action runs later on the field's message queue.
            this.editText.post(new PostedAction(this, (byte) 1));
        }
    }

    /**
     * When endLayout.d() already equals z, the animator is started and ended at once, which snaps
     * it to its end values. A show request while the show set is running does nothing. Each
     * direction cancels the other before starting, so the two never run together.
     */
    public final void animateIcon(boolean z) {
        int skip;
        if (this.endLayout.d() == z) {
            skip = 1;
        } else {
            skip = 0;
        }
        if (z && !this.animatorSet.isRunning()) {
            this.fadeOutAnimator.cancel();
            this.animatorSet.start();
            if (skip != 0) {
                this.animatorSet.end();
                return;
            }
            return;
        }
        if (!z) {
            this.animatorSet.cancel();
            this.fadeOutAnimator.start();
            if (skip != 0) {
                this.fadeOutAnimator.end();
            }
        }
    }

    /**
     * Example: field focused, empty text and endLayout.w null gives false; typing one character
     * gives true. Without focus on either view the result is false whatever the text, and with no
     * attached field it is false.
     */
    public final boolean shouldShowEndIcon() {
        boolean z;
        boolean z2;
        EditText editText = this.editText;
        if (editText != null) {
            if (editText.hasFocus()) {
                z = true;
            } else {
                z = this.endIconView.hasFocus();
            }
            if (this.editText.getText().length() > 0) {
                z2 = true;
            } else {
                z2 = false;
            }
            if (endLayout.w != null) {
                z2 = true;
            }
            if (!z) {
                return false;
            }
            if (z2) {
                return true;
            }
            return false;
        }
        return false;
    }
}
