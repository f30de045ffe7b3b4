@file:JvmName("ThemeViewStyles")

package app.theme

import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton

// The styling functions of ThemeViewStylesKt as extension functions, so Kotlin callers can call
// them on the view. A left-out theme id means the stored theme.

fun BottomSheetDragHandleView.styleDragHandle(
    themes: ThemeSettings,
    themeId: Int = themes.getDefaultThemeId(),
    backgroundColor: Int? = null,
) = ThemeViewStylesKt.styleDragHandle(this, themes, themeId, backgroundColor)

fun MaterialButton.styleButtonSurface(themes: ThemeSettings, themeId: Int = themes.getDefaultThemeId()) =
    ThemeViewStylesKt.styleButtonSurface(this, themes, themeId)

fun ImageView.tintImageDefault(themes: ThemeSettings) =
    ThemeViewStylesKt.tintImageDefault(this, themes)
