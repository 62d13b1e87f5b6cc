/*
 * Abstract supplier of a context, a name and two ObjectFormatter targets, primary and secondary.
 */
package unnamed;

import android.content.Context;

public abstract class SheetConfig {
    public abstract Context getContext();

    public abstract String getName();

    public abstract ObjectFormatter getPrimaryTarget();

    public abstract ObjectFormatter getSecondaryTarget();
}
