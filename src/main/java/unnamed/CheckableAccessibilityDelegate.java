/*
 * Reports a CheckableImageButton's state to accessibility services: the event's checked flag comes
 * from the button's k, and the node's checkable and checked flags from l and k, read afresh on
 * each call.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;

public final class CheckableAccessibilityDelegate extends AccessibilityDelegateBase {
    public final CheckableImageButton checkableButton;

    public CheckableAccessibilityDelegate(CheckableImageButton checkableImageButton) {
        this.checkableButton = checkableImageButton;
    }

    @Override
    public final void onInitializeEvent(View view, AccessibilityEvent accessibilityEvent) {
        // The base delegate fills the event first, so the checked flag set after it is the one
        // that stays.
        super.onInitializeEvent(view, accessibilityEvent);
        accessibilityEvent.setChecked(this.checkableButton.k);
    }

    @Override
    public final void onInitializeNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        // Calls originalDelegate directly rather than super, then sets the two flags on the
        // wrapped info.
        originalDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.info);
        nodeInfo.info.setCheckable(this.checkableButton.l);
        nodeInfo.info.setChecked(this.checkableButton.k);
    }
}
