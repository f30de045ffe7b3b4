package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Helpers for resolving theme attributes to colors.
 *
 * Attributes that point to a color resource are resolved through that resource;
 * otherwise the attribute's raw data is used as the color.
 */
public abstract class ThemeAttrs {

    /**
     * Scales the alpha channel of a color.
     *
     * @param rgb the color to modify
     * @param alpha the factor in range [0x00..0xFF] applied to the current alpha
     * @return the color with its alpha multiplied by {@code alpha / 255}
     */
    public static int withAlpha(int rgb, int alpha) {
        int currentAlpha = Color.alpha(rgb);
        // Integer division truncates: alpha 0x80 (128) with factor 0x80 gives 128 * 128 / 255 =
        // 64. A factor of 0xFF keeps the alpha, 0 gives 0. The factor is not clamped.
        int newAlpha = (currentAlpha * alpha) / 255;
        return ColorUtils.setAlphaComponent(rgb, newAlpha);
    }

    /**
     * Resolves a theme attribute to a color value, with fallback.
     *
     * @param ctx the Context to resolve theme attributes from
     * @param attrResId the theme attribute resource ID
     * @param defaultColor fallback color if the attribute cannot be resolved
     * @return the resolved color value
     */
    public static int getColorOrDefault(Context ctx, int attrResId, int defaultColor) {
        Integer color = resolveColor(ctx, attrResId);
        // Only a null result falls back; a resolved value of 0 is returned as is.
        return color != null ? color : defaultColor;
    }

    /**
     * Resolves a theme attribute to a color, passing {@code nameSuffix} on to the
     * attribute lookup.
     *
     * @param ctx the Context to resolve theme attributes from
     * @param baseAttrResId the theme attribute resource ID
     * @param nameSuffix the text handed to the attribute lookup
     * @return the resolved color value
     */
    public static int getColorByName(Context ctx, int baseAttrResId, String nameSuffix) {
        // attrValue is read without a null check, so this lookup must return a value.
        TypedValue attrValue = MaterialAttributes.resolveTypedValueOrThrow(ctx, baseAttrResId, nameSuffix);
        return resolveValue(ctx, attrValue);
    }

    /**
     * Resolves a View's theme attribute to a color value.
     *
     * @param view the View to resolve attributes from
     * @param attrResId the theme attribute resource ID
     * @return the resolved color value
     */
    public static int getViewColor(View view, int attrResId) {
        TypedValue attrValue = MaterialAttributes.resolveTypedValueOrThrow(view, attrResId);
        return resolveValue(view.getContext(), attrValue);
    }

    /**
     * Resolves a View's theme attribute to a color, with fallback.
     *
     * @param view the View to resolve attributes from
     * @param attrResId the theme attribute resource ID
     * @param defaultColor fallback color if the attribute cannot be resolved
     * @return the resolved color value
     */
    public static int getViewColorOrDefault(View view, int attrResId, int defaultColor) {
        // Reads the theme of the view's Context rather than going through MaterialAttributes.resolveTypedValueOrThrow as getViewColor
        // does.
        return getColorOrDefault(view.getContext(), attrResId, defaultColor);
    }

    /**
     * Low-level resolver: returns null if the attribute cannot be resolved.
     */
    public static Integer resolveColor(Context ctx, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(ctx, attrResId);
        if (tv == null) return null;
        return resolveValue(ctx, tv);
    }

    /**
     * Low-level resolver for TypedValue that handles both plain colors and color resources.
     */
    private static int resolveValue(Context ctx, TypedValue tv) {
        // A non-zero resourceId takes precedence over data.
        if (tv.resourceId != 0) {
            return ContextCompat.getColor(ctx, tv.resourceId);
        }
        // The raw data is returned unchanged, whatever type the attribute holds.
        return tv.data; // plain color
    }

    /**
     * Resolves a color theme attribute to a ColorStateList.
     * A color resource is resolved directly; a non-zero plain color is
     * converted to a ColorStateList.
     *
     * @param ctx the Context to resolve theme attributes from
     * @param attrResId the theme attribute resource ID
     * @return the resolved ColorStateList, or null if the attribute cannot be resolved or is zero
     */
    public static android.content.res.ColorStateList resolveColorStateList(Context ctx, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(ctx, attrResId);
        if (tv == null) return null;

        // If the attribute points to a color resource, resolve it to a ColorStateList
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(ctx, tv.resourceId);
        }

        // If it's a plain color value, convert to ColorStateList
        if (tv.data != 0) {
            return android.content.res.ColorStateList.valueOf(tv.data);
        }

        return null;
    }

    /**
     * Determines if a color is "light" (high luminance).
     *
     * @param color the color to evaluate
     * @return true if the color is not transparent and its luminance is > 0.5
     */
    public static boolean isLight(int color) {
        // Only Color.TRANSPARENT (0) is rejected before the luminance test; other colors with
        // alpha 0 still reach it.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Composites two colors.
     *
     * @param top the first color
     * @param bottom the second color
     * @return blended color
     */
    public static int overlay(int top, int bottom) {
        // The arguments are passed in reverse order, bottom first; swapping them changes the
        // result.
        return ColorUtils.compositeColors(bottom, top);
    }

    /**
     * Scales the alpha of {@code bottom} by {@code alpha}, then composites it with {@code top}
     * through {@link #overlay(int, int)}.
     *
     * @param top the first color
     * @param bottom the second color, whose alpha is scaled
     * @param alpha the factor applied to the alpha of {@code bottom} (0.0 to 1.0)
     * @return blended color
     */
    public static int overlayWithAlpha(int top, int bottom, float alpha) {
        // Rounds rather than truncates: alpha 200 with factor 0.5 gives round(100.0) = 100.
        // Factors outside 0.0 to 1.0 are not clamped.
        int bottomWithAlpha = ColorUtils.setAlphaComponent(bottom, Math.round(Color.alpha(bottom) * alpha));
        return overlay(top, bottomWithAlpha);
    }

    /**
     * Resolves two View color attributes and blends them with {@link #overlayWithAlpha(int, int, float)}.
     *
     * @param view the View to read theme attributes from
     * @param topAttr the attribute of the first color
     * @param bottomAttr the attribute of the second color
     * @param alpha the factor applied to the alpha of the second color (0.0 to 1.0)
     * @return blended color
     */
    public static int blendViewColors(View view, int topAttr, int bottomAttr, float alpha) {
        // Both colors come from getViewColor, so neither has a fallback.
        int top = getViewColor(view, topAttr);
        int bottom = getViewColor(view, bottomAttr);
        return overlayWithAlpha(top, bottom, alpha);
    }
}
