/*
 * Told when a menu's mode changes, given only the menu.
 */
package menu;

public interface MenuModeListener {
    void onMenuModeChange(MenuModel menu);
}
