package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talvenix.bodybuilding.activities.SettingsActivity;

/**
 * OK of the "enter height and weight" dialog: opens the settings, where height and weight are set.
 */
public final class InputDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Dialog) dialog).getContext().startActivity(new Intent(((Dialog) dialog).getContext(), SettingsActivity.class));
    }
}
