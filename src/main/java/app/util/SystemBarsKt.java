package app.util;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.Window;

import com.cytaren.android.R;

import app.analytics.DisplayEvents;

import d0.d_2;

import m0.c1_2;
import m0.f1_2;

/**
 * The literal 128 in both methods below must stay the same flag, so that allowScreenSleep undoes
 * exactly what keepScreenOn sets.
 */
public abstract class SystemBarsKt {
    // 128 is FLAG_KEEP_SCREEN_ON.
    public static final void allowScreenSleep(Window window) {
        window.clearFlags(128);
    }

    public static final void keepScreenOn(Window window) {
        window.addFlags(128);
    }

    public static final d_2 getSystemBarInsets(c1_2 windowInsets) {
        d_2 insets = windowInsets.f(c1_2.n_2.g() | c1_2.n_2.a());
        return insets;
    }

    private static final f1_2 getWindowInsetsController(Window window) {
        f1_2 controller = m0.w0_2.a(window, window.getDecorView());
        return controller;
    }

    /**
     * An orientation of 1 is Configuration.ORIENTATION_PORTRAIT, and every other value reads the
     * landscape dimension. getIdentifier returns 0 for an unknown name, so a platform without the
     * resource yields 0 rather than throwing.
     */
    public static final int getNavigationBarHeight(Context context, int orientation) {
        String name = orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int identifier = context.getResources().getIdentifier(name, "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Returns 0 when the platform defines no status_bar_height resource.
     */
    public static final int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final int getActionBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }

    private static final c1_2 getRootInsets(Window window) {
        return m0.k0_2.D(window.getDecorView());
    }

    /**
     * The platform config flag decides when it exists. Otherwise a device with a permanent menu
     * key or a hardware back key is taken to have no on-screen navigation bar.
     */
    public static final boolean hasNavigationBar(Context context) {
        int identifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            return context.getResources().getBoolean(identifier);
        }
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        // Key code 4 is KEYCODE_BACK.
        return (hasPermanentMenuKey || KeyCharacterMap.deviceHasKey(4)) ? false : true;
    }

    public static final void hideSystemBars(Window window, String screen) {
        m0.w0_2.b(window, false);
        f1_2 controller = getWindowInsetsController(window);
        controller.e(2);
        controller.a(c1_2.n_2.g());
        DisplayEvents.logFullscreen(screen, false);
    }

    /**
     * When there are no root insets, the bars count as showing. The result is true only when both
     * p() checks fail.
     */
    public static final boolean areSystemBarsHidden(Window window) {
        c1_2 rootInsets = getRootInsets(window);
        return (rootInsets == null || rootInsets.p(c1_2.n_2.e()) || rootInsets.p(c1_2.n_2.f())) ? false : true;
    }

    /**
     * The same lightBars value goes to both c() and d(), so the two calls never differ.
     */
    public static final void showSystemBars(Window window, boolean lightBars, String screen) {
        f1_2 controller = getWindowInsetsController(window);
        controller.c(lightBars);
        controller.d(lightBars);
        controller.f(c1_2.n_2.g());
        DisplayEvents.logFullscreen(screen, true);
    }
}
