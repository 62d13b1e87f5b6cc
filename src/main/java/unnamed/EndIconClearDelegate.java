/*
 * Clears this delegate's hooks from the text-input layout: it sets the layout's v to null and
 * removes long-click handling from its button n.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class EndIconClearDelegate extends BaseEndIconDelegate {
  public EndIconClearDelegate(
      com.google.android.material.textfield.a textInputLayout) {
    super(textInputLayout);
  }

  @Override
  public final void tearDown() {
    com.google.android.material.textfield.a layout = endLayout;
    layout.v = null;
    CheckableImageButton checkableImageButton = layout.n;
    checkableImageButton.setOnLongClickListener(null);
    IconViews.setLongClickListener(checkableImageButton, null);
  }
}
