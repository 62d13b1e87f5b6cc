/*
 * Subclass of FragmentViolation that forwards the fragment and string unchanged.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentHolder extends FragmentViolation {

  public FragmentHolder(Fragment fragment, String str) {
    super(fragment, str);
  }
}
