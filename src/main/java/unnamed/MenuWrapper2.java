/*
 * Wraps menu items and submenus of the Support types in MenuItemWrapper and SubMenuWrapper objects
 * built with the stored context. It keeps one wrapper per original in a lazily created map, so
 * repeated calls on the same original return the same wrapper object.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapper2 {
    public final Context context;

    /**
     * Both maps stay null until the first wrap of their kind.
     */
    public ArrayMap<SupportMenuItem, MenuItem> menuItemCache;
    public ArrayMap<SupportSubMenu, SubMenu> subMenuCache;

    public MenuWrapper2(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem item) {
        if (item instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem) item;
            if (menuItemCache == null) {
                menuItemCache = new ArrayMap<>();
            }
            // The wrapped original is the key; only a miss builds and stores a new wrapper.
            MenuItem menuItem = menuItemCache.get(supportMenuItem);
            if (menuItem == null) {
                menuItem = new MenuItemWrapper(context, supportMenuItem);
                menuItemCache.put(supportMenuItem, menuItem);
            }
            return menuItem;
        }
        // Items that are not SupportMenuItem are returned unchanged and never enter the cache.
        return item;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
            if (subMenuCache == null) {
                subMenuCache = new ArrayMap<>();
            }
            SubMenu wrapper = subMenuCache.get(supportSubMenu);
            if (wrapper == null) {
                wrapper = new SubMenuWrapper(context, supportSubMenu);
                subMenuCache.put(supportSubMenu, wrapper);
            }
            return wrapper;
        }
        // Same rule for submenus: non-Support submenus pass through unchanged.
        return subMenu;
    }
}
