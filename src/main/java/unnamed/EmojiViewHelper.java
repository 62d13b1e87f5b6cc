package unnamed;

import com.android.billingclient.api.BillingSetupListener;

/**
 * The billing setup listener. The mode records which role this instance was built for, and
 * target and helper hold that role's objects: helper the ProgramPermissions, target the Runnable
 * to run once connected.
 */
public final class EmojiViewHelper implements BillingSetupListener {
    public final byte mode;
    public Object target;
    public Object helper;

    // The two objects are stored swapped: the first is the helper, the second the target
    public EmojiViewHelper(Object obj, Object obj2, byte b, boolean z) {
        this.mode = b;
        this.target = obj2;
        this.helper = obj;
    }

    @Override
    public final void onSetupFinished(com.android.billingclient.api.d result) {
        // Only when result.a is 0 is the connection flagged and target run; any other value leaves
        // both untouched.
        if (result.a == 0) {
            ((ProgramPermissions) this.helper).connected = true;
            ((Runnable) this.target).run();
        }
    }

    /**
     * Only clears the flag; target is not run here.
     */
    @Override
    public final void onServiceDisconnected() {
        ((ProgramPermissions) this.helper).connected = false;
    }
}
