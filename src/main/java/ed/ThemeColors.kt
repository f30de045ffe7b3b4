/*
 * Each colour role below reads one palette getter of ThemeResources for the fixed theme id, so
 * several roles share a value. The extension functions at the end apply those roles to views, so a
 * view follows whichever theme id its ThemeColors was built with.
 */
package ed

import android.content.res.ColorStateList
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.theme2.ThemeResources
import com.google.android.material.divider.MaterialDivider

/**
 * The colours of the note editor and its input, taken from the running theme for one theme id
 * (the selected one unless another is given). Dark (2) and storm (3) count as dark.
 */
class ThemeColors(
    private val themes: ThemeResources,
    private val themeId: Int = themes.selectedThemeId,
) {
    fun background(): Int = themes.getSurfaceColor(themeId)

    fun textColor(): Int = themes.getSecondaryTextColor(themeId)

    fun accentColor(): Int = themes.getBorderColor(themeId)

    /**
     * Returns the surface colour, the same value as background, onNeutralColor and
     * uncheckedBackground.
     */
    fun onAccentColor(): Int = themes.getSurfaceColor(themeId)

    fun neutralColor(): Int = themes.getHintColor(themeId)

    fun onNeutralColor(): Int = themes.getSurfaceColor(themeId)

    fun borderColor(): Int = themes.getDividerColor(themeId)

    fun uncheckedStroke(): Int = themes.getDividerColor(themeId)

    /**
     * A single-colour list, so the stroke keeps the divider colour in every state of the toggle.
     */
    fun toggleStroke(): ColorStateList = ColorStateList.valueOf(themes.getDividerColor(themeId))

    fun uncheckedBackground(): Int = themes.getSurfaceColor(themeId)

    fun uncheckedForeground(): Int = themes.getSecondaryTextColor(themeId)

    /**
     * Any other id counts as light.
     */
    val isDark: Boolean
        get() = themeId == 2 || themeId == 3
}

fun TextView.applyTextTheme(themes: ThemeColors) = setTextColor(themes.textColor())

/**
 * setColorFilter with a colour uses SRC_ATOP, so every opaque pixel of the image takes the accent
 * colour.
 */
fun ImageView.applyImageTheme(themes: ThemeColors) = setColorFilter(themes.accentColor())

fun MaterialDivider.applyDividerTheme(themes: ThemeColors) {
    dividerColor = themes.borderColor()
}

fun EditText.applyInputTheme(themes: ThemeColors) {
    setTextColor(themes.textColor())
    setHintTextColor(themes.neutralColor())
}
