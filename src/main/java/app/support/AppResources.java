/*
 * Process-wide holder of a Context and the system animation durations, so code without a Context
 * can resolve colors, color state lists, drawables, integers and strings. init must run first;
 * until then every lookup throws UninitializedPropertyAccessException for appContext. Each
 * one-argument lookup passes a mask of 2 to its $default variant. That variant fills in the theme
 * from appContext.getTheme(), then delegates to the two-argument form and on to ResourceHelper.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cytaren.android.util.SupernoteDevice;

public final class AppResources {
    public static final AppResources INSTANCE = new AppResources();

    /**
     * Set only by init and read by every lookup.
     */
    private static Context appContext;
    /**
     * Zero until an init on a non-Supernote device reads config_shortAnimTime;
     * areAnimationsDisabled relies on that zero.
     */
    private static int shortAnimTime;
    private static int mediumAnimTime;
    private static int longAnimTime;

    private AppResources() {
    }

    public static final int getShortAnimTime() {
        return shortAnimTime;
    }

    public static final int getLongAnimTime() {
        return longAnimTime;
    }

    public static final int getColor(int colorResId) {
        return getColor$default(colorResId, null, 2, null);
    }

    public static final int getColor(int colorResId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        Context context = appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }

        return ResourceHelper.getColor(context, colorResId, theme);
    }

    public static /* synthetic */ int getColor$default(int colorResId, Resources.Theme theme, int mask, Object marker) {
        // Bit 2 marks the theme argument as omitted, so the passed theme, which is null from the
        // one-argument call, is replaced by the app context's theme.
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }

            theme = context.getTheme();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }

        return getColor(colorResId, theme);
    }

    /**
     * Resolves against the app context's theme, exactly as getColor(int) does.
     */
    public static final int getColorWithTheme(int colorResId) {
        return getColor(colorResId);
    }

    public static final ColorStateList getColorStateList(int colorResId) {
        return getColorStateList$default(colorResId, null, 2, null);
    }

    public static final ColorStateList getColorStateList(int colorResId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        Context context = appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        ColorStateList result = ResourceHelper.getColorStateList(context, colorResId, theme);
        // ResourcesCompat can return null for a color state list; this check turns that into an
        // exception, so callers get a non-null list or a throw.
        kotlin.jvm.internal.Intrinsics.checkNotNull(result);
        return result;
    }

    public static /* synthetic */ ColorStateList getColorStateList$default(int colorResId, Resources.Theme theme, int mask, Object marker) {
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }

            theme = context.getTheme();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }

        return getColorStateList(colorResId, theme);
    }

    public static final boolean areAnimationsDisabled() {
        // True when the short duration is 0, as it stays when init has only run on a Supernote
        // device.
        return shortAnimTime == 0;
    }

    public static final Drawable getDrawable(int drawableResId) {
        return getDrawable$default(drawableResId, null, 2, null);
    }

    public static final Drawable getDrawableWithTheme(int drawableResId) {
        return getDrawable(drawableResId);
    }

    public static final Drawable getDrawable(int drawableResId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        Context context = appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        Drawable result = ResourceHelper.getDrawableWithTheme(context, drawableResId, theme);
        // A null drawable from ResourcesCompat becomes an exception here instead of a null return.
        kotlin.jvm.internal.Intrinsics.checkNotNull(result);
        return result;
    }

    public static /* synthetic */ Drawable getDrawable$default(int drawableResId, Resources.Theme theme, int mask, Object marker) {
        if ((mask & 2) != 0) {
            Context context = appContext;
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
                context = null;
            }

            theme = context.getTheme();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }

        return getDrawable(drawableResId, theme);
    }

    public static final int getInteger(int integerResId) {
        Context context = appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }

        // Not themed: integers are read straight from the app context's Resources.
        return context.getResources().getInteger(integerResId);
    }

    public static final String getString(int stringResId) {
        Context context = appContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }

        String string = context.getString(stringResId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    /**
     * Can be called again to replace the context. Animation times are read only when
     * the device is not an e-ink one; otherwise the earlier values are kept.
     */
    public static final void init(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        appContext = context;
        // On Supernote devices the three durations are left untouched, so a first init there
        // leaves them all at 0.
        if (!SupernoteDevice.isSupernoteDevice()) {
            shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
            mediumAnimTime = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
            longAnimTime = context.getResources().getInteger(android.R.integer.config_longAnimTime);
        }
    }
}
