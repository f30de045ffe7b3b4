/*
 * Window and inset helpers. They toggle the keep-screen-on flag, read system bar and cutout
 * insets, look up bar heights from platform dimension resources, and detect whether a navigation
 * bar is present. They also hide or show the system bars through WindowInsetsControllerCompat,
 * logging each fullscreen change to DisplayEvents. Platform resources are looked up by name with
 * getIdentifier, and when a lookup finds nothing, the heights come back as 0 and hasNavigationBar
 * falls back to checking device keys.
 */
package app.support;

import app.analytics.DisplayEvents;

import android.content.Context;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;

import com.cytaren.android.R;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class WindowInsetsKt {
    public static final void clearKeepScreenOn(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static final void keepScreenOn(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static final Insets getSystemBarInsets(WindowInsetsCompat insetsCompat) {
        Intrinsics.checkNotNullParameter(insetsCompat, "<this>");
        // Combines system bars with the display cutout, so padding from these insets keeps content
        // clear of both.
        Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        return insets;
    }

    private static final WindowInsetsControllerCompat getInsetsController(Window window) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        Intrinsics.checkNotNullExpressionValue(controller, "getInsetsController(...)");
        return controller;
    }

    public static final int getNavigationBarHeight(Context context, int orientation) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value reads the landscape
        // height.
        String name = orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int identifier = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the resource doesn't exist, and this method then returns a
        // height of 0.
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final int getStatusBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static final int getActionBarHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // A fixed dimension resource, not the measured height of an actual toolbar.
        return context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }

    private static final WindowInsetsCompat getDecorInsets(Window window) {
        // Null when the decor view isn't attached to a window yet.
        return androidx.core.view.ViewCompat.getRootWindowInsets(window.getDecorView());
    }

    public static final boolean hasNavigationBar(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The platform config flag decides when it exists. Otherwise, a device with no permanent
        // menu key and no hardware back key (key code 4, KEYCODE_BACK) is assumed to draw an
        // on-screen navigation bar.
        int identifier = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (identifier > 0) {
            return context.getResources().getBoolean(identifier);
        }
        boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        return (hasPermanentMenuKey || hasBackKey) ? false : true;
    }

    public static final void hideSystemBars(Window window, String screen) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        Intrinsics.checkNotNullParameter(screen, "screen");
        // Lets content draw behind the bars, so the layout doesn't jump when they hide.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat insetsController = getInsetsController(window);
        // 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, so an edge swipe shows the bars only
        // temporarily.
        insetsController.setSystemBarsBehavior(2);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        DisplayEvents.logFullscreen(screen, false);
    }

    public static final boolean areSystemBarsVisible(Window window) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        WindowInsetsCompat decorInsets = getDecorInsets(window);
        // Insets that aren't available yet make the method report false.
        if (decorInsets == null) {
            return false;
        }
        // True only when neither the navigation bar nor the status bar is visible, so a single
        // visible bar gives false.
        return !(decorInsets.isVisible(WindowInsetsCompat.Type.navigationBars()) || decorInsets.isVisible(WindowInsetsCompat.Type.statusBars()));
    }

    public static final void showSystemBars(Window window, boolean lightBars, String screen) {
        Intrinsics.checkNotNullParameter(window, "<this>");
        Intrinsics.checkNotNullParameter(screen, "screen");
        WindowInsetsControllerCompat insetsController = getInsetsController(window);
        // lightBars true asks for dark icons on both bars, for a light background.
        // decorFitsSystemWindows isn't restored here, so content keeps drawing behind the bars.
        insetsController.setAppearanceLightNavigationBars(lightBars);
        insetsController.setAppearanceLightStatusBars(lightBars);
        insetsController.show(WindowInsetsCompat.Type.systemBars());
        // The flag logged is true when showing and false when hiding.
        DisplayEvents.logFullscreen(screen, true);
    }
}
