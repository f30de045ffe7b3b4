package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resources2.StyleAttrs;
import res.ThemeAttrs;

/**
 * A helper class that wraps a context in a theme read from view attributes and then applies
 * additional overlays and the `android:theme` or theme overlay attribute on top of it.
 *
 * <pre>{@code
 * public MyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
 *     super(wrapContext(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr, defStyleRes);
 *     // ...
 * }
 * }</pre>
 */
public abstract class ThemeOverlayHelper {

    /**
     * Wrap the provided base context using the theme read from the provided {@link AttributeSet},
     * without additional overlays.
     */
    public static Context wrapContext(
            final Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // An empty overlay array makes readResourceIds skip obtainStyledAttributes, so only the
        // base theme and the android:theme or theme overlay apply.
        return wrapContextWithOverlays(baseContext, attrs, defStyleAttr, defStyleRes, new int[0]);
    }

    /**
     * Wrap the provided base context using the theme read from the provided {@link AttributeSet},
     * then apply the given additional overlays and finally the `android:theme` or theme overlay
     * attribute.
     */
    public static Context wrapContextWithOverlays(
            final Context baseContext,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes,
            int[] additionalOverlayStyleAttrs) {
        // Resolves StyleAttrs.overlayTheme from the attribute set, then defStyleAttr, then
        // defStyleRes; 0 means nothing resolved.
        final int baseThemeResId = readStyleResId(baseContext, attrs, defStyleAttr, defStyleRes);
        // Compares only the theme resource ID of the immediate wrapper, so a match further down
        // the wrapper chain is not detected.
        final boolean isAlreadyApplied = baseContext instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) baseContext).getThemeResId() == baseThemeResId;

        // If no theme was provided, or the theme is already applied, just return the base context.
        if (baseThemeResId == 0 || isAlreadyApplied) {
            // The additional overlays and android:theme are skipped here too, so they only take
            // effect when a new wrapper is created.
            return baseContext;
        }

        final ContextThemeWrapper themedContext = new ContextThemeWrapper(baseContext, baseThemeResId);
        // Read against baseContext rather than themedContext, so overlay attributes resolve
        // through the caller's theme.
        final int[] additionalOverlayResIds = readResourceIds(
                baseContext, attrs, additionalOverlayStyleAttrs, defStyleAttr, defStyleRes);

        // Applied in array order with force set, so a later overlay overrides an earlier one; 0
        // marks an unresolved attribute and is skipped.
        for (int overlayResId : additionalOverlayResIds) {
            if (overlayResId != 0) {
                themedContext.getTheme().applyStyle(overlayResId, true);
            }
        }

        // Apply the theme overlay, if it exists.
        int themeOverlayResId = getThemeOverlayResId(baseContext, attrs);

        // Applied last so android:theme or the theme overlay overrides both the base theme and
        // every additional overlay.
        if (themeOverlayResId != 0) {
            themedContext.getTheme().applyStyle(themeOverlayResId, true);
        }

        return themedContext;
    }

    /**
     * Get the `android:theme` or theme overlay resource ID from an {@link AttributeSet}.
     */
    private static int getThemeOverlayResId(
            final Context context, final AttributeSet attributeSet) {

        // Initialize a typed array with the relevant styleable attributes.
        final TypedArray themeResIdTypedArray =
                context.obtainStyledAttributes(attributeSet, themeAttrs);

        // Try to read the theme first, and then the theme overlay.
        int themeResId = themeResIdTypedArray.getResourceId(0, 0);
        // Indices 0 and 1 follow the order of themeAttrs, so reordering that array changes which
        // value is read here.
        int themeOverlayResId = themeResIdTypedArray.getResourceId(1, 0);

        // Make sure we clean up after ourselves.
        themeResIdTypedArray.recycle();

        // android:theme takes precedence; the theme overlay is used only when android:theme is
        // unset.
        if (themeResId != 0) {
            return themeResId;
        } else {
            return themeOverlayResId;
        }
    }

    /**
     * Read the resource IDs for the provided attributes.
     */
    private static int[] readResourceIds(
            final Context context,
            final AttributeSet attributeSet,
            final int[] resIds,
            int defStyleAttr,
            int defStyleRes) {
        // Zero-filled, so an empty input yields an empty result and unresolved attributes stay 0.
        final int[] result = new int[resIds.length];

        if (resIds.length > 0) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attributeSet, resIds, defStyleAttr, defStyleRes);

            for (int i = 0; i < resIds.length; i++) {
                result[i] = typedArray.getResourceId(i, 0);
            }

            // Recycled only after all values are copied into result; the typed array must not be
            // read afterwards.
            typedArray.recycle();
        }

        return result;
    }

    /**
     * Read the base theme resource ID from the provided attribute set, falling back to the
     * default style attribute and resource.
     */
    private static int readStyleResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int[] ids = readResourceIds(
                context, attrs, styleAttrs, defStyleAttr, defStyleRes);
        // styleAttrs has exactly one entry, so the result always has length 1.
        return ids[0];
    }

    /**
     * Resources to read for the `android:theme` and theme overlay attributes.
     */
    private static final int[] themeAttrs = new int[] {
            // android:theme is read first.
        android.R.attr.theme,
        // The theme overlay is used when android:theme is not set.
            ThemeAttrs.themeOverlay,
    };

    private static final int[] styleAttrs =
            new int[] {StyleAttrs.overlayTheme};
}
