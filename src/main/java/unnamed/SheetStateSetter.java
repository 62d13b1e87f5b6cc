/*
 * Moves a SideSheetBehavior to a stored state and rejects states 1 and 2, which its error message
 * names DRAGGING and SETTLING. With no live view in the behavior's reference, it calls the
 * behavior's s method directly. Otherwise it runs a StateSettleTask immediately or posts it to the
 * view.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class SheetStateSetter implements ViewAction {
    public final SideSheetBehavior sheet;
    public final byte state;

    public SheetStateSetter(SideSheetBehavior sheetBehavior, int state) {
        this.sheet = sheetBehavior;
        // The state is narrowed to a byte, so values outside -128 to 127 wrap; for example, 300
        // becomes 44.
        this.state = (byte) state;
    }

    @Override
    public final boolean perform(View view) {
        byte state = this.state;
        if (state == 1 || state == 2) {
            String stateName = state == 1 ? "DRAGGING" : "SETTLING";
            throw new IllegalArgumentException(LayoutInflaterUtil.concat(new StringBuilder("STATE_"), stateName, " should not be set externally."));
        }
        SideSheetBehavior sheet = this.sheet;
        Reference viewRef = sheet.p;
        if (viewRef == null || viewRef.get() == null) {
            sheet.s(state);
        } else {
            View sheetView = (View) sheet.p.get();
            StateSettleTask settleRunnable = new StateSettleTask(sheet, state);
            ViewParent parent = sheetView.getParent();
            // Defer until layout when the parent is still laying out the attached sheet.
            if (parent == null || !parent.isLayoutRequested() || !sheetView.isAttachedToWindow()) {
                // If any of the three conditions holds, the task runs right away on the calling
                // thread.
                settleRunnable.run();
            } else {
                sheetView.post(settleRunnable);
            }
        }
        // Every call that gets past the state check returns true.
        return true;
    }
}
