/*
 * Window and system-bar helpers: they toggle the keep-screen-on flag, read bar sizes from platform
 * dimension resources, combine bar and cutout insets, and hide or show the bars through the
 * WindowCompat insets controller. hideSystemBars and showSystemBars both log through
 * DisplayEvents.logFullscreen, passing false on hide and true on show. The size lookups return 0
 * when the platform lacks the named resource.
 */
package app.util;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.Window;

import com.cytaren.android.R;

import app.analytics.DisplayEvents;

import androidx.core.graphics.Insets;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class SystemBarsKt {
    // 128 is FLAG_KEEP_SCREEN_ON.
    public static final void allowScreenSleep(Window window) {
        window.clearFlags(128);
    }

    public static final void keepScreenOn(Window window) {
        window.addFlags(128);
    }

    public static final Insets getSystemBarInsets(WindowInsetsCompat windowInsets) {
        // Combining systemBars with displayCutout yields insets that cover both, so content padded
        // with them clears the bars and any cutout.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        return insets;
    }

    private static final WindowInsetsControllerCompat getWindowInsetsController(Window window) {
        WindowInsetsControllerCompat controller = androidx.core.view.WindowCompat.getInsetsController(window, window.getDecorView());
        return controller;
    }

    public static final int getNavigationBarHeight(Context context, int orientation) {
        // Orientation 1 reads navigation_bar_height; any other value reads
        // navigation_bar_height_landscape.
        String name = orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int identifier = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, so a missing resource gives
        // a height of 0 rather than an exception.
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final int getActionBarHeight(Context context) {
        // Reads a dimension compiled into the app, so no identifier lookup or fallback is
        // involved.
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }

    private static final WindowInsetsCompat getRootInsets(Window window) {
        // Returns null while the decor view is not attached to a window, and areSystemBarsHidden
        // then treats the bars as showing.
        return androidx.core.view.ViewCompat.getRootWindowInsets(window.getDecorView());
    }

    public static final boolean hasNavigationBar(Context context) {
        // When the platform config_showNavigationBar flag exists, its value decides the answer
        // directly.
        int identifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            return context.getResources().getBoolean(identifier);
        }
        // Without that flag, a device with a permanent menu key or a hardware back key is taken to
        // have no on-screen bar.
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        // Key code 4 is KEYCODE_BACK.
        return (hasPermanentMenuKey || KeyCharacterMap.deviceHasKey(4)) ? false : true;
    }

    public static final void hideSystemBars(Window window, String screen) {
        // setDecorFitsSystemWindows(false) lets content lay out under the bar area instead of
        // being inset by it.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat controller = getWindowInsetsController(window);
        controller.setSystemBarsBehavior(2);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        DisplayEvents.logFullscreen(screen, false);
    }

    /**
     * When there are no root insets, the bars count as showing. The result is true only when both
     * isVisible() checks fail.
     */
    public static final boolean areSystemBarsHidden(Window window) {
        WindowInsetsCompat rootInsets = getRootInsets(window);
        return (rootInsets == null || rootInsets.isVisible(WindowInsetsCompat.Type.navigationBars()) || rootInsets.isVisible(WindowInsetsCompat.Type.statusBars())) ? false : true;
    }

    /**
     * The same lightBars value goes to both light-bar setters, so the two calls never differ.
     */
    public static final void showSystemBars(Window window, boolean lightBars, String screen) {
        WindowInsetsControllerCompat controller = getWindowInsetsController(window);
        controller.setAppearanceLightNavigationBars(lightBars);
        controller.setAppearanceLightStatusBars(lightBars);
        controller.show(WindowInsetsCompat.Type.systemBars());
        DisplayEvents.logFullscreen(screen, true);
    }
}
