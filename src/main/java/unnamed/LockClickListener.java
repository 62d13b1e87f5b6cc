/*
 * Click handler that calls Program.showUnlock and ignores which view was clicked.
 */
package unnamed;

import android.view.View;

import com.talvenix.bodybuilding.Program;

public final class LockClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
      Program.showUnlock();
    }
  }
