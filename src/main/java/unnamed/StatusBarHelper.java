/*
 * Turns on light status-bar appearance; the mask is that same flag, so other appearance bits stay
 * unchanged.
 */
package unnamed;

import android.view.WindowInsetsController;

public final class StatusBarHelper {
	public static void setLightStatusBar(WindowInsetsController controller) {
		controller.setSystemBarsAppearance(
			WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
			WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
		);
	}
}
