/*
 * Receives item clicks, returning whether each was handled, and menu mode changes.
 */
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemClick(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}
