/*
 * Static styling helpers take a view, a ThemeResources and a theme id, look up colors or filters
 * for that id, and push them into the view's setters. Nothing is stored: each call reads
 * ThemeResources afresh, so calling again after a theme change restyles the view. Many helpers
 * branch on SupernoteDevice.isSupernoteDevice(), where they swap ripples and tinted backgrounds
 * for flat fills, strokes and null ripples. The one-argument helpers, such as
 * styleTextInputLayout, reach the id-taking versions through the mask bridges, so the selected
 * theme id is used.
 */
package app.theme2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.ResourceHelper;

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
import com.viewpagerindicator.CirclePageIndicator;

import com.cytaren.android.util.SupernoteDevice;
import kotlin.jvm.internal.Intrinsics;

// Overloads taking a mask and an unused Object are default-argument bridges:
// mask bit 0x2 replaces the theme id with the selected one.
public abstract class ThemeViewsKt {
    public static final void applyCircularProgressColor(
        final CircularProgressIndicator circularProgressIndicator,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(circularProgressIndicator, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // Only the indicator color is set; the track keeps whatever color the view already had.
        circularProgressIndicator.setIndicatorColor(themeResources.getDisabledColor(n));
    }

    public static void applyCircularProgressColor(
        final CircularProgressIndicator circularProgressIndicator,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        // Worked example: mask 2 gives 2 & 0x2 = 2, so n is ignored and getSelectedThemeId() is
        // passed on; mask 0 keeps n as given.
        applyCircularProgressColor(circularProgressIndicator, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void applyLinearProgressColors(
        final LinearProgressIndicator linearProgressIndicator,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(linearProgressIndicator, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The track takes the mapped color and the moving indicator takes the border color, both
        // for the same theme id.
        linearProgressIndicator.setTrackColor(themeResources.getMappedColor(n));
        linearProgressIndicator.setIndicatorColor(themeResources.getBorderColor(n));
    }

    public static void applyLinearProgressColors(
        final LinearProgressIndicator linearProgressIndicator,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        applyLinearProgressColors(linearProgressIndicator, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void applyTextInputEditTextColors(
        final TextInputEditText textInputEditText,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        textInputEditText.setTextColor(themeResources.getRippleColor(n));
        // The hint color comes from getHintColorCurrent(), which takes no id, so it does not
        // follow n the way the text color does.
        textInputEditText.setHintTextColor(themeResources.getHintColorCurrent());
    }

    public static void applyTextInputEditTextColors(
        final TextInputEditText textInputEditText,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        applyTextInputEditTextColors(textInputEditText, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void applyTextInputLayoutAlt(
        final TextInputLayout textInputLayout,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // Error stroke, error text and error icon all use getSelectionColor(n), so every error
        // state shares one color.
        textInputLayout.setBoxStrokeErrorColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        // Stroke width 0 is set before the device branch, so on Supernote devices the width
        // resources set below take its place, while other devices keep an unfocused width of 0.
        textInputLayout.setBoxStrokeWidth(0);
        if (SupernoteDevice.isSupernoteDevice()) {
            // On Supernote devices the box gets a track-colored stroke over a card-colored fill,
            // with explicit focused and unfocused stroke widths.
            textInputLayout.setBoxStrokeColor(themeResources.getTrackColor(n));
            textInputLayout.setBoxBackgroundColor(themeResources.getCardColor(n));
            textInputLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxx_small);
            textInputLayout.setBoxStrokeWidthResource(R.dimen.xxxx_small);
        }
        else {
            textInputLayout.setBoxStrokeColor(themeResources.getFocusColor(n));
            int boxBackgroundColor;
            if (SupernoteDevice.isSupernoteDevice()) {
                boxBackgroundColor = themeResources.getFocusColor(n);
            }
            else {
                boxBackgroundColor = themeResources.getErrorColor(n);
            }
            textInputLayout.setBoxBackgroundColor(boxBackgroundColor);
            textInputLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxxx_small);
        }
        // Hint and default hint both use the on-surface color, so the floating label keeps one
        // color whether focused or not.
        textInputLayout.setHintTextColor(ResourceHelper.colorStateListOf(themeResources.getOnSurfaceColor(n)));
        textInputLayout.setDefaultHintTextColor(ResourceHelper.colorStateListOf(themeResources.getOnSurfaceColor(n)));
        textInputLayout.setErrorTextColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        textInputLayout.setStartIconTintList(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        textInputLayout.setEndIconTintList(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        textInputLayout.setErrorIconTintList(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        // The suffix color is passed straight from getRippleColor(n), the same value used for the
        // cursor below.
        textInputLayout.setSuffixTextColor(themeResources.getRippleColor(n));
        // SDK_INT above 29 means API 30 or later; on older versions the cursor keeps its default
        // colors.
        if (Build.VERSION.SDK_INT > 29) {
            textInputLayout.setCursorColor(themeResources.getRippleColor(n));
            textInputLayout.setCursorErrorColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        }
    }

    public static void applyTextInputLayoutAlt(
        final TextInputLayout textInputLayout,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        applyTextInputLayoutAlt(textInputLayout, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void applyTextInputLayoutColors(
        final TextInputLayout textInputLayout,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // Error colors match applyTextInputLayoutAlt, but here the box background is
        // getErrorColor(n) on every device and most colors come from getBorderColor(n).
        textInputLayout.setBoxStrokeErrorColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        if (SupernoteDevice.isSupernoteDevice()) {
            textInputLayout.setBoxStrokeColor(themeResources.getTrackColor(n));
        }
        else {
            textInputLayout.setBoxStrokeColor(themeResources.getBorderColor(n));
        }
        textInputLayout.setBoxBackgroundColor(themeResources.getErrorColor(n));
        // The focused width is set first and the unfocused width is then forced to 0, so only the
        // focused box shows a stroke.
        textInputLayout.setBoxStrokeWidthFocusedResource(R.dimen.xxxx_small);
        textInputLayout.setBoxStrokeWidth(0);
        textInputLayout.setHintTextColor(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        // On Supernote devices this second branch only sets the stroke color again and leaves the
        // default hint color untouched; other devices get the border color for it.
        if (SupernoteDevice.isSupernoteDevice()) {
            textInputLayout.setBoxStrokeColor(themeResources.getTrackColor(n));
        }
        else {
            textInputLayout.setDefaultHintTextColor(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        }
        textInputLayout.setErrorTextColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        textInputLayout.setStartIconTintList(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        textInputLayout.setEndIconTintList(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        textInputLayout.setErrorIconTintList(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        textInputLayout.setSuffixTextColor(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
        if (Build.VERSION.SDK_INT > 29) {
            // Unlike applyTextInputLayoutAlt, the cursor color here is wrapped from
            // getBorderColor(n).
            textInputLayout.setCursorColor(ResourceHelper.colorStateListOf(themeResources.getBorderColor(n)));
            textInputLayout.setCursorErrorColor(ResourceHelper.colorStateListOf(themeResources.getSelectionColor(n)));
        }
    }

    public static void applyTextInputLayoutColors(
        final TextInputLayout textInputLayout,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        applyTextInputLayoutColors(textInputLayout, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void applyColorFilter(
        final ImageView imageView,
        final ColorFilter imageDrawable
    ) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(imageDrawable, "colorFilter");
        // The view must already hold a drawable: with no image set, getDrawable() returns null and
        // the next line throws.
        final Drawable drawable = imageView.getDrawable();
        // The filter is set on the drawable object itself, so it stays on that drawable rather
        // than on the ImageView.
        drawable.setColorFilter(imageDrawable);
        imageView.setImageDrawable(drawable);
    }

    public static final void styleAccentButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(materialButton, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // styleButton runs first so the selection-colored text set next overrides its hint-colored
        // text; in the other order the accent would be lost.
        styleButton(materialButton, themeResources, n);
        materialButton.setTextColor(themeResources.getSelectionColor(n));
    }

    public static void styleAccentButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleAccentButton(materialButton, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(materialButton, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        materialButton.setTextColor(themeResources.getHintColor(n));
        // The icon tint uses getHintColorCurrent(), which takes no id, so it ignores n while the
        // text color follows it.
        materialButton.setIconTint(ResourceHelper.colorStateListOf(themeResources.getHintColorCurrent()));
        if (SupernoteDevice.isSupernoteDevice()) {
            // On Supernote devices the button is drawn as a rounded rectangle (shape 0) filled
            // with the mapped color and stroked with the track color at the xxx_small width in
            // pixels.
            final GradientDrawable background = new GradientDrawable();
            background.setShape(0);
            background.setCornerRadius(materialButton.getResources().getDimension(R.dimen.corner_radius));
            background.setColor(themeResources.getMappedColor(n));
            background.setStroke(materialButton.getResources().getDimensionPixelSize(R.dimen.xxx_small), themeResources.getTrackColor(n));
            materialButton.setBackground(background);
            // The tint list is cleared so Material tinting does not recolor the custom drawable,
            // and ripple and foreground are cleared so pressing draws no overlay.
            materialButton.setBackgroundTintList(null);
            materialButton.setRippleColor(null);
            materialButton.setForeground(null);
        }
        else {
            // Other devices keep Material's own background, stroke and ripple, colored from the
            // mapped, outline and primary colors for n.
            materialButton.setBackgroundColor(themeResources.getMappedColor(n));
            materialButton.setStrokeColor(ResourceHelper.colorStateListOf(themeResources.getOutlineColor(n)));
            materialButton.setRippleColor(ResourceHelper.colorStateListOf(themeResources.getPrimaryColor(n)));
        }
    }

    public static void styleButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleButton(materialButton, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleCirclePageIndicator(
        final CirclePageIndicator circlePageIndicator,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(circlePageIndicator, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        final int scrimColor = themeResources.getScrimColor(n);
        // Stroke and fill use the same scrim color, so filled and outlined dots share one color.
        circlePageIndicator.setStrokeColor(scrimColor);
        circlePageIndicator.setFillColor(scrimColor);
    }

    public static void styleCirclePageIndicator(
        final CirclePageIndicator circlePageIndicator,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleCirclePageIndicator(circlePageIndicator, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleCircularProgress(
        final CircularProgressIndicator circularProgressIndicator,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(circularProgressIndicator, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // Here 0 is only a placeholder: mask 2 makes the bridge pass getSelectedThemeId() instead,
        // so the spinner always follows the selected theme.
        applyCircularProgressColor(circularProgressIndicator, themeResources, 0, 2, null);
    }

    public static final void styleDivider(
        final MaterialDivider materialDivider,
        final ThemeResources themeResources,
        final int n,
        final boolean b
    ) {
        Intrinsics.checkNotNullParameter(materialDivider, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The divider color id is n, except that when b is true and n is 2, id 3 is used. For
        // example, (2, true) gives 3, (2, false) gives 2, and (1, true) gives 1.
        int focusColor = n;
        if (b) {
            focusColor = n;
            if (n == 2) {
                focusColor = 3;
            }
        }
        materialDivider.setDividerColor(themeResources.getDividerColor(focusColor));
    }

    public static void styleDivider(
        final MaterialDivider materialDivider,
        final ThemeResources themeResources,
        final int n,
        final boolean b,
        final int n2,
        final Object o
    ) {
        // Bit 0x4 forces b to false. For example, mask 6 takes the selected id and turns off the
        // 2-to-3 swap.
        styleDivider(materialDivider, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId(), (n2 & 0x4) == 0x0 && b);
    }

    public static final void styleDragHandle(
        final BottomSheetDragHandleView bottomSheetDragHandleView,
        final ThemeResources themeResources,
        final int n,
        final Integer n2
    ) {
        Intrinsics.checkNotNullParameter(bottomSheetDragHandleView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        final int scrimColor = themeResources.getScrimColor(n);
        // The 0.4 alpha applies to the whole view, so the background set below is faded as well as
        // the handle.
        bottomSheetDragHandleView.setAlpha(0.4f);
        int intValue;
        // A non-null n2 is used as an explicit handle color; null falls back to the scrim color
        // for n.
        if (n2 != null) {
            intValue = n2;
        }
        else {
            intValue = scrimColor;
        }
        // SRC_ATOP keeps the handle's own shape and alpha but replaces its color with the chosen
        // one.
        bottomSheetDragHandleView.setColorFilter(new PorterDuffColorFilter(intValue, PorterDuff.Mode.SRC_ATOP));
        bottomSheetDragHandleView.setBackgroundColor(themeResources.getMappedColor(n));
    }

    public static void styleDragHandle(
        final BottomSheetDragHandleView bottomSheetDragHandleView,
        final ThemeResources themeResources,
        final int n,
        final Integer n2,
        final int n3,
        final Object o
    ) {
        // Bit 0x4 forces the override to null, so the handle takes the scrim color.
        styleDragHandle(bottomSheetDragHandleView, themeResources, (n3 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId(), (n3 & 0x4) == 0x0 ? n2 : null);
    }

    public static final void styleInfoView(
        final InfoView infoView,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(infoView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // All coloring is delegated to InfoView.applyTheme with the same theme id.
        infoView.applyTheme(themeResources, n);
    }

    public static void styleInfoView(
        final InfoView infoView,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleInfoView(infoView, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleLinearProgress(
        final LinearProgressIndicator linearProgressIndicator,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(linearProgressIndicator, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        applyLinearProgressColors(linearProgressIndicator, themeResources, 0, 2, null);
    }

    public static final void styleOutlinedButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(materialButton, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // On Supernote devices the button is a flat hint-colored fill with card-colored text, and
        // ripple and foreground are cleared so pressing shows nothing extra.
        if (SupernoteDevice.isSupernoteDevice()) {
            materialButton.setBackgroundColor(themeResources.getHintColor(n));
            materialButton.setRippleColor(null);
            materialButton.setForeground(null);
            materialButton.setTextColor(themeResources.getCardColor(n));
        }
        else {
            materialButton.setBackgroundColor(themeResources.getHighlightColor(n));
            // Other devices use the highlight color for both fill and stroke, and a fixed ripple
            // color that does not change with n.
            materialButton.setRippleColor(ResourceHelper.colorStateListOf(Color.parseColor("#4DFFFFFF")));
            materialButton.setStrokeColor(ResourceHelper.colorStateListOf(themeResources.getHighlightColor(n)));
            // The text color is read for id 0, not n, so it stays the same whatever theme id is
            // passed.
            materialButton.setTextColor(themeResources.getCardColor(0));
        }
    }

    public static void styleOutlinedButton(
        final MaterialButton materialButton,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleOutlinedButton(materialButton, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleRecyclerBackground(
        final RecyclerView recyclerView,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The background comes from the card color for n.
        recyclerView.setBackgroundColor(themeResources.getCardColor(n));
    }

    public static void styleRecyclerBackground(
        final RecyclerView recyclerView,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleRecyclerBackground(recyclerView, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleShapeableImage(
        final ShapeableImageView shapeableImageView,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(shapeableImageView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // One ColorStateList serves as both stroke and image tint, so border and image always
        // match.
        final ColorStateList colorStateListOf = ResourceHelper.colorStateListOf(themeResources.getSecondaryTextColor(n));
        shapeableImageView.setStrokeColor(colorStateListOf);
        shapeableImageView.setImageTintList(colorStateListOf);
    }

    public static final void styleSwitch(
        final SwitchMaterial switchMaterial,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(switchMaterial, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // Track and thumb take ColorStateLists straight from ThemeResources, so per-state colors
        // such as checked and unchecked come from there.
        switchMaterial.setTrackTintList(themeResources.getIconTint(n));
        switchMaterial.setThumbTintList(themeResources.getButtonTint(n));
    }

    public static void styleSwitch(
        final SwitchMaterial switchMaterial,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleSwitch(switchMaterial, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleText(
        final TextView textView,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The text color is the secondary text color for n.
        textView.setTextColor(themeResources.getSecondaryTextColor(n));
    }

    public static void styleText(
        final TextView textView,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        styleText(textView, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void styleTextInputEditText(
        final TextInputEditText textInputEditText,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(textInputEditText, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // As with styleCircularProgress, the 0 is replaced by the selected theme id through mask
        // 2.
        applyTextInputEditTextColors(textInputEditText, themeResources, 0, 2, null);
    }

    public static final void styleTextInputLayout(
        final TextInputLayout textInputLayout,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(textInputLayout, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The selected theme id is used through mask 2; the 0 passed here is discarded.
        applyTextInputLayoutColors(textInputLayout, themeResources, 0, 2, null);
    }

    public static final void tintImage(
        final ImageView imageView,
        final ThemeResources themeResources,
        final int n
    ) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // The image gets the scrim filter for n through applyColorFilter, so the view must already
        // hold a drawable.
        applyColorFilter(imageView, themeResources.getScrimFilter(n));
    }

    public static void tintImage(
        final ImageView imageView,
        final ThemeResources themeResources,
        final int n,
        final int n2,
        final Object o
    ) {
        tintImage(imageView, themeResources, (n2 & 0x2) == 0x0 ? n : themeResources.getSelectedThemeId());
    }

    public static final void tintImageWithBackground(
        final ImageView imageView,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // There is no id parameter; the tint filter always comes from the selected theme.
        applyColorFilter(imageView, themeResources.getTintFilter(themeResources.getSelectedThemeId()));
    }

    public static final void tintImageWithPrimary(
        final ImageView imageView,
        final ThemeResources themeResources
    ) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(themeResources, "themes");
        // A new SRC_ATOP filter is built on each call from the selected theme's primary color,
        // recoloring the image while keeping its shape.
        applyColorFilter(imageView, new PorterDuffColorFilter(themeResources.getPrimaryColor(themeResources.getSelectedThemeId()), PorterDuff.Mode.SRC_ATOP));
    }
}
