/*
 * Resolves per-theme colors, color state lists, drawables and style ids for the UI. Nearly every
 * getter asks Theme.Factory for the Theme of a numeric id and passes one of its resource ids to
 * AppResources; a few return the theme's raw style id or string unresolved. The id defaults to
 * getDefaultThemeId, which reads the dark-mode setting from the repository on each call, so a
 * setDarkModeSetting write changes what later default calls return and nothing is cached here.
 * Zero-argument getters just delegate to a defaulted variant, and the mode flags pass straight
 * through to the repository.
 */
package app.theme

import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import com.cytaren.android.R
import com.cytaren.android.util.SupernoteDevice
import app.support.AppResources

/**
 * Takes the repository that stores the theme id and dark-mode flags; every default-theme lookup
 * goes through it.
 */
class ThemeSettings(
    private val repository: DarkModeRepository
) {

    /**
     * Lets a holder hand out its ThemeSettings instance; this class does not use it itself.
     */
    interface ThemeRepository {
        val settings: ThemeSettings
    }

    /**
     * Takes no default, so the caller must supply the id; returns the resolved pressed-row
     * background color int of that theme.
     */
    fun getLayoutPadding(themeId: Int): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getPressedRowBackgroundColor())
    }

    /**
     * Resolves the selected-row background color; omitting the id uses the stored theme.
     */
    fun getMarginStart(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getSelectedRowBackgroundColor())
    }

    /**
     * Gives the same result as getMarginTop and getBackgroundColorRes with the current theme,
     * since all three resolve the theme's background color.
     */
    fun getBackgroundColor(): Int {
        return getMarginTop()
    }

    fun getMarginTop(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getBackgroundColor())
    }

    fun getMarginEnd(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getArticleDescriptionColor())
    }

    fun getNoAnimationStyle(isLandscape: Boolean): Int {
        return getOrientationPadding(isLandscape)
    }

    /**
     * Returns a style resource id, not a color: with isLandscape true the theme's no-animation
     * style, otherwise its regular theme style.
     */
    fun getOrientationPadding(isLandscape: Boolean, themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return if (isLandscape) theme.getNoAnimationStyle() else theme.getThemeStyle()
    }

    fun getArticleBylineColor(): Int {
        return getContentPadding()
    }

    fun getContentPadding(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getArticleBylineColor())
    }

    /**
     * Builds a ColorStateList from the theme's switch-thumb color resource, so per-state colors
     * are kept instead of a single int.
     */
    fun getIconTint(themeId: Int): ColorStateList {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColorStateList(theme.getSwitchThumbColor())
    }

    fun getTextTint(themeId: Int = getDefaultThemeId()): ColorStateList {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColorStateList(theme.getSwitchTrackColor())
    }

    fun getArticleTitleColor(): Int {
        return getMarginBottom()
    }

    fun getMarginBottom(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getArticleTitleColor())
    }

    fun getIconSize(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getTagBackgroundColor())
    }

    fun getIconTintList(themeId: Int = getDefaultThemeId()): ColorStateList {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColorStateList(theme.getBookmarkRowTitleColor())
    }

    /**
     * Default argument expressions are evaluated on each call, so every defaulted getter reads the
     * repository afresh rather than fixing the id at construction.
     */
    fun getDefaultThemeId(): Int = repository.getDarkModeSetting()

    /**
     * Looks up the name of the theme currently stored in the repository; the companion
     * getThemeName does the same for any given id without needing an instance.
     */
    fun getDefaultThemeName(): String = Theme.Factory.get(repository.getDarkModeSetting()).getName()

    fun getSecondaryColor(themeId: Int): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getActionBarBackgroundColor())
    }

    /**
     * Resolves the same highlighted article-title color as getTextAppearance.
     */
    fun getCornerRadius(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getArticleTitleHighlightedColor())
    }

    /**
     * Resolved highlighted article-title color, the one a selected folder row's title takes too.
     */
    fun getTextAppearance(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getArticleTitleHighlightedColor())
    }

    fun getCabBorderColor(): Int {
        return getTintColor()
    }

    /**
     * On e-ink devices the article title color is used; otherwise the
     * theme's cab border color.
     */
    fun getTintColor(themeId: Int = getDefaultThemeId()): Int {
        // The device check runs on each call, and either branch resolves a color from the same
        // theme.
        val theme = Theme.Factory.get(themeId)
        return if (SupernoteDevice.isSupernoteDevice()) {
            AppResources.getColor(theme.getArticleTitleColor())
        } else {
            AppResources.getColor(theme.getCabBorderColor())
        }
    }

    fun getError(): Boolean {
        return repository.isAlwaysDark()
    }

    fun getAvTextColor(): Int {
        return getElevation()
    }

    fun getElevation(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvTextColor())
    }

    fun getHighContrast(): Boolean {
        return repository.isAutoMode()
    }

    /**
     * True when either the auto-mode or the always-light flag is set in the repository.
     */
    fun getAttributions(): Boolean = repository.isAutoMode() || repository.isAlwaysLight()

    fun getBorderColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvTitleColor())
    }

    fun isAlwaysLight(): Boolean {
        return repository.isAlwaysLight()
    }

    // Theme checks of the oldest reader's note popover and the middle version's screens, by the mode
    // Theme.Factory reads:
    // 1 sepia, 2 dark, 3 storm, anything else light.

    fun isLightTheme(): Boolean = getDefaultThemeId() !in 1..3

    /**
     * With the mapping above, an id of 0 or 4 makes isLightTheme true, while this check and the
     * two below each match a single id: 1 here, 2 for isDarkTheme, 3 for isFeatureEnabled.
     */
    fun isHighContrast(): Boolean = getDefaultThemeId() == 1

    fun isDarkTheme(): Boolean = getDefaultThemeId() == 2

    fun isFeatureEnabled(): Boolean = getDefaultThemeId() == 3

    fun getAutoScheduling(): Boolean {
        return repository.isScheduledDark()
    }

    fun getAvBackgroundColor(): Int {
        return getBackgroundColorRes()
    }

    fun getBackgroundColorRes(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getBackgroundColor())
    }

    /**
     * Writes through to the repository; later calls that use the default id see the new value at
     * once.
     */
    fun setDarkModeSetting(id: Int) {
        repository.setDarkModeSetting(id)
    }

    fun getStatusBarColor(themeId: Int = getDefaultThemeId()): Int {
        // Theme 2 takes its background from theme 3
        val adjustedId = if (themeId == 2) 3 else themeId
        // So a call with 2 resolves the same color as a call with 3; any other id, such as 0 or 1,
        // passes through unchanged.
        val theme = Theme.Factory.get(adjustedId)
        return AppResources.getColor(theme.getBackgroundColor())
    }

    fun getThemeTintColor(): Int {
        return getScrimColor()
    }

    fun getScrimColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getBorderColor())
    }

    fun getThemeContrastMode(): Int {
        return getContrastColor()
    }

    fun getContrastColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getHighlightColor())
    }

    fun getDefaultDrawable(): Drawable {
        return getDrawable()
    }

    /**
     * Returns the theme's action-bar background drawable loaded through AppResources rather than a
     * color.
     */
    fun getDrawable(themeId: Int = getDefaultThemeId()): Drawable {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getDrawable(theme.getActionBarBackgroundDrawable())
    }

    /**
     * Returns the bottom-sheet dialog style id unresolved, for use as a style resource.
     */
    fun getThemeVariant(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return theme.getBottomSheetDialogStyle()
    }

    fun getAvHighlightedTextBackgroundColor(): Int {
        return getTextSize()
    }

    fun getTextSize(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getErrorColor())
    }

    fun getDividerColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getActionBarBorderColor())
    }

    /**
     * No default id here; loads the theme's folder-row background drawable.
     */
    fun getDrawableRes(themeId: Int): Drawable {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getDrawable(theme.getFolderRowBackgroundDrawable())
    }

    fun getAccentColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getActionIconColor())
    }

    fun getShortSlideDuration(): Int {
        return getAccentColorValue()
    }

    fun getAccentColorValue(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getIconColor())
    }

    fun getHighlightRadius(): Int {
        return getRippleColor()
    }

    fun getRippleColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getActionBarTextColor())
    }

    /**
     * Tints with the icon color resolved by getAccentColorValue; SRC_ATOP keeps the drawable's own
     * alpha and shape while replacing its colors.
     */
    fun getRippleColorFilter(themeId: Int = getDefaultThemeId()): ColorFilter {
        val color = getAccentColorValue(themeId)
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun getHighlightColorFilter(): ColorFilter {
        return getActionBarTextColorFilter()
    }

    /**
     * Same SRC_ATOP tint as getRippleColorFilter but with the action-bar text color from
     * getRippleColor.
     */
    fun getActionBarTextColorFilter(themeId: Int = getDefaultThemeId()): ColorFilter {
        val color = getRippleColor(themeId)
        return PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun getHighlightStrokeWidth(): Int {
        return getFontFamily()
    }

    fun getFontFamily(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvBackgroundColor())
    }

    fun getFontFamilyDefault(): String {
        return getFontFamilyName()
    }

    /**
     * Returns the theme's script string directly, with no resource lookup.
     */
    fun getFontFamilyName(themeId: Int = getDefaultThemeId()): String {
        return Theme.Factory.get(themeId).getScript()
    }

    fun getHighlightOverlayColor(): Int {
        return getIconColor()
    }

    fun getIconColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvHighlightedTextBackgroundColor())
    }

    /**
     * Resolves the theme's secondary action-icon color resource to a color int.
     */
    fun getIconAlpha(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getSecondaryActionIconColor())
    }

    fun getSecondaryTextColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvBylineColor())
    }

    fun getNavBarColor(): Int {
        return getNavBarColorForTheme()
    }

    fun getNavBarColorForTheme(themeId: Int = getDefaultThemeId()): Int {
        // Below API 26 the theme is ignored and a fixed default color resource is used for every
        // id; from 26 on the theme's background color is returned.
        return if (Build.VERSION.SDK_INT >= 26) {
            AppResources.getColor(Theme.Factory.get(themeId).getBackgroundColor())
        } else {
            AppResources.getColor(R.color.status_bar_color_default)
        }
    }

    fun getAvLinkColor(): Int {
        return getNavBarIconColor()
    }

    fun getNavBarIconColor(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getColor(theme.getAvLinkColor())
    }

    fun getBackgroundDrawable(themeId: Int = getDefaultThemeId()): Drawable {
        val theme = Theme.Factory.get(themeId)
        return AppResources.getDrawable(theme.getBookmarkRowBackgroundDrawable())
    }

    fun getTextPrimaryColor(): Int {
        return getTextColorValue()
    }

    /**
     * Returns the theme's splash style id unresolved rather than a color int.
     */
    fun getTextColorValue(themeId: Int = getDefaultThemeId()): Int {
        val theme = Theme.Factory.get(themeId)
        return theme.getSplashStyle()
    }

    companion object {
        /**
         * Needs no repository, so it can name any theme id without an instance.
         */
        fun getThemeName(themeId: Int): String {
            val theme = Theme.Factory.get(themeId)
            return theme.getName()
        }
    }
}
