/*
 * Saved-state provider whose behaviour is chosen by a type byte fixed at construction. Type 0
 * treats target as androidx.fragment.app.h and returns an empty Bundle. Any other value casts
 * target to androidx.fragment.app.l and returns its V result.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;

public final class FragmentSaveStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final byte type;
    public final Object target;

    public FragmentSaveStateProvider(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        switch (type) {
            case 0:
                androidx.fragment.app.h fragment = (androidx.fragment.app.h) target;
                int i = androidx.fragment.app.h.F;
                while (androidx.fragment.app.h.u(fragment.t())) {
                }
                // Passes ON_STOP to the target's B before returning a Bundle with no entries.
                fragment.B.f(Lifecycle.Event.ON_STOP);
                return new Bundle();
            default:
                // A target of the wrong class throws ClassCastException here.
                return ((androidx.fragment.app.l) target).V();
        }
    }
}
