package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.activities.ActivationActivity;

/**
 * Opens the activation screen (request 9481). Source 3 is MainFragment's activation bar, which is
 * started from its fragment so that MainFragment gets the result; 0, 1 and 2 are the plan editor's
 * read-only add rows.
 */
public final class ActivateListener implements View.OnClickListener {
    public final byte source;

    public ActivateListener(byte source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (source == 3) {
            FragmentManager.findFragment(v).startActivityForResult(new Intent(v.getContext(), ActivationActivity.class), 9481);
        } else {
            Program.showUnlock();
        }
    }
}
