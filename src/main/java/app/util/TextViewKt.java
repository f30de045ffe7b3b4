/*
 * TextView helpers for a single left compound drawable, line spacing, text size in sp, and
 * visibility that depends on the text. setDrawables loads a themed drawable, sizes it, optionally
 * tints it, and installs it as the only compound drawable.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

public abstract class TextViewKt {
    public static final void setDrawables(TextView textView, int drawableRes, int sizeRes, int tintColor, int colorRes) {
        Context context = textView.getContext();
        Drawable themedDrawable = ResourceUtils.getThemedDrawable$default(context, drawableRes, null, 2, null);
        if (themedDrawable != null) {
            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
            // used as the default.
            themedDrawable.setBounds(0, 0, themedDrawable.getIntrinsicWidth(), themedDrawable.getIntrinsicHeight());
        } else {
            themedDrawable = null;
        }
        // A nonzero sizeRes replaces the intrinsic bounds with a square; for example, a 24 px
        // dimension gives bounds 0,0,24,24 whatever the image's own aspect ratio.
        if (sizeRes != 0) {
            int dimensionPixelSize = textView.getResources().getDimensionPixelSize(sizeRes);
            if (themedDrawable != null) {
                themedDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            }
        }
        // A nonzero tintColor wins over colorRes; because 0 means unset, a fully transparent color
        // 0 cannot be passed as a direct tint.
        if (tintColor != 0) {
            if (themedDrawable != null) {
                ResourceUtils.applyTint$default(themedDrawable, tintColor, null, 2, null);
            }
        } else if (colorRes != 0) {
            Context context2 = textView.getContext();
            int color = ResourceUtils.getColor$default(context2, colorRes, null, 2, null);
            if (themedDrawable != null) {
                ResourceUtils.applyTint$default(themedDrawable, color, null, 2, null);
            }
        }
        // The top, right and bottom drawables are cleared, and a null drawable clears the left one
        // too.
        textView.setCompoundDrawables(themedDrawable, null, null, null);
    }

    public static final void setLineSpacingMultiplier(TextView textView, float multiplier) {
        textView.setLineSpacing(0.0f, multiplier);
    }

    public static final void setTextOrHide(TextView textView, String text, kotlin.jvm.functions.Function1<? super String, Boolean> show) {
        // Visibility is decided from the same text that is then set, and the text is set even when
        // the view ends up hidden.
        textView.setVisibility(show.invoke(text).booleanValue() ? 0 : 8);
        textView.setText(text);
    }

    public static final void setTextSizeSp(TextView textView, float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
