/*
 * Holds the application Context in static fields so code without a Context can load colors, color
 * lists, drawables, integers and strings. initialize must run before any loader; until then
 * appContext is unset and every loader throws UninitializedPropertyAccessException. The same call
 * caches the platform's short, medium and long animation durations, which isAnimationDisabled and
 * the animation getters read. Each one-argument loader goes through a $default variant that fills
 * in the app context's theme and then calls the themed overload, which delegates to ResourceUtils.
 */
package app.util;

import android.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cytaren.android.util.SupernoteDevice;

import kotlin.jvm.internal.Intrinsics;

public final class AppResources {
    /**
     * Set by initialize and read by every loader.
     */
    private static Context appContext;
    public static final AppResources INSTANCE = new AppResources();
    /**
     * Remain 0 until initialize fills them in.
     */
    private static int longAnimTime;
    private static int mediumAnimTime;
    private static int shortAnimTime;

    private AppResources() {
    }

    public static final int getShortAnimTime() {
        return shortAnimTime;
    }

    public static final int getLongAnimTime() {
        return longAnimTime;
    }

    public static final int getColor(int id) {
        // Mask 2 marks the theme as omitted, so the app context's theme is used.
        return getColor$default(id, null, 2, null);
    }

    public static final int getColor(int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        // An unset appContext ends in an exception here rather than in a null dereference later.
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        return ResourceUtils.getColor(context, id, theme);
    }

    public static /* synthetic */ int getColor$default(int id, Resources.Theme theme, int mask, Object ignored) {
        // Bit 2 set means no theme was passed; otherwise the given theme is kept.
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }
            theme = context.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }
        return getColor(id, theme);
    }

    public static final ColorStateList getColorStateList(int id) {
        return getColorStateList$default(id, null, 2, null);
    }

    public static final ColorStateList getColorStateList(int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        ColorStateList themedColorStateList = ResourceUtils.getColorStateList(context, id, theme);
        // Fails with NullPointerException if the lookup yields no list.
        Intrinsics.checkNotNull(themedColorStateList);
        return themedColorStateList;
    }

    public static /* synthetic */ ColorStateList getColorStateList$default(int id, Resources.Theme theme, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }
            theme = context.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }
        return getColorStateList(id, theme);
    }

    public static final Drawable getDrawable(int id) {
        return getDrawable$default(id, null, 2, null);
    }

    public static final Drawable getDrawable(int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        Drawable themedDrawable = ResourceUtils.getThemedDrawable(context, id, theme);
        // Likewise fails when no drawable is found for the id.
        Intrinsics.checkNotNull(themedDrawable);
        return themedDrawable;
    }

    public static /* synthetic */ Drawable getDrawable$default(int id, Resources.Theme theme, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }
            theme = context.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }
        return getDrawable(id, theme);
    }

    public static final int getInteger(int id) {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        return context.getResources().getInteger(id);
    }

    public static final String getString(int id) {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        String string = context.getString(id);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A later call replaces the stored context; the durations are reloaded only when the
        // device check below is false.
        appContext = context;
        // Animation times stay 0 when animations are disabled.
        if (!SupernoteDevice.isSupernoteDevice()) {
            // These come from android.R, the platform's own config values, not the app's
            // resources.
            shortAnimTime = context.getResources().getInteger(R.integer.config_shortAnimTime);
            mediumAnimTime = context.getResources().getInteger(R.integer.config_mediumAnimTime);
            longAnimTime = context.getResources().getInteger(R.integer.config_longAnimTime);
        }
    }

    public static final boolean isAnimationDisabled() {
        // Only the short duration is checked. It is 0 before initialize, when initialize skipped
        // loading, and when the platform itself reports 0.
        return shortAnimTime == 0;
    }
}
