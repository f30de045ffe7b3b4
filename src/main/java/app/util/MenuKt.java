/*
 * Toggles a menu item's visibility by id; findItem returns null for an unknown id, and the
 * resulting exception is logged and swallowed, so it does not reach the caller.
 */
package app.util;

import android.view.Menu;

import app.logging.ExceptionLogger;

public abstract class MenuKt {
    public static final void hideMenuItem(Menu menu, int itemId) {
        try {
            menu.findItem(itemId).setVisible(false);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "Menu", "Error finding action: " + itemId);
        }
    }

    public static final void showMenuItem(Menu menu, int itemId) {
        try {
            menu.findItem(itemId).setVisible(true);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "Menu", "Error finding action: " + itemId);
        }
    }
}
