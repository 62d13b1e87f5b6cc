package unnamed;

import android.content.Intent;

/**
 * Starts an activity whose result comes back to the implementer.
 */
public interface ActivityLauncher {
    void startActivityForResult(Intent intent, int requestCode);
}
