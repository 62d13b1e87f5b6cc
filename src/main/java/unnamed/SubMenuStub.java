/*
 * Supplies a SubMenu built on BaseMenu from a context and a menu entry, in which every header,
 * icon and item method overridden here throws at once.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Submenu whose operations are not supported; every call throws.
 */
public final class SubMenuStub extends BaseMenu implements SubMenu {

  public SubMenuStub(Context context, MenuEntry menuItem) {
    super(context, menuItem);
  }

  @Override
  public final void clearHeader() {
    // throw null raises a NullPointerException, because throwing a null reference does that in
    // Java.
    throw null;
  }

  @Override
  public final MenuItem getItem() {
    throw null;
  }

  @Override
  public final SubMenu setHeaderIcon(Drawable icon) {
    // Both setHeaderIcon overloads throw before they read their argument, so no SubMenu is ever
    // returned for chaining.
    throw null;
  }

  @Override
  public final SubMenu setHeaderIcon(int iconRes) {
    throw null;
  }

  @Override
  public final SubMenu setHeaderTitle(CharSequence title) {
    throw null;
  }

  @Override
  public final SubMenu setHeaderTitle(int titleRes) {
    throw null;
  }

  /**
   * Like the title and icon setters, this throws, and the view passed in is never used.
   */
  @Override
  public final SubMenu setHeaderView(View view) {
    throw null;
  }

  @Override
  public final SubMenu setIcon(Drawable icon) {
    throw null;
  }

  @Override
  public final SubMenu setIcon(int iconRes) {
    throw null;
  }
}
