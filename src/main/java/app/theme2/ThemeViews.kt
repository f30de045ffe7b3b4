/*
 * Every function forwards its receiver, the ThemeResources and, where the helper takes one, a
 * theme id to a ThemeViewsKt function, either the one of the same name or the alias listed.
 * Nothing is stored here. A default theme id is evaluated at each call from that call's themes
 * argument, so a theme selected since the last call is used. Functions without a themeId parameter
 * either call a helper that takes none or pass themes.selectedThemeId themselves.
 */
@file:JvmName("ThemeViews")

package app.theme2

import android.graphics.ColorFilter
import android.widget.ImageView
import com.viewpagerindicator.CirclePageIndicator
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.android.widget.InfoView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

// The styling functions of ThemeViewsKt as extension functions, so Kotlin callers can call them on
// the view. A left-out theme id means the selected theme.

fun MaterialDivider.styleDivider(
    themes: ThemeResources,
    themeId: Int = themes.selectedThemeId,
    inBottomSheet: Boolean = false,
) = ThemeViewsKt.styleDivider(this, themes, themeId, inBottomSheet)

/**
 * Overloads the drag-handle styler in app.theme, which takes a ThemeSettings; the type of themes
 * decides which one runs. A null color is passed on as null.
 */
fun BottomSheetDragHandleView.styleDragHandle(
    themes: ThemeResources,
    themeId: Int = themes.selectedThemeId,
    color: Int? = null,
) = ThemeViewsKt.styleDragHandle(this, themes, themeId, color)

/**
 * Plain, accent and outlined buttons each map to their own ThemeViewsKt helper; only the helper
 * differs, not the arguments.
 */
fun MaterialButton.styleButton(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.styleButton(this, themes, themeId)

fun MaterialButton.styleAccentButton(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.styleAccentButton(this, themes, themeId)

fun MaterialButton.styleOutlinedButton(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.styleOutlinedButton(this, themes, themeId)

/**
 * This Alt form takes a theme id, while styleTextInputLayout below takes none; the edit-text and
 * linear-progress pairs split the same way.
 */
fun TextInputLayout.applyTextInputLayoutAlt(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.applyTextInputLayoutAlt(this, themes, themeId)

fun TextInputLayout.styleTextInputLayout(themes: ThemeResources) =
    ThemeViewsKt.styleTextInputLayout(this, themes)

fun TextInputEditText.applyTextInputEditTextColors(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.applyTextInputEditTextColors(this, themes, themeId)

fun TextInputEditText.styleTextInputEditText(themes: ThemeResources) =
    ThemeViewsKt.styleTextInputEditText(this, themes)

fun LinearProgressIndicator.applyLinearProgressColors(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.applyLinearProgressColors(this, themes, themeId)

fun LinearProgressIndicator.styleLinearProgress(themes: ThemeResources) =
    ThemeViewsKt.styleLinearProgress(this, themes)

fun CircularProgressIndicator.styleCircularProgress(themes: ThemeResources) =
    ThemeViewsKt.styleCircularProgress(this, themes)

fun SwitchMaterial.styleSwitch(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.styleSwitch(this, themes, themeId)

fun InfoView.styleInfoView(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.styleInfoView(this, themes, themeId)

fun ImageView.tintImage(themes: ThemeResources, themeId: Int = themes.selectedThemeId) =
    ThemeViewsKt.tintImage(this, themes, themeId)

/**
 * These two take no theme id, so the ThemeViewsKt helper decides which theme it reads.
 */
fun ImageView.tintImageWithBackground(themes: ThemeResources) =
    ThemeViewsKt.tintImageWithBackground(this, themes)

fun ImageView.tintImageWithPrimary(themes: ThemeResources) =
    ThemeViewsKt.tintImageWithPrimary(this, themes)

/**
 * Takes a ready-made ColorFilter, so no theme is consulted here.
 */
fun ImageView.applyColorFilter(colorFilter: ColorFilter) =
    ThemeViewsKt.applyColorFilter(this, colorFilter)

// The names the reader screen calls from Java for the same styling.
fun TextInputEditText.styleEditText(themes: ThemeResources) =
    ThemeViewsKt.styleTextInputEditText(this, themes)

/**
 * Java callers get no Kotlin default arguments, so these aliases fix the id to
 * themes.selectedThemeId; styleIconButton matches tintImage called with its default.
 */
fun ImageView.styleIconButton(themes: ThemeResources) =
    ThemeViewsKt.tintImage(this, themes, themes.selectedThemeId)

fun CircularProgressIndicator.styleProgressIndicator(themes: ThemeResources) =
    ThemeViewsKt.styleCircularProgress(this, themes)

// The names the notes screen calls for the list background and the page indicator.
fun RecyclerView.applyToRecyclerView(themes: ThemeResources) =
    ThemeViewsKt.styleRecyclerBackground(this, themes, themes.selectedThemeId)

/**
 * Both notes-screen aliases read themes.selectedThemeId at the moment of the call.
 */
fun CirclePageIndicator.applyToIndicator(themes: ThemeResources) =
    ThemeViewsKt.styleCirclePageIndicator(this, themes, themes.selectedThemeId)
