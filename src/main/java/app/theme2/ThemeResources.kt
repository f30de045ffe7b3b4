/*
 * Resolves colors, color state lists, drawables, filters and labels for a theme id by fetching
 * that theme's ThemeSettings entry and resolving the resource id through AppResources. The
 * selected theme is the repository's background mode. Most getters default their theme id to it,
 * and each Current variant calls its getter with that default. selectTheme writes only to the
 * repository and nothing is cached here, so the next call already sees the new theme. Alias
 * methods further down map the names that screens use onto the same getters, and the flag
 * properties forward to the repository's mode checks.
 */
package app.theme2

import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import com.cytaren.android.util.SupernoteDevice
import app.support.AppResources
import com.cytaren.android.R

/**
 * The only state kept is the repository reference, and each getter goes back through
 * ThemeSettings.forTheme and AppResources at every call.
 */
class ThemeResources(private val repository: ThemeRepository) {

    /**
     * The default id is read from the repository at each call, so every getter follows selectTheme
     * at once. The secondary text color is used on e-ink devices, otherwise the
     * legacy adaptive color.
     */
    fun getAdaptiveColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(
            if (SupernoteDevice.isSupernoteDevice()) {
                // On those devices the result equals getSecondaryTextColor for the same id.
                ThemeSettings.forTheme(themeId).secondaryTextColor
            } else {
                ThemeSettings.forTheme(themeId).adaptiveColorLegacy
            }
        )

    /**
     * The argument-free Current getters let Java callers, which cannot use Kotlin default
     * parameters, read the selected theme; the same pattern holds for each Current getter below.
     */
    fun getAdaptiveColorCurrent(): Int = getAdaptiveColor()

    fun getBackgroundDrawable(themeId: Int = selectedThemeId): Drawable =
        AppResources.getDrawableWithTheme(ThemeSettings.forTheme(themeId).backgroundDrawable)

    fun getBackgroundDrawableCurrent(): Drawable = getBackgroundDrawable()

