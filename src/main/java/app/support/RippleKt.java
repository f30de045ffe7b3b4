/*
 * Builds a rounded row background. It has a solid fill in the given color, a ripple that is
 * translucent white on dark bases and translucent black on light ones, and a mask with the same
 * corner radius, and the whole drawable is inset on all sides. The $default variant reads omitted
 * insets from dimension resources.
 */
package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.graphics.ColorUtils;

import com.cytaren.android.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class RippleKt {
    public static final Drawable createRippleDrawable(Context context, int color, int baseColor, int horizontalInset, int verticalInset) {
        Intrinsics.checkNotNullParameter(context, "context");
        float dimension = context.getResources().getDimension(R.dimen.drawer_row_corner_radius);
        // baseColor only decides the ripple color, with luminance below 0.5 counting as dark; the
        // shape itself is filled with color.
        boolean isDark = ColorUtils.calculateLuminance(baseColor) < 0.5d;
        // -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black (0xFF000000).
        int rippleBase = isDark ? -1 : -16777216;
        // Alpha 64 of 255 is about 25% on dark bases, and 51 is about 20% on light ones.
        int rippleAlpha = isDark ? 64 : 51;
        // The third drawable is the mask, which limits the ripple to the rounded shape. Opaque
        // white makes its whole area count.
        RippleDrawable rippleDrawable = new RippleDrawable(
                ColorStateList.valueOf(ColorUtils.setAlphaComponent(rippleBase, rippleAlpha)),
                createCornerDrawable(dimension, color),
                createCornerDrawable(dimension, -1)
        );
        // The inset surrounds the ripple, so the pressed area shrinks by horizontalInset on the
        // left and right and by verticalInset on the top and bottom.
        return new InsetDrawable(rippleDrawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
    }

    public static Drawable createRippleDrawable$default(Context context, int color, int baseColor, int horizontalInset, int verticalInset, int mask, Object marker) {
        // Bit 8 fills horizontalInset from R.dimen.small and bit 16 fills verticalInset from
        // R.dimen.xx_small, both as whole pixels.
        if ((mask & 8) != 0) {
            horizontalInset = context.getResources().getDimensionPixelSize(R.dimen.small);
        }
        if ((mask & 16) != 0) {
            verticalInset = context.getResources().getDimensionPixelSize(R.dimen.xx_small);
        }
        return createRippleDrawable(context, color, baseColor, horizontalInset, verticalInset);
    }

    private static final GradientDrawable createCornerDrawable(float radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }
}
