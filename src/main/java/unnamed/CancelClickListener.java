/*
 * Button listener whose click does nothing, so the dialog just closes.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
