/*
 * TextView helpers: a left compound drawable with optional size and tint, a line spacing
 * multiplier, text size in sp, and text whose visibility a predicate decides. setDrawableCompound
 * loads the drawable and tints it through ResourceHelper, and a value of 0 for sizeRes, tintColor
 * or tintRes means that option is unused.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class TextViewKt {
    public static final void setDrawableCompound(TextView textView, int drawableRes, int sizeRes, int tintColor, int tintRes) {
        Drawable drawable;
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Drawable loaded = ResourceHelper.getDrawable$default(context, drawableRes, null, 2, null);
        if (loaded != null) {
            // setCompoundDrawables needs bounds already set, so the intrinsic size is used unless
            // sizeRes overrides it below.
            loaded.setBounds(0, 0, loaded.getIntrinsicWidth(), loaded.getIntrinsicHeight());
            drawable = loaded;
        } else {
            drawable = null;
        }
        if (sizeRes != 0) {
            int dimensionPixelSize = textView.getResources().getDimensionPixelSize(sizeRes);
            if (drawable != null) {
                // The override is square, with width and height both taking the same pixel size.
                drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            }
        }
        // A direct tintColor wins, and tintRes is resolved only when tintColor is 0. This means
        // fully transparent black can't be passed as a direct tint.
        if (tintColor != 0) {
            if (drawable != null) {
                ResourceHelper.tintDrawable$default(drawable, tintColor, null, 2, null);
            }
        } else if (tintRes != 0) {
            Context context2 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            int resourceId = ResourceHelper.getColor$default(context2, tintRes, null, 2, null);
            if (drawable != null) {
                ResourceHelper.tintDrawable$default(drawable, resourceId, null, 2, null);
            }
        }
        // Passing null for the other three clears any top, right and bottom drawables, and a
        // failed load also clears the left one.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static final void setLineSpacingMultiplier(TextView textView, float multiplier) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Extra spacing is reset to 0, so only the multiplier applies.
        textView.setLineSpacing(0.0f, multiplier);
    }

    public static final void setVisibleText(TextView textView, String text, Function1 show) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(show, "show");
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden view takes no layout space. The text
        // is set either way.
        textView.setVisibility(((Boolean) show.invoke(text)).booleanValue() ? 0 : 8);
        textView.setText(text);
    }

    public static final void setTextSizeSp(TextView textView, float size) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Size is in scaled pixels, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
