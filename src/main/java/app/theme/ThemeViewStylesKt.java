/*
 * Styles Android and Material views from a ThemeSettings and a theme id, with each function
 * writing colors, tints, stroke widths or backgrounds read from that theme. Most functions have a
 * $default companion that replaces the theme id with themes.getDefaultThemeId() when bit 2 of its
 * mask is set. Several one-argument overloads call those companions with mask 2. Functions that
 * check SupernoteDevice.isSupernoteDevice() give matched devices flat styling with no ripple or
 * foreground. Nothing is stored; each call writes straight into the given view.
 */
package app.theme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytaren.android.R;
import com.cytaren.android.widget.InfoView;

import com.cytaren.android.util.SupernoteDevice;
import app.util.ResourceUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThemeViewStylesKt {
    /**
     * Always uses the default theme's action-bar text filter, since there is no theme id
     * parameter.
     */
    public static final void tintImageDefault(final ImageView $this$tintImageDefault, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$tintImageDefault, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        tintImageFilter($this$tintImageDefault, themes.getActionBarTextColorFilter(themes.getDefaultThemeId()));
    }

    /**
     * Takes the ripple color filter of the given theme rather than the default one.
     */
    public static final void tintImageAt(final ImageView $this$tintImageAt, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$tintImageAt, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        tintImageFilter($this$tintImageAt, themes.getRippleColorFilter(themeId));
    }

    /**
     * With bit 2 set, the passed themeId is ignored; for example, mask 2 with id 5 styles with the
     * default theme.
     */
    public static void tintImageAt$default(ImageView imageView, ThemeSettings themeSettings, int themeId, int var3, Object var4) {
        if((var3 & 2) != 0) {
            themeId = themeSettings.getDefaultThemeId();
        }

        tintImageAt(imageView, themeSettings, themeId);
    }

    /**
     * Wraps the default theme's divider color in an SRC_ATOP filter, which paints that color over
     * the drawable's non-transparent pixels while keeping their alpha.
     */
    public static final void tintImageAccent(final ImageView $this$tintImageAccent, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$tintImageAccent, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        tintImageFilter($this$tintImageAccent, (ColorFilter)(new PorterDuffColorFilter(themes.getDividerColor(themes.getDefaultThemeId()), PorterDuff.Mode.SRC_ATOP)));
    }

    /**
     * Requires the view to hold a drawable, because getDrawable returns null otherwise. The filter
     * is set on the drawable object itself, which is then set on the view again.
     */
    public static final void tintImageFilter(final ImageView $this$tintImageFilter, final ColorFilter colorFilter) {
        Intrinsics.checkNotNullParameter($this$tintImageFilter, "<this>");
        Intrinsics.checkNotNullParameter(colorFilter, "colorFilter");
        final Drawable drawable = $this$tintImageFilter.getDrawable();
        drawable.setColorFilter(colorFilter);
        $this$tintImageFilter.setImageDrawable(drawable);
    }

    public static final void styleRecyclerView(final RecyclerView $this$styleRecyclerView, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleRecyclerView, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // Passes getBackgroundColorRes(themeId) straight to setBackgroundColor, so its value is
        // used as a color int.
        $this$styleRecyclerView.setBackgroundColor(themes.getBackgroundColorRes(themeId));
    }

    public static final void styleDivider(final MaterialDivider $this$styleDivider, final ThemeSettings themes, final int themeId, final boolean invertAccent) {
        Intrinsics.checkNotNullParameter($this$styleDivider, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // The divider color comes from getScrimColor for the chosen theme.
        $this$styleDivider.setDividerColor(themes.getScrimColor(themeId));
    }

    /**
     * Bit 2 picks the default theme and bit 4 sets invertAccent to false.
     */
    public static void styleDivider$default(MaterialDivider var0, ThemeSettings var1, int var2, boolean var3, int var4, Object var5) {
        if ((var4 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        if ((var4 & 4) != 0) {
            var3 = false;
        }

        styleDivider(var0, var1, var2, var3);
    }

    /**
     * On matched devices the button becomes flat: ripple and foreground are cleared, and colors
     * come from getElevation and getBackgroundColorRes. Elsewhere the getCornerRadius value serves
     * as both the background and the stroke color.
     */
    public static final void styleButtonSurface(final MaterialButton $this$styleButtonSurface, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleButtonSurface, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        if (SupernoteDevice.isSupernoteDevice()) {
            $this$styleButtonSurface.setBackgroundColor(themes.getElevation(themeId));
            $this$styleButtonSurface.setRippleColor((ColorStateList)null);
            $this$styleButtonSurface.setForeground((Drawable)null);
            $this$styleButtonSurface.setTextColor(themes.getBackgroundColorRes(themeId));
        } else {
            $this$styleButtonSurface.setBackgroundColor(themes.getCornerRadius(themeId));
            // #4DFFFFFF is white at alpha 0x4D, about 30 percent opacity, and is used as the press
            // ripple.
            $this$styleButtonSurface.setRippleColor(ResourceUtils.colorStateListOf(Color.parseColor("#4DFFFFFF")));
            $this$styleButtonSurface.setStrokeColor(ResourceUtils.colorStateListOf(themes.getCornerRadius(themeId)));
            // The text color is read for theme id 0, whatever themeId was passed.
            $this$styleButtonSurface.setTextColor(themes.getBackgroundColorRes(0));
        }
    }

    /**
     * Bit 2 swaps in the default theme id, which then also drives the matched-device colors.
     */
    public static void styleButtonSurface$default(MaterialButton var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleButtonSurface(var0, var1, var2);
    }

    /**
     * Builds the button background used on matched devices. Shape 0 is GradientDrawable.RECTANGLE,
     * with the corner_radius dimension, a status-bar-color fill and an xxx_small pixel stroke in
     * the divider color. A new drawable is made on each call, so buttons never share one instance.
     */
    private static final GradientDrawable buttonDrawable(ThemeSettings $themes, int themeId, MaterialButton $this_styleButton) {
        GradientDrawable btnDraw = new GradientDrawable();
        btnDraw.setShape(0);
        btnDraw.setCornerRadius($this_styleButton.getResources().getDimension(R.dimen.corner_radius));
        btnDraw.setColor($themes.getStatusBarColor(themeId));
        btnDraw.setStroke($this_styleButton.getResources().getDimensionPixelSize(R.dimen.xxx_small), $themes.getDividerColor(themeId));
        return btnDraw;
    }

    public static final void styleButton(final MaterialButton $this$styleButton, final ThemeSettings $themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleButton, "<this>");
        Intrinsics.checkNotNullParameter($themes, "themes");
        $this$styleButton.setTextColor($themes.getElevation(themeId));
        // The icon tint always uses the default theme, while the text color follows themeId.
        $this$styleButton.setIconTint(ResourceUtils.colorStateListOf($themes.getElevation($themes.getDefaultThemeId())));
        if (SupernoteDevice.isSupernoteDevice()) {
            Drawable btnDraw = buttonDrawable($themes, themeId, $this$styleButton);
            $this$styleButton.setBackground(btnDraw);
            // Clearing the background tint list keeps MaterialButton from tinting over the custom
            // drawable's fill and stroke.
            $this$styleButton.setBackgroundTintList((ColorStateList)null);
            $this$styleButton.setRippleColor((ColorStateList)null);
            $this$styleButton.setForeground((Drawable)null);
        } else {
            // Other devices keep the Material background, with a status-bar fill plus stroke and
            // ripple colors from getContentPadding and getLayoutPadding.
            $this$styleButton.setBackgroundColor($themes.getStatusBarColor(themeId));
            $this$styleButton.setStrokeColor(ResourceUtils.colorStateListOf($themes.getContentPadding(themeId)));
            $this$styleButton.setRippleColor(ResourceUtils.colorStateListOf($themes.getLayoutPadding(themeId)));
        }
    }

    /**
     * Bit 2 swaps in the default theme id; the icon tint uses the default theme either way.
     */
    public static void styleButton$default(MaterialButton var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleButton(var0, var1, var2);
    }

    public static final void styleButtonText(final MaterialButton $this$styleButtonText, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleButtonText, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // styleButton runs first because it also sets the text color; swapping the order would
        // leave styleButton's text color in place.
        styleButton($this$styleButtonText, themes, themeId);
        $this$styleButtonText.setTextColor(themes.getTextSize(themeId));
    }

    public static void styleButtonText$default(MaterialButton var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleButtonText(var0, var1, var2);
    }

    /**
     * Delegates with mask 2, so the placeholder id 0 is replaced by the default theme id.
     */
    public static final void styleInputLayout(final TextInputLayout $this$styleInputLayout, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$styleInputLayout, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        styleInputLayout$default($this$styleInputLayout, themes, 0, 2, (Object)null);
    }

    public static final void styleInputLayout(final TextInputLayout $this$styleInputLayout, final ThemeSettings $themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleInputLayout, "<this>");
        Intrinsics.checkNotNullParameter($themes, "themes");
        // The error stroke, error text and error icon all use getTextSize(themeId); the normal
        // stroke color depends on the device check.
        $this$styleInputLayout.setBoxStrokeErrorColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        if (SupernoteDevice.isSupernoteDevice()) {
            $this$styleInputLayout.setBoxStrokeColor($themes.getDividerColor(themeId));
        } else {
            $this$styleInputLayout.setBoxStrokeColor($themes.getAccentColor(themeId));
        }

        $this$styleInputLayout.setBoxBackgroundColor($themes.getIconSize(themeId));
        // The unfocused stroke width is 0 and the focused width comes from xxxx_small, so the box
        // outline shows only on focus.
        $this$styleInputLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxxx_small);
        $this$styleInputLayout.setBoxStrokeWidth(0);
        $this$styleInputLayout.setHintTextColor(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        // On matched devices this second check sets the stroke color again and leaves the default
        // hint color as it was; elsewhere the default hint takes the accent color.
        if (SupernoteDevice.isSupernoteDevice()) {
            $this$styleInputLayout.setBoxStrokeColor($themes.getDividerColor(themeId));
        } else {
            $this$styleInputLayout.setDefaultHintTextColor(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        }

        $this$styleInputLayout.setErrorTextColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        $this$styleInputLayout.setStartIconTintList(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        $this$styleInputLayout.setEndIconTintList(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        $this$styleInputLayout.setErrorIconTintList(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        $this$styleInputLayout.setSuffixTextColor(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        // SDK_INT above 29 means API 30 or later, and the cursor colors are set only there.
        if (Build.VERSION.SDK_INT > 29) {
            // The cursor error color uses the same getTextSize value as the other error colors.
            $this$styleInputLayout.setCursorColor(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
            $this$styleInputLayout.setCursorErrorColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        }

    }

    public static void styleInputLayout$default(TextInputLayout var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleInputLayout(var0, var1, var2);
    }

    public static final void styleTextField(final TextInputEditText $this$styleTextField, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$styleTextField, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // Mask 2 makes the passed 0 stand in for the default theme id.
        styleTextField$default($this$styleTextField, themes, 0, 2, (Object)null);
    }

    public static final void styleTextField(final TextInputEditText $this$styleTextField, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleTextField, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // The text color follows themeId, but the hint color always comes from the default theme's
        // accent color.
        $this$styleTextField.setTextColor(themes.getIconTintList(themeId));
        $this$styleTextField.setHintTextColor(themes.getAccentColor(themes.getDefaultThemeId()));
    }

    public static void styleTextField$default(TextInputEditText var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleTextField(var0, var1, var2);
    }

    public static final void styleTextFieldLayout(final TextInputLayout $this$styleTextFieldLayout, final ThemeSettings $themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleTextFieldLayout, "<this>");
        Intrinsics.checkNotNullParameter($themes, "themes");
        $this$styleTextFieldLayout.setBoxStrokeErrorColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        // The stroke width is first set to 0. On matched devices setBoxStrokeWidthResource then
        // replaces it with xxxx_small, so only other devices keep the zero unfocused width.
        $this$styleTextFieldLayout.setBoxStrokeWidth(0);
        if (SupernoteDevice.isSupernoteDevice()) {
            $this$styleTextFieldLayout.setBoxStrokeColor($themes.getDividerColor(themeId));
            $this$styleTextFieldLayout.setBoxBackgroundColor($themes.getBackgroundColorRes(themeId));
            $this$styleTextFieldLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxx_small);
            $this$styleTextFieldLayout.setBoxStrokeWidthResource(R.dimen.xxxx_small);
        } else {
            $this$styleTextFieldLayout.setBoxStrokeColor($themes.getDividerColor(themeId));
            // This branch runs only after isSupernoteDevice() returned false, so the ternary
            // normally resolves to getIconSize(themeId).
            $this$styleTextFieldLayout.setBoxBackgroundColor(SupernoteDevice.isSupernoteDevice() ? $themes.getDividerColor(themeId) : $themes.getIconSize(themeId));
            $this$styleTextFieldLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxxx_small);
        }

        // Both hint colors come from getMarginEnd(themeId), so focused and unfocused hints match.
        $this$styleTextFieldLayout.setHintTextColor(ResourceUtils.colorStateListOf($themes.getMarginEnd(themeId)));
        $this$styleTextFieldLayout.setDefaultHintTextColor(ResourceUtils.colorStateListOf($themes.getMarginEnd(themeId)));
        $this$styleTextFieldLayout.setErrorTextColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        $this$styleTextFieldLayout.setStartIconTintList(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        $this$styleTextFieldLayout.setEndIconTintList(ResourceUtils.colorStateListOf($themes.getAccentColor(themeId)));
        $this$styleTextFieldLayout.setErrorIconTintList(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        // The suffix and cursor colors take the ColorStateList from getIconTintList directly,
        // without colorStateListOf.
        $this$styleTextFieldLayout.setSuffixTextColor($themes.getIconTintList(themeId));
        if (Build.VERSION.SDK_INT > 29) {
            $this$styleTextFieldLayout.setCursorColor($themes.getIconTintList(themeId));
            $this$styleTextFieldLayout.setCursorErrorColor(ResourceUtils.colorStateListOf($themes.getTextSize(themeId)));
        }
    }

    public static void styleTextFieldLayout$default(TextInputLayout var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleTextFieldLayout(var0, var1, var2);
    }

    public static final void styleCircularProgress(final CircularProgressIndicator $this$styleCircularProgress, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$styleCircularProgress, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // Mask 2 replaces the placeholder id 0 with the default theme id.
        styleCircularProgress$default($this$styleCircularProgress, themes, 0, 2, (Object)null);
    }

    public static final void styleCircularProgress(final CircularProgressIndicator $this$styleCircularProgress, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleCircularProgress, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // The indicator color comes from getIconAlpha(themeId).
        $this$styleCircularProgress.setIndicatorColor(themes.getIconAlpha(themeId));
    }

    public static void styleCircularProgress$default(CircularProgressIndicator var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleCircularProgress(var0, var1, var2);
    }

    public static final void styleLinearProgress(final LinearProgressIndicator $this$styleLinearProgress, final ThemeSettings themes) {
        Intrinsics.checkNotNullParameter($this$styleLinearProgress, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // Same pattern: mask 2 selects the default theme.
        styleLinearProgress$default($this$styleLinearProgress, themes, 0, 2, (Object)null);
    }

    public static final void styleLinearProgress(final LinearProgressIndicator $this$styleLinearProgress, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleLinearProgress, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // The track uses the status-bar color and the moving indicator uses the accent color, both
        // from the same theme.
        $this$styleLinearProgress.setTrackColor(themes.getStatusBarColor(themeId));
        $this$styleLinearProgress.setIndicatorColor(themes.getAccentColor(themeId));
    }

    public static void styleLinearProgress$default(LinearProgressIndicator var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleLinearProgress(var0, var1, var2);
    }

    public static final void styleShapeableImage(final ShapeableImageView $this$styleShapeableImage, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleShapeableImage, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // One ColorStateList from getMarginBottom(themeId) tints both the stroke and the image.
        final ColorStateList imageColor = ResourceUtils.colorStateListOf(themes.getMarginBottom(themeId));
        $this$styleShapeableImage.setStrokeColor(imageColor);
        $this$styleShapeableImage.setImageTintList(imageColor);
    }

    public static final void styleDragHandle(final BottomSheetDragHandleView $this$styleDragHandle, final ThemeSettings themes, final int themeId, final Integer backgroundColor) {
        Intrinsics.checkNotNullParameter($this$styleDragHandle, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        final int iconColor = themes.getAccentColorValue(themeId);
        // Alpha 0.4 fades the whole handle view, its background included.
        $this$styleDragHandle.setAlpha(0.4F);
        // A non-null backgroundColor replaces the theme's accent value in the SRC_ATOP filter. For
        // example, passing 0xFF000000 paints the handle black, while null keeps
        // getAccentColorValue(themeId).
        $this$styleDragHandle.setColorFilter((ColorFilter)(new PorterDuffColorFilter(backgroundColor != null ? backgroundColor : iconColor, PorterDuff.Mode.SRC_ATOP)));
        // The background behind the handle takes the status-bar color, independent of the filter
        // color.
        $this$styleDragHandle.setBackgroundColor(themes.getStatusBarColor(themeId));
    }

    /**
     * Bit 2 picks the default theme and bit 4 clears backgroundColor so the accent color is used.
     */
    public static void styleDragHandle$default(BottomSheetDragHandleView var0, ThemeSettings var1, int var2, Integer var3, int var4, Object var5) {
        if ((var4 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        if ((var4 & 4) != 0) {
            var3 = (Integer)null;
        }

        styleDragHandle(var0, var1, var2, var3);
    }

    public static final void styleInfoView(final InfoView $this$styleInfoView, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleInfoView, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // All styling is left to InfoView.applyTheme with the resolved theme id.
        $this$styleInfoView.applyTheme(themes, themeId);
    }

    public static void styleInfoView$default(InfoView var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleInfoView(var0, var1, var2);
    }

    public static final void styleSwitch(final SwitchMaterial $this$styleSwitch, final ThemeSettings themes, final int themeId) {
        Intrinsics.checkNotNullParameter($this$styleSwitch, "<this>");
        Intrinsics.checkNotNullParameter(themes, "themes");
        // The track and thumb take ColorStateLists from getTextTint and getIconTint for the same
        // theme.
        $this$styleSwitch.setTrackTintList(themes.getTextTint(themeId));
        $this$styleSwitch.setThumbTintList(themes.getIconTint(themeId));
    }

    /**
     * Bit 2 selects the default theme id before delegating.
     */
    public static void styleSwitch$default(SwitchMaterial var0, ThemeSettings var1, int var2, int var3, Object var4) {
        if ((var3 & 2) != 0) {
            var2 = var1.getDefaultThemeId();
        }

        styleSwitch(var0, var1, var2);
    }
}
