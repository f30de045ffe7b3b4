package app.theme2;

import app.theme.Theme;

/**
 * The resource ids of one reading theme under the role names ThemeResources reads. Every getter
 * hands on the id that app.theme.Theme holds for that role (a colour, colour state list, drawable
 * or style id), unresolved; ThemeResources resolves it. The theme comes from Theme.selector, so
 * e-ink devices get the e-ink variants here too.
 */
public final class ThemeSettings {
    private final Theme theme;

    private ThemeSettings(final Theme theme) {
        this.theme = theme;
    }

    /**
     * Theme ids: 0 light, 1 sepia, 2 dark, 3 storm; any other id gives light.
     */
    public static ThemeSettings forTheme(final int themeId) {
        return new ThemeSettings(Theme.selector.select(themeId));
    }

    public String getThemeName() {
        return theme.getName();
    }

    // The javascript: URL that switches the article page to this theme.
    public String getThemeLabel() {
        return theme.getScript();
    }

    // Style ids: the normal activity theme, and the one without window animations.
    public int getNormalContrastLevel() {
        return theme.getThemeStyle();
    }

    public int getHighContrastLevel() {
        return theme.getNoAnimationStyle();
    }

    // Style id of the splash screen.
    public int getNavigationBarColor() {
        return theme.getSplashStyle();
    }

    // Style id of the bottom sheet dialogs.
    public int getShadowColor() {
        return theme.getBottomSheetDialogStyle();
    }

    public int getBackgroundDrawable() {
        return theme.getActionBarBackgroundDrawable();
    }

    public int getIconDrawable() {
        return theme.getBookmarkRowBackgroundDrawable();
    }

    public int getSurfaceColor() {
        return theme.getBackgroundColor();
    }

    public int getWindowColor() {
        return theme.getAvBackgroundColor();
    }

    public int getHeaderColor() {
        return theme.getActionBarBackgroundColor();
    }

    public int getCheckedColor() {
        return theme.getSelectedRowBackgroundColor();
    }

    public int getPressedColor() {
        return theme.getPressedRowBackgroundColor();
    }

    public int getOverlayColor() {
        return theme.getActionBarTextColor();
    }

    public int getScrimColor() {
        return theme.getIconColor();
    }

    public int getBorderColor() {
        return theme.getActionIconColor();
    }

    public int getDividerColor() {
        return theme.getBorderColor();
    }

    public int getFocusColor() {
        return theme.getActionBarBorderColor();
    }

    public int getTrackColor() {
        return theme.getCabBorderColor();
    }

    public int getAdaptiveColorLegacy() {
        return theme.getCabBorderColor();
    }

    public int getSecondaryTextColor() {
        return theme.getArticleTitleColor();
    }

    public int getOnSurfaceColor() {
        return theme.getArticleDescriptionColor();
    }

    public int getHintColor() {
        return theme.getArticleBylineColor();
    }

    public int getHighlightColor() {
        return theme.getHighlightColor();
    }

    public int getErrorColor() {
        return theme.getErrorColor();
    }

    public int getSelectionColor() {
        return theme.getArticleTitleHighlightedColor();
    }

    public int getLinkColor() {
        return theme.getAvLinkColor();
    }

    public int getPrimaryColor() {
        return theme.getTagBackgroundColor();
    }

    public int getOnPrimaryColor() {
        return theme.getAvTitleColor();
    }

    public int getOutlineColor() {
        return theme.getAvBylineColor();
    }

    public int getDisabledColor() {
        return theme.getSecondaryActionIconColor();
    }

    public int getDisabledIconColor() {
        return theme.getAvTextColor();
    }

    // Colour state lists.
    public int getRippleColor() {
        return theme.getBookmarkRowTitleColor();
    }

    public int getIconTint() {
        return theme.getSwitchTrackColor();
    }

    public int getButtonTint() {
        return theme.getSwitchThumbColor();
    }
}
