/*
 * A listener that serves two kinds of owner. As an insets listener, it treats owner as an
 * InsetsTracker and notifies the tracker's callbacks when the combined insets change. As a
 * Refreshable, it treats owner as a text field layout and copies a button's content description
 * into its tooltip. The owner must match the path used, or the cast throws ClassCastException.
 */
package unnamed;

import android.view.View;

import com.google.android.material.internal.CheckableImageButton;

import java.util.ArrayList;

public final class InsetsListener implements CheckableImageButton.a, ViewCompatUtil.ApplyInsetsListener, Refreshable {
    public final Object owner;

    public InsetsListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public WindowInsetsData onApplyInsets(View view, WindowInsetsData insets) {
        InsetsTracker tracker = (InsetsTracker) this.owner;
        ArrayList<InsetsTracker.Callback> callbacks = tracker.callbacks;

        WindowInsetsData.Impl insetsCompat = insets.impl;
        // Merges the insets for masks 519 and 64 with InsetValues.combine. The next line does the
        // same while ignoring visibility.
        InsetValues typeVisibilityInsets = InsetValues.combine(insetsCompat.getInsets(519), insetsCompat.getInsets(64));
        InsetValues typeImeOnInsets = InsetValues.combine(insetsCompat.getInsetsIgnoringVisibility(519), insetsCompat.getInsetsIgnoringVisibility(64));
        // Callbacks fire only when either merged value differs from the cached one. The cache is
        // updated first, so callbacks that read the tracker see the new values.
        if (!typeVisibilityInsets.equals(tracker.visibleInsets) || !typeImeOnInsets.equals(tracker.ignoringVisibilityInsets)) {
            tracker.visibleInsets = typeVisibilityInsets;
            tracker.ignoringVisibilityInsets = typeImeOnInsets;

            // Iterating from last to first means a callback that removes itself during the call
            // does not shift entries that are still to be visited.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onInsetsChanged(typeVisibilityInsets, typeImeOnInsets);
            }
        }

        // The insets are passed on unchanged, not consumed.
        return insets;
    }

    @Override
    public void onUpdate() {
        com.google.android.material.textfield.a layout = (com.google.android.material.textfield.a) this.owner;
        CheckableImageButton checkableImageButton = layout.n;
        CharSequence contentDescription = checkableImageButton.getContentDescription();
        // The CheckableImageButton taken from the layout gets its current content description as
        // tooltip text.
        TooltipHelper.setTooltipText(checkableImageButton, contentDescription);
    }
}
