/*
 * Click listener that sends one prebuilt menu item to the toolbar's Window.Callback. The
 * constructor builds a SimpleMenuItem from the toolbar's context and its title, and every click
 * reuses that item.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class OverflowMenuClickListener implements View.OnClickListener {
    public final androidx.appcompat.widget.g toolbar;
    public final SimpleMenuItem menuItem;

    public OverflowMenuClickListener(androidx.appcompat.widget.g toolbar) {
        this.toolbar = toolbar;
        Context context = toolbar.a.getContext();
        CharSequence title = toolbar.h;
        SimpleMenuItem menuItemImpl = new SimpleMenuItem();
        menuItemImpl.numericModifiers = 4096;
        menuItemImpl.alphabeticModifiers = 4096;
        menuItemImpl.iconTintList = null;
        menuItemImpl.iconTintMode = null;
        menuItemImpl.hasIconTint = false;
        menuItemImpl.hasIconTintMode = false;
        menuItemImpl.flags = 16;
        menuItemImpl.context = context;
        // The title is copied once here, so later changes to the toolbar's title do not reach the
        // menu item.
        menuItemImpl.title = title;
        this.menuItem = menuItemImpl;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.widget.g toolbar = this.toolbar;
        Window.Callback callback = toolbar.k;
        // The item is dispatched with feature id 0 only when a callback exists and the toolbar's l
        // flag is true.
        if (callback != null && toolbar.l) {
            callback.onMenuItemSelected(0, menuItem);
        }
    }
}
