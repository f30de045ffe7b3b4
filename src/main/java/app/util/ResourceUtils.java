/*
 * Thin helpers over ResourcesCompat that load colors, color lists and drawables against a theme,
 * plus drawable tinting and single-color state lists. The $default variants fill in what the
 * caller left out, either the context's own theme or the SRC_ATOP blend mode, and then call the
 * full overload. Every path through a family therefore ends in the same ResourcesCompat or
 * color-filter call.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.BlendModeCompat;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.graphics.BlendModeColorFilterCompat;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResourceUtils {
    public static final int getColor(Context context, int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(theme, "theme");
        // Theme-aware lookup, so attribute-based colors resolve against the theme passed in.
        return ResourcesCompat.getColor(context.getResources(), id, theme);
    }

    public static /* synthetic */ int getColor$default(Context context, int id, Resources.Theme theme, int mask, Object ignored) {
        // Bit 2 of the mask means no theme was given, so the context's theme is used.
        if ((mask & 2) != 0) {
            theme = context.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }
        return getColor(context, id, theme);
    }

    public static final ColorStateList getColorStateList(Context context, int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(theme, "theme");
        // May return null; AppResources checks the result, and other callers must check it
        // themselves.
        return ResourcesCompat.getColorStateList(context.getResources(), id, theme);
    }

    public static final Drawable getDrawable(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Always themed with the context's own theme.
        return getThemedDrawable$default(context, id, null, 2, null);
    }

    public static final Drawable getThemedDrawable(Context context, int id, Resources.Theme theme) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(theme, "theme");
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    public static /* synthetic */ Drawable getThemedDrawable$default(Context context, int id, Resources.Theme theme, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            theme = context.getTheme();
            Intrinsics.checkNotNullExpressionValue(theme, "getTheme(...)");
        }
        return getThemedDrawable(context, id, theme);
    }

    public static final void tintDrawable(Drawable drawable, int color) {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        // Tints with SRC_ATOP, which colors the drawable's existing pixels and leaves transparent
        // ones clear.
        applyTint$default(drawable, color, null, 2, null);
    }

    public static final void applyTint(Drawable drawable, int color, BlendModeCompat blendMode) {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        Intrinsics.checkNotNullParameter(blendMode, "blendMode");
        // setColorFilter replaces any filter already on the drawable rather than combining with
        // it.
        drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, blendMode));
    }

    public static /* synthetic */ void applyTint$default(Drawable drawable, int color, BlendModeCompat blendModeCompat, int mask, Object ignored) {
        if ((mask & 2) != 0) {
            blendModeCompat = BlendModeCompat.SRC_ATOP;
        }
        applyTint(drawable, color, blendModeCompat);
    }

    public static final ColorStateList colorStateListOf(int color) {
        // The list holds one color for every state.
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
        Intrinsics.checkNotNullExpressionValue(colorStateListValueOf, "valueOf(...)");
        return colorStateListValueOf;
    }
}
