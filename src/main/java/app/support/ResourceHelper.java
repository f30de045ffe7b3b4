/*
 * Helpers over ResourcesCompat for theme-aware colors, color state lists and drawables, plus
 * color-filter tinting. The $default variants treat mask bit 2 as an omitted second argument and
 * fill it in before delegating to the full form. For lookups that argument is the context's own
 * theme; for tinting it is SRC_ATOP. AppResources calls these with its application context and
 * theme.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.BlendModeCompat;

public abstract class ResourceHelper {
    public static final int getColor(Context context, int colorId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        // Passing the theme lets color resources that reference theme attributes resolve against
        // it.
        return androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), colorId, theme);
    }

    public static /* synthetic */ int getColor$default(Context context, int colorId, Resources.Theme theme, int mask, Object marker) {
        if ((mask & 2) != 0) {
            theme = context.getTheme();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }

        return getColor(context, colorId, theme);
    }

    public static final ColorStateList getColorStateList(Context context, int colorId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        // May return null; AppResources checks for that before handing the list out.
        return androidx.core.content.res.ResourcesCompat.getColorStateList(context.getResources(), colorId, theme);
    }

    public static final Drawable getDrawable(Context context, int drawableId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");

        // Mask 2 makes the $default variant use this context's own theme.
        return getDrawable$default(context, drawableId, null, 2, null);
    }

    public static final Drawable getDrawableWithTheme(Context context, int drawableId, Resources.Theme theme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");

        // ResourcesCompat may return null here, which AppResources turns into an exception.
        return androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), drawableId, theme);
    }

    public static /* synthetic */ Drawable getDrawable$default(Context context, int drawableId, Resources.Theme theme, int mask, Object marker) {
        if ((mask & 2) != 0) {
            theme = context.getTheme();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }

        return getDrawableWithTheme(context, drawableId, theme);
    }

    public static final void tintDrawable(Drawable drawable, int color) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "<this>");

        tintDrawable$default(drawable, color, null, 2, null);
    }

    public static final void tintDrawableWithMode(Drawable drawable, int color, BlendModeCompat blendMode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawable, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(blendMode, "blendMode");

        // Replaces any earlier color filter on the drawable.
        drawable.setColorFilter(androidx.core.graphics.BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, blendMode));
    }

    public static /* synthetic */ void tintDrawable$default(Drawable drawable, int color, BlendModeCompat blendMode, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // SRC_ATOP paints the color only where the drawable has pixels and keeps their alpha,
            // so an icon becomes a solid shape in that color.
            blendMode = BlendModeCompat.SRC_ATOP;
        }
        tintDrawableWithMode(drawable, color, blendMode);
    }

    public static final ColorStateList colorStateListOf(int color) {
        // One color for every state.
        ColorStateList valueOf = ColorStateList.valueOf(color);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(...)");
        return valueOf;
    }
}
