/*
 * Runnable that applies a deferred change to a MaterialButton.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

// Mode 0 sets the payload as the button icon; any other mode runs the payload and restores the layout params.
public final class MaterialButtonTask implements Runnable {

  public final byte mode;
  public final MaterialButton button;
  public final Object payload;

  public MaterialButtonTask(MaterialButton button, Object payload, byte mode) {
    this.mode = mode;
    this.button = button;
    this.payload = payload;
  }

  @Override
  public void run() {
    byte mode = this.mode;
    Object payload = this.payload;
    MaterialButton button = this.button;
    switch (mode) {
      case 0:
        int[] states = MaterialButton.V;
        // The payload must be a Drawable or null, or the cast throws ClassCastException.
        button.setIcon((Drawable) payload);
        break;
      default:
        ((Runnable) payload).run();
        states = MaterialButton.V;
        LinearLayout.LayoutParams layoutParams = button.K;
        // Saved params are applied only when present and then cleared, so a second run skips this;
        // requestLayout always runs.
        if (layoutParams != null) {
          button.setLayoutParams(layoutParams);
          button.K = null;
          button.H = -2.14748365E9f;
        }
        button.requestLayout();
        break;
    }
  }
}