    fun getBorderColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).borderColor)

    fun getBorderColorCurrent(): Int = getBorderColor()

    fun getButtonTint(themeId: Int = selectedThemeId): ColorStateList =
        AppResources.getColorStateList(ThemeSettings.forTheme(themeId).buttonTint)

    fun getCardColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).surfaceColor)

    fun getCardColorCurrent(): Int = getCardColor()

    fun getCheckedColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).checkedColor)

    fun getCheckedColorCurrent(): Int = getCheckedColor()

    /**
     * Returns the settings value as stored, with no AppResources lookup, unlike the color getters
     * around it.
     */
    fun getContrastLevel(isHighContrast: Boolean, themeId: Int = selectedThemeId): Int =
        if (isHighContrast) ThemeSettings.forTheme(themeId).highContrastLevel
        else ThemeSettings.forTheme(themeId).normalContrastLevel

    fun getContrastLevelCurrent(isHighContrast: Boolean): Int = getContrastLevel(isHighContrast)

    fun getDisabledColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).disabledColor)

    fun getDisabledIconColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).disabledIconColor)

    fun getDividerColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).dividerColor)

    fun getErrorColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).errorColor)

    fun getFocusColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).focusColor)

    fun getFocusColorCurrent(): Int = getFocusColor()

    fun getHeaderColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).headerColor)

    fun getHeaderColorCurrent(): Int = getHeaderColor()

    fun getHighlightColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).highlightColor)

    fun getHighlightColorCurrent(): Int = getHighlightColor()

    fun getHintColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).hintColor)

    fun getHintColorCurrent(): Int = getHintColor()

    fun getIconDrawable(themeId: Int = selectedThemeId): Drawable =
        AppResources.getDrawableWithTheme(ThemeSettings.forTheme(themeId).iconDrawable)

    /**
     * The theme id has no default here, so every caller must pass one.
     */
    fun getIconTint(themeId: Int): ColorStateList =
        AppResources.getColorStateList(ThemeSettings.forTheme(themeId).iconTint)

    fun getLinkColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).linkColor)

    fun getMappedColor(themeId: Int = selectedThemeId): Int {
        // Theme 2 takes the surface color of theme 3 here.
        val resolvedTheme = if (themeId == 2) {
            3
        } else {
            themeId
        }
        // For example, an id of 2 becomes 3 and returns theme 3's surface color, while 0 stays 0
        // and gives the same value as getSurfaceColor(0).
        return AppResources.getColorWithTheme(ThemeSettings.forTheme(resolvedTheme).surfaceColor)
    }

    /**
     * The settings value is returned directly rather than resolved through AppResources, so it is
     * used as a color value as stored; getShadowColor below works the same way.
     */
    fun getNavigationBarColor(themeId: Int = selectedThemeId): Int =
        ThemeSettings.forTheme(themeId).navigationBarColor

    fun getNavigationBarColorCurrent(): Int = getNavigationBarColor()

    fun getOnPrimaryColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).onPrimaryColor)

    fun getOnSurfaceColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).onSurfaceColor)

    fun getOutlineColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).outlineColor)

    fun getOutlineColorCurrent(): Int = getOutlineColor()

    /**
     * No default id here, so the Current variant passes selectedThemeId explicitly; getTrackColor
     * follows the same shape.
     */
    fun getOverlayColor(themeId: Int): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).overlayColor)

    fun getOverlayColorCurrent(): Int = getOverlayColor(selectedThemeId)

    fun getPressedColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).pressedColor)

    fun getPrimaryColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).primaryColor)

    fun getRippleColor(themeId: Int = selectedThemeId): ColorStateList =
        AppResources.getColorStateList(ThemeSettings.forTheme(themeId).rippleColor)

    fun getScrimColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).scrimColor)

    fun getScrimColorCurrent(): Int = getScrimColor()

    /**
     * SRC_ATOP keeps the drawable's alpha and paints the scrim color over its visible pixels, so
     * an icon keeps its shape but takes a single color.
     */
    fun getScrimFilter(themeId: Int = selectedThemeId): ColorFilter =
        PorterDuffColorFilter(getScrimColor(themeId), PorterDuff.Mode.SRC_ATOP)

    fun getScrimFilterCurrent(): ColorFilter = getScrimFilter()

    fun getSecondaryTextColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).secondaryTextColor)

    fun getSecondaryTextColorCurrent(): Int = getSecondaryTextColor()

    fun getSelectionColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).selectionColor)

    fun getSelectionColorCurrent(): Int = getSelectionColor()

    fun getShadowColor(themeId: Int = selectedThemeId): Int =
        ThemeSettings.forTheme(themeId).shadowColor

    fun getStatusBarColor(themeId: Int = selectedThemeId): Int {
        // Below API 26 the theme id is ignored and a fixed default resource is returned, so every
        // theme gives the same status bar color there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).surfaceColor)
        } else {
            AppResources.getColorWithTheme(R.color.status_bar_color_default)
        }
    }

    fun getStatusBarColorCurrent(): Int = getStatusBarColor()

    fun getSurfaceColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).surfaceColor)

    fun getSurfaceColorCurrent(): Int = getSurfaceColor()

    fun getThemeLabelFor(themeId: Int = selectedThemeId): String =
        ThemeSettings.forTheme(themeId).themeLabel

    /**
     * Unlike getScrimFilter, this filter tints with the border color.
     */
    fun getTintFilter(themeId: Int = selectedThemeId): ColorFilter =
        PorterDuffColorFilter(getBorderColor(themeId), PorterDuff.Mode.SRC_ATOP)

    fun getTrackColor(themeId: Int): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).trackColor)

    fun getTrackColorCurrent(): Int = getTrackColor(selectedThemeId)

    fun getWindowColor(themeId: Int = selectedThemeId): Int =
        AppResources.getColorWithTheme(ThemeSettings.forTheme(themeId).windowColor)

    fun getWindowColorCurrent(): Int = getWindowColor()

    /**
     * Read from the repository at every access, so it always reflects the last selectTheme call.
     */
    val selectedThemeId: Int
        get() = repository.backgroundMode

    /**
     * The sepia theme (1).
     */
    val isHighContrast: Boolean
        get() = repository.isFollowSystemMode()

    /**
     * The dark theme (2).
     */
    val isNightMode: Boolean
        get() = repository.isDarkMode()

    /**
     * The storm theme (3).
     */
    val isAutoNight: Boolean
        get() = repository.isAutoMode()

    /**
     * Light (0) and sepia (1) have light backgrounds, so the system bars take dark icons.
     */
    val isHighContrastEnabled: Boolean
        get() = repository.isLightMode() || repository.isFollowSystemMode()

    /**
     * Uses the same repository check as isHighContrast and isSepia, so all three always agree.
     */
    val isFollowSystemMode: Boolean
        get() = repository.isFollowSystemMode()

    /**
     * Uses the same repository check as isNightMode and isDark.
     */
    val isDarkMode: Boolean
        get() = repository.isDarkMode()

    /**
     * No range check is made on themeId here; whatever the repository stores becomes the id every
     * defaulted getter passes to ThemeSettings.forTheme.
     */
    fun selectTheme(themeId: Int) {
        repository.setBackgroundMode(themeId)
    }

    /**
     * Reads backgroundMode directly, giving the same id as selectedThemeId, but returns the
     * themeName field, while themeLabel returns the separate themeLabel field.
     */
    val selectedThemeName: String
        get() = ThemeSettings.forTheme(repository.backgroundMode).themeName

    val themeLabel: String
        get() = getThemeLabelFor()

    // The names the screens and views call for these colors. Text is the secondary text color,
    // subtext the on-surface color, background the surface color and icons the scrim color, the
    // same as the getters above; @JvmOverloads lets the Java callers leave out the theme id.
    @JvmOverloads
    fun getTextColor(themeId: Int = selectedThemeId): Int = getSecondaryTextColor(themeId)

    fun getTextColorCurrent(): Int = getTextColor()

    @JvmOverloads
    fun textColor(themeId: Int = selectedThemeId): Int = getSecondaryTextColor(themeId)

    @JvmOverloads
    fun primaryTextColor(themeId: Int = selectedThemeId): Int = getSecondaryTextColor(themeId)

    /**
     * This name returns the on-surface color, not getSecondaryTextColor; the secondary text color
     * backs the primary text names above.
     */
    @JvmOverloads
    fun secondaryTextColor(themeId: Int = selectedThemeId): Int = getOnSurfaceColor(themeId)

    @JvmOverloads
    fun getBackgroundColor(themeId: Int = selectedThemeId): Int = getSurfaceColor(themeId)

    @JvmOverloads
    fun backgroundColor(themeId: Int = selectedThemeId): Int = getSurfaceColor(themeId)

    @JvmOverloads
    fun getIconColor(themeId: Int = selectedThemeId): Int = getScrimColor(themeId)

    fun getIconColorCurrent(): Int = getIconColor()

    // The list rows and note sheets name the same roles: titles take the text color, subtitles
    // and descriptions the on-surface color, secondary marks the highlight color, borders and
    // strokes the divider color, a selected row the checked color.
    @JvmOverloads
    fun textPrimaryColor(themeId: Int = selectedThemeId): Int = getSecondaryTextColor(themeId)

    @JvmOverloads
    fun titleColor(themeId: Int = selectedThemeId): Int = getSecondaryTextColor(themeId)

    @JvmOverloads
    fun subtitleColor(themeId: Int = selectedThemeId): Int = getOnSurfaceColor(themeId)

    @JvmOverloads
    fun descriptionTextColor(themeId: Int = selectedThemeId): Int = getOnSurfaceColor(themeId)

    @JvmOverloads
    fun secondaryColor(themeId: Int = selectedThemeId): Int = getHighlightColor(themeId)

    @JvmOverloads
    fun borderColor(themeId: Int = selectedThemeId): Int = getDividerColor(themeId)

    @JvmOverloads
    fun strokeColor(themeId: Int = selectedThemeId): Int = getDividerColor(themeId)

    @JvmOverloads
    fun selectedRowColor(themeId: Int = selectedThemeId): Int = getCheckedColor(themeId)

    /**
     * Same drawable as getBackgroundDrawable, with a theme-id default that Java callers can omit.
     */
    @JvmOverloads
    fun backgroundDrawable(themeId: Int = selectedThemeId): Drawable = getBackgroundDrawable(themeId)

    // The main and sign-in screens name these: accent marks, foreground text, menu icon filter,
    // the splash style and the theme flags by their theme names.
    fun getAccentColor(): Int = getBorderColor()

    /**
     * No default id, so callers must pass the theme explicitly.
     */
    fun getForegroundColor(themeId: Int): Int = getSecondaryTextColor(themeId)

    /**
     * The filter uses the scrim color of the selected theme, matching getIconColor.
     */
    fun getIconColorFilter(): ColorFilter = getScrimFilter()

    /**
     * The splash style comes from app.theme.Theme.Factory rather than ThemeSettings, keyed by the
     * same selected id.
     */
    fun getSplashScreenTheme(): Int = app.theme.Theme.Factory.get(selectedThemeId).splashStyle

    val isSepia: Boolean
        get() = isHighContrast

    val isDark: Boolean
        get() = isNightMode

    val isStorm: Boolean
        get() = isAutoNight

    /** The selected theme id, under the names the reader and style screens read. */
    fun getThemeId(): Int = selectedThemeId

    /**
     * This follows the selected theme at each read rather than holding a fixed default value.
     */
    val defaultThemeId: Int
        get() = selectedThemeId

    /** Supplies a [ThemeResources] instance. */
    interface Provider {
        /**
         * Implementers hand out the instance that screens use for these lookups.
         */
        fun themeResources(): ThemeResources
    }

    /**
     * Works without an instance or repository, so the theme id must always be passed.
     */
    companion object {

        /**
         * Returns themeName, the same field as selectedThemeName, not the themeLabel field behind
         * getThemeLabelFor.
         */
        fun getLabel(themeId: Int): String = ThemeSettings.forTheme(themeId).themeName
    }
}
