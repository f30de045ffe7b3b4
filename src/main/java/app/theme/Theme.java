/*
 * Maps a stored theme number to one of six shared bundles of Android resource ids (styles, colors
 * and drawables), each with a mode name and a javascript: URL string, all read through the same
 * set of getters. Theme declares the abstract getters. LightTheme, DarkTheme, SepiaTheme and
 * StormTheme assign every id in their constructors, and the two e-ink classes extend the light and
 * dark bundles and override a few getters. One instance of each class is built in static fields
 * when Theme initializes. ThemeSelector.select, also reached through Factory.get, picks among them
 * by number and swaps in the e-ink instances when the device check returns true. Callers get
 * resource ids, not resolved colors, so they still need Resources or a Context to turn them into
 * values.
 */
package app.theme;

import com.cytaren.android.R;
import com.cytaren.android.util.SupernoteDevice;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Every getter here is abstract, so each concrete subclass keeps its own private copy of all ids.
 * The only instance fields Theme itself holds are label and tag.
 */
public abstract class Theme {
    /**
     * These instances are created once during Theme's static initialization and shared by every
     * caller. All their fields are final, so handing the same object to many screens cannot carry
     * a change from one screen to another.
     */
    private static final DarkTheme darkTheme = new DarkTheme();
    private static final EinkDarkTheme einkDarkTheme = new EinkDarkTheme();
    /**
     * EinkLightTheme's constructor runs LightTheme's constructor first, so building this instance
     * also runs the device check inside LightTheme once, here, at class initialization.
     */
    private static final EinkLightTheme einkLightTheme = new EinkLightTheme();
    /**
     * lightTheme's highlighted-text background id is fixed by the device check that runs during
     * this construction. select(), by contrast, re-runs the check on each call.
     */
    private static final LightTheme lightTheme = new LightTheme();
    private static final SepiaTheme sepiaTheme = new SepiaTheme();
    /**
     * Static fields initialize in source order, so selector exists before stormTheme on the next
     * line is assigned. select() reads stormTheme through getStormTheme only when it is called, so
     * this order holds up as long as nothing in this static initialization calls select; such a
     * call placed ahead of the next line would get null for mode 3. The null argument is the
     * Kotlin DefaultConstructorMarker and only selects the public constructor.
     */
    public static final ThemeSelector selector = new ThemeSelector(null);
    private static final StormTheme stormTheme = new StormTheme();
    private final String label = "";
    private final String tag = "";

    /**
     * Every int getter returns an Android resource id (an R.style, R.color or R.drawable constant)
     * assigned in a subclass constructor. It is not an ARGB color or a Drawable, so it must be
     * resolved before use.
     */
    public abstract int getActionBarBackgroundColor();

    public abstract int getActionBarBackgroundDrawable();

    public abstract int getActionBarBorderColor();

    public abstract int getActionBarTextColor();

    public abstract int getActionIconColor();

    public abstract int getArticleBylineColor();

    public abstract int getArticleDescriptionColor();

    public abstract int getArticleTitleColor();

    public abstract int getArticleTitleHighlightedColor();

    public abstract int getAvBackgroundColor();

    public abstract int getAvBylineColor();

    public abstract int getAvHighlightedTextBackgroundColor();

    public abstract int getAvLinkColor();

    public abstract int getAvTextColor();

    public abstract int getAvTitleColor();

    public abstract int getBackgroundColor();

    public abstract int getBookmarkRowBackgroundDrawable();

    public abstract int getBookmarkRowTitleColor();

    public abstract int getBorderColor();

    public abstract int getBottomSheetDialogStyle();

    public abstract int getCabBorderColor();

    public abstract int getErrorColor();

    public abstract int getFolderRowBackgroundDrawable();

    public abstract int getHighlightColor();

    public abstract int getIconColor();

    public abstract int getNoAnimationStyle();

    public abstract int getPressedRowBackgroundColor();

    /**
     * Returns a javascript: URL string that calls a per-theme function (lightMode, darkMode,
     * sepiaMode or stormMode). The e-ink classes inherit it, so they produce the same call as
     * their light or dark parent.
     */
    public abstract String getScript();

    public abstract int getSecondaryActionIconColor();

    public abstract int getSelectedRowBackgroundColor();

    /**
     * Returns the lowercase mode word. EinkLightTheme answers "light" and EinkDarkTheme answers
     * "dark", so the name alone does not tell an e-ink bundle from a regular one.
     */
    public abstract String getName();

    public abstract int getSplashStyle();

    public abstract int getSwitchThumbColor();

    public abstract int getSwitchTrackColor();

    public abstract int getTagBackgroundColor();

    public abstract int getThemeStyle();

    /**
     * Holds no state and only routes an int to one of the shared instances. Repeated calls with
     * the same number on the same device return the same object, so results can be compared with
     * ==.
     */
    public static final class ThemeSelector {
        /**
         * Kept private, so code outside can only reach the marker constructor below, which the
         * static selector field uses.
         */
        private ThemeSelector() {
        }

        /**
         * The DefaultConstructorMarker parameter only gives this public constructor a signature
         * distinct from the private one. Its value, null at the call site, is never read.
         */
        public /* synthetic */ ThemeSelector(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Mapping: 1 gives sepia, 2 gives dark, 3 gives storm, and every other value gives light.
         * That includes 0, negative numbers and anything above 3. The e-ink check runs on every
         * call, so the result follows the device at call time rather than at Theme
         * initialization.
         */
        public final Theme select(int themeViewMode) {
            // All four regular instances are loaded first, so the device branch only has to
            // overwrite them. lightMode and darkMode are typed to LightTheme and DarkTheme because
            // the e-ink replacements are subclasses of exactly those classes.
            LightTheme lightMode = Theme.getLightTheme();
            Theme sepiaMode = Theme.getSepiaTheme();
            Theme stormMode = Theme.getStormTheme();
            DarkTheme darkMode = Theme.getDarkTheme();
            // E-ink devices use the e-ink variants instead.
            if (SupernoteDevice.isSupernoteDevice()) {
                // Light and sepia both become the e-ink light instance. For example, select(0),
                // select(1) and select(42) all return einkLightTheme on such a device.
                EinkLightTheme einkLightTheme = Theme.getEinkLightTheme();
                lightMode = einkLightTheme;
                sepiaMode = einkLightTheme;
                // Dark and storm both become the e-ink dark instance, so select(2) and select(3)
                // return the same object. On these devices the four numbers yield just two
                // distinct themes.
                EinkDarkTheme einkDarkTheme = Theme.getEinkDarkTheme();
                stormMode = einkDarkTheme;
                darkMode = einkDarkTheme;
            }
            // Trace on a regular device: select(1) skips the e-ink block and returns sepiaTheme
            // here. select(2) fails this test and returns darkTheme at the next check.
            if (themeViewMode == 1) {
                return sepiaMode;
            }
            // On an e-ink device this returns einkDarkTheme, the same object that mode 3 returns
            // below.
            if (themeViewMode == 2) {
                return darkMode;
            }
            // The inverted test makes lightMode the fallback for any number other than 1, 2 or 3,
            // including 0 and negatives. A missing or out-of-range stored value therefore still
            // yields a usable theme instead of an exception. Trace: select(7) fails the tests for
            // 1 and 2, then passes this one and returns light.
            if (themeViewMode != 3) {
                return lightMode;
            }
            // Only exactly 3 reaches here, giving stormTheme on a regular device and einkDarkTheme
            // otherwise.
            return stormMode;
        }
    }

    /**
     * Left non-final so EinkLightTheme can extend it. Its fields are private, so the subclass
     * cannot reassign them; it overrides getters to substitute its own ids instead.
     */
    public static class LightTheme extends Theme {
        /**
         * Each int field holds one resource id assigned once in the constructor, and its getter
         * returns it unchanged.
         */
        private final int actionBarBackgroundColor;
        private final int actionBarBackgroundDrawable;
        private final int actionBarBorderColor;
        private final int actionBarTextColor;
        private final int actionIconColor;
        private final int articleBylineColor;
        private final int articleDescriptionColor;
        private final int articleTitleColor;
        private final int articleTitleHighlightedColor;
        private final int avBackgroundColor;
        private final int avBylineColor;
        private final int avHighlightedTextBackgroundColor;
        private final int avLinkColor;
        private final int avTextColor;
        private final int avTitleColor;
        private final int backgroundColor;
        private final int bookmarkRowBackgroundDrawable;
        private final int bookmarkRowTitleColor;
        private final int borderColor;
        private final int bottomSheetDialogStyle;
        private final int cabBorderColor;
        private final int errorColor;
        private final int folderRowBackgroundDrawable;
        private final int highlightColor;
        private final int highlightCountColor;
        private final int iconColor;
        private final int imageBorderDrawable;
        /**
         * Both strings are set in their declarations. Java runs these initializers before the
         * constructor body, so they hold their values even though the constructor never mentions
         * them.
         */
        private final String modeName = "light";
        private final String modeScript = "javascript:lightMode();";
        private final int noAnimationStyle;
        private final int pressedRowBackgroundColor;
        private final int secondaryActionIconColor;
        private final int selectedRowBackgroundColor;
        private final int splashStyle;
        private final int switchThumbColor;
        private final int switchTrackColor;
        private final int tagBackgroundColor;
        private final int themeStyle;

        /**
         * Returns the activity theme style. getNoAnimationStyle and getSplashStyle return the
         * sibling style ids set next to it in the constructor.
         */
        @Override
        public int getThemeStyle() {
            return this.themeStyle;
        }

        @Override
        public int getNoAnimationStyle() {
            return this.noAnimationStyle;
        }

        @Override
        public int getSplashStyle() {
            return this.splashStyle;
        }

        @Override
        public int getErrorColor() {
            return this.errorColor;
        }

        @Override
        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        @Override
        public int getIconColor() {
            return this.iconColor;
        }

        @Override
        public int getBorderColor() {
            return this.borderColor;
        }

        @Override
        public int getHighlightColor() {
            return this.highlightColor;
        }

        @Override
        public int getActionBarBackgroundColor() {
            return this.actionBarBackgroundColor;
        }

        @Override
        public int getActionBarBackgroundDrawable() {
            return this.actionBarBackgroundDrawable;
        }

        @Override
        public int getActionBarTextColor() {
            return this.actionBarTextColor;
        }

        @Override
        public int getActionIconColor() {
            return this.actionIconColor;
        }

        @Override
        public int getActionBarBorderColor() {
            return this.actionBarBorderColor;
        }

        @Override
        public int getCabBorderColor() {
            return this.cabBorderColor;
        }

        @Override
        public int getArticleTitleColor() {
            return this.articleTitleColor;
        }

        @Override
        public int getArticleTitleHighlightedColor() {
            return this.articleTitleHighlightedColor;
        }

        @Override
        public int getBookmarkRowTitleColor() {
            return this.bookmarkRowTitleColor;
        }

        @Override
        public int getArticleBylineColor() {
            return this.articleBylineColor;
        }

        @Override
        public int getArticleDescriptionColor() {
            return this.articleDescriptionColor;
        }

        @Override
        public int getBookmarkRowBackgroundDrawable() {
            return this.bookmarkRowBackgroundDrawable;
        }

        @Override
        public int getSelectedRowBackgroundColor() {
            return this.selectedRowBackgroundColor;
        }

        @Override
        public int getPressedRowBackgroundColor() {
            return this.pressedRowBackgroundColor;
        }

        @Override
        public int getAvBackgroundColor() {
            return this.avBackgroundColor;
        }

        @Override
        public int getAvLinkColor() {
            return this.avLinkColor;
        }

        @Override
        public int getAvBylineColor() {
            return this.avBylineColor;
        }

        @Override
        public int getAvTitleColor() {
            return this.avTitleColor;
        }

        @Override
        public int getAvTextColor() {
            return this.avTextColor;
        }

        @Override
        public int getAvHighlightedTextBackgroundColor() {
            return this.avHighlightedTextBackgroundColor;
        }

        @Override
        public int getSecondaryActionIconColor() {
            return this.secondaryActionIconColor;
        }

        @Override
        public int getFolderRowBackgroundDrawable() {
            return this.folderRowBackgroundDrawable;
        }

        @Override
        public int getTagBackgroundColor() {
            return this.tagBackgroundColor;
        }

        @Override
        public int getSwitchTrackColor() {
            return this.switchTrackColor;
        }

        @Override
        public int getSwitchThumbColor() {
            return this.switchThumbColor;
        }

        /**
         * EinkLightTheme inherits this, so the e-ink light bundle also yields the lightMode()
         * call.
         */
        @Override
        public String getScript() {
            return this.modeScript;
        }

        @Override
        public String getName() {
            return this.modeName;
        }

        @Override
        public int getBottomSheetDialogStyle() {
            return this.bottomSheetDialogStyle;
        }

        /**
         * Every field is final, so Java forces each one to be assigned exactly once here, and no
         * getter of this class can return the default 0.
         */
        public LightTheme() {
            this.themeStyle = R.style.LightTheme;
            this.noAnimationStyle = R.style.LightTheme_NoAnimation;
            this.splashStyle = R.style.CytarenSplashScreen;
            this.errorColor = R.color.g_error;
            this.backgroundColor = R.color.g_background;
            this.iconColor = R.color.g_icon_color;
            this.borderColor = R.color.g_border;
            // general_highlight_color is the one id that all four base themes share for
            // getHighlightColor. Of the e-ink classes, only EinkDarkTheme replaces it.
            this.highlightColor = R.color.general_highlight_color;
            this.actionBarBackgroundColor = R.color.g_actionbar_background;
            this.actionBarBackgroundDrawable = R.drawable.actionbar_background_light;
            this.actionBarTextColor = R.color.g_actionbar_text;
            this.actionIconColor = R.color.g_action_icon_color;
            this.actionBarBorderColor = R.color.g_actionbar_border;
            this.cabBorderColor = R.color.g_cab_border;
            this.articleTitleColor = R.color.ar_title;
            this.articleTitleHighlightedColor = R.color.ar_title_highlighted;
            this.bookmarkRowTitleColor = R.color.bookmark_row_title_color;
            this.articleBylineColor = R.color.ar_byline;
            this.articleDescriptionColor = R.color.ar_description;
            // LightTheme's drawable ids carry no suffix, while the other themes add _dark, _sepia
            // or _storm. EinkLightTheme inherits these unsuffixed drawables unchanged.
            this.bookmarkRowBackgroundDrawable = R.drawable.bookmark_row_background;
            this.selectedRowBackgroundColor = R.color.ar_selected_row_background;
            this.pressedRowBackgroundColor = R.color.ar_pressed_row_background;
            this.highlightCountColor = R.color.ar_highlight_count;
            this.imageBorderDrawable = R.drawable.image_border;
            this.avBackgroundColor = R.color.av_background;
            this.avLinkColor = R.color.av_link;
            this.avBylineColor = R.color.av_byline;
            this.avTitleColor = R.color.av_title;
            // This is the only value in any constructor that comes from a method call rather than
            // a constant. Running it before avTextColor is assigned is harmless because the helper
            // reads no fields.
            this.avHighlightedTextBackgroundColor = resolveHighlightedTextBackgroundColor();
            this.avTextColor = R.color.av_text;
            // Reuses the same id as actionIconColor, as every base theme does. Giving the
            // secondary icon its own color therefore needs a separate color resource.
            this.secondaryActionIconColor = R.color.g_action_icon_color;
            this.folderRowBackgroundDrawable = R.drawable.folder_row_background;
            this.tagBackgroundColor = R.color.g_tag_background;
            this.bottomSheetDialogStyle = R.style.ThemeOverlay_Cytaren_BottomSheetDialog;
            this.switchTrackColor = R.color.switch_track_color;
            this.switchThumbColor = R.color.switch_thumb_color;
        }

        /**
         * This method is private, so EinkLightTheme cannot override it. The e-ink light theme gets
         * the same contrast-dependent id through the inherited field. It returns the high-contrast
         * id on e-ink devices and the normal id otherwise.
         */
        private final int resolveHighlightedTextBackgroundColor() {
            // Runs once per LightTheme instance, during construction. Both lightTheme and
            // einkLightTheme keep whatever the check returned when Theme initialized, even if
            // select later sees a different answer.
            return SupernoteDevice.isSupernoteDevice() ? R.color.av_highlighted_text_background_contrast : R.color.av_highlighted_text_background;
        }
    }

    /**
     * Same shape as LightTheme but with _dark ids. It is non-final so EinkDarkTheme can extend it.
     * Unlike LightTheme, every id here is a constant, with no device-dependent value.
     */
    public static class DarkTheme extends Theme {
        private final int actionBarBackgroundColor;
        private final int actionBarBackgroundDrawable;
        private final int actionBarBorderColor;
        private final int actionBarTextColor;
        private final int actionIconColor;
        private final int articleBylineColor;
        private final int articleDescriptionColor;
        private final int articleTitleColor;
        private final int articleTitleHighlightedColor;
        private final int avBackgroundColor;
        private final int avBylineColor;
        private final int avHighlightedTextBackgroundColor;
        private final int avLinkColor;
        private final int avTextColor;
        private final int avTitleColor;
        private final int backgroundColor;
        private final int bookmarkRowBackgroundDrawable;
        private final int bookmarkRowTitleColor;
        private final int borderColor;
        private final int bottomSheetDialogStyle;
        private final int cabBorderColor;
        private final int errorColor;
        private final int folderRowBackgroundDrawable;
        private final int highlightColor;
        private final int highlightCountColor;
        private final int iconColor;
        private final int imageBorderDrawable;
        /**
         * Inherited by EinkDarkTheme, so both dark bundles report "dark".
         */
        private final String modeName = "dark";
        private final String modeScript = "javascript:darkMode();";
        private final int noAnimationStyle;
        private final int pressedRowBackgroundColor;
        private final int secondaryActionIconColor;
        private final int selectedRowBackgroundColor;
        private final int splashStyle;
        private final int switchThumbColor;
        private final int switchTrackColor;
        private final int tagBackgroundColor;
        private final int themeStyle;

        @Override
        public int getThemeStyle() {
            return this.themeStyle;
        }

        @Override
        public int getNoAnimationStyle() {
            return this.noAnimationStyle;
        }

        @Override
        public int getSplashStyle() {
            return this.splashStyle;
        }

        @Override
        public int getErrorColor() {
            return this.errorColor;
        }

        @Override
        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        @Override
        public int getIconColor() {
            return this.iconColor;
        }

        @Override
        public int getBorderColor() {
            return this.borderColor;
        }

        @Override
        public int getHighlightColor() {
            return this.highlightColor;
        }

        @Override
        public int getActionBarBackgroundColor() {
            return this.actionBarBackgroundColor;
        }

        @Override
        public int getActionBarBackgroundDrawable() {
            return this.actionBarBackgroundDrawable;
        }

        @Override
        public int getActionBarTextColor() {
            return this.actionBarTextColor;
        }

        @Override
        public int getActionIconColor() {
            return this.actionIconColor;
        }

        @Override
        public int getActionBarBorderColor() {
            return this.actionBarBorderColor;
        }

        @Override
        public int getCabBorderColor() {
            return this.cabBorderColor;
        }

        @Override
        public int getArticleTitleColor() {
            return this.articleTitleColor;
        }

        @Override
        public int getArticleTitleHighlightedColor() {
            return this.articleTitleHighlightedColor;
        }

        @Override
        public int getBookmarkRowTitleColor() {
            return this.bookmarkRowTitleColor;
        }

        @Override
        public int getArticleBylineColor() {
            return this.articleBylineColor;
        }

        @Override
        public int getArticleDescriptionColor() {
            return this.articleDescriptionColor;
        }

        @Override
        public int getBookmarkRowBackgroundDrawable() {
            return this.bookmarkRowBackgroundDrawable;
        }

        @Override
        public int getSelectedRowBackgroundColor() {
            return this.selectedRowBackgroundColor;
        }

        @Override
        public int getPressedRowBackgroundColor() {
            return this.pressedRowBackgroundColor;
        }

        @Override
        public int getAvBackgroundColor() {
            return this.avBackgroundColor;
        }

        @Override
        public int getAvLinkColor() {
            return this.avLinkColor;
        }

        @Override
        public int getAvBylineColor() {
            return this.avBylineColor;
        }

        @Override
        public int getAvTitleColor() {
            return this.avTitleColor;
        }

        @Override
        public int getAvTextColor() {
            return this.avTextColor;
        }

        @Override
        public int getAvHighlightedTextBackgroundColor() {
            return this.avHighlightedTextBackgroundColor;
        }

        @Override
        public int getSecondaryActionIconColor() {
            return this.secondaryActionIconColor;
        }

        @Override
        public int getFolderRowBackgroundDrawable() {
            return this.folderRowBackgroundDrawable;
        }

        @Override
        public int getTagBackgroundColor() {
            return this.tagBackgroundColor;
        }

        @Override
        public int getSwitchTrackColor() {
            return this.switchTrackColor;
        }

        @Override
        public int getSwitchThumbColor() {
            return this.switchThumbColor;
        }

        @Override
        public String getScript() {
            // EinkDarkTheme inherits this, so on e-ink devices both mode 2 and mode 3 yield the
            // darkMode() call rather than stormMode().
            return this.modeScript;
        }

        @Override
        public String getName() {
            return this.modeName;
        }

        @Override
        public int getBottomSheetDialogStyle() {
            return this.bottomSheetDialogStyle;
        }

        /**
         * This constructor calls no getters. The getters overridden in EinkDarkTheme, whose own
         * fields are still 0 while this runs, are therefore never read mid-construction.
         */
        public DarkTheme() {
            this.themeStyle = R.style.DarkTheme;
            this.noAnimationStyle = R.style.DarkTheme_NoAnimation;
            this.splashStyle = R.style.CytarenSplashScreen_Dark;
            this.errorColor = R.color.g_error_dark;
            this.backgroundColor = R.color.g_background_dark;
            this.iconColor = R.color.g_icon_color_dark;
            this.borderColor = R.color.g_border_dark;
            // Same shared highlight id as the other base themes. EinkDarkTheme's getHighlightColor
            // hides it.
            this.highlightColor = R.color.general_highlight_color;
            this.actionBarBackgroundColor = R.color.g_actionbar_background_dark;
            this.actionBarBackgroundDrawable = R.drawable.actionbar_background_dark;
            this.actionBarTextColor = R.color.g_actionbar_text_dark;
            this.actionIconColor = R.color.g_action_icon_color_dark;
            this.actionBarBorderColor = R.color.g_actionbar_border_dark;
            this.cabBorderColor = R.color.g_cab_border_dark;
            this.articleTitleColor = R.color.ar_title_dark;
            this.articleTitleHighlightedColor = R.color.ar_title_highlighted_dark;
            this.bookmarkRowTitleColor = R.color.bookmark_row_title_color_dark;
            this.articleBylineColor = R.color.ar_byline_dark;
            this.articleDescriptionColor = R.color.ar_description_dark;
            this.bookmarkRowBackgroundDrawable = R.drawable.bookmark_row_background_dark;
            this.selectedRowBackgroundColor = R.color.ar_selected_row_background_dark;
            this.pressedRowBackgroundColor = R.color.ar_pressed_row_background_dark;
            this.highlightCountColor = R.color.ar_highlight_count_dark;
            this.imageBorderDrawable = R.drawable.image_border_dark;
            this.avBackgroundColor = R.color.av_background_dark;
            this.avLinkColor = R.color.av_link_dark;
            this.avBylineColor = R.color.av_byline_dark;
            this.avTitleColor = R.color.av_title_dark;
            // A fixed _dark id. Through select, it is reached only when the device check returns
            // false, because EinkDarkTheme's getter returns its own id instead.
            this.avHighlightedTextBackgroundColor = R.color.av_highlighted_text_background_dark;
            this.avTextColor = R.color.av_text_dark;
            // EinkDarkTheme overrides getActionIconColor but not getSecondaryActionIconColor. On
            // e-ink the two icon colors therefore differ: g_eink_dark_icon_color for primary and
            // this g_action_icon_color_dark for secondary.
            this.secondaryActionIconColor = R.color.g_action_icon_color_dark;
            this.folderRowBackgroundDrawable = R.drawable.folder_row_background_dark;
            this.tagBackgroundColor = R.color.g_tag_background_dark;
            this.bottomSheetDialogStyle = R.style.ThemeOverlay_Cytaren_BottomSheetDialog_Dark;
            this.switchTrackColor = R.color.switch_track_color_dark;
            this.switchThumbColor = R.color.switch_thumb_color_dark;
        }
    }

    /**
     * Overrides 13 of the 36 getters and inherits the other 23 from DarkTheme unchanged, including
     * backgrounds, title colors, styles, drawables, switch colors, the name and the script. The
     * overridden set covers borders, highlight and icon colors, tag background, bylines,
     * description, bookmark title and the text colors in the av group.
     */
    public static final class EinkDarkTheme extends DarkTheme {
        /**
         * These fields sit beside DarkTheme's private fields rather than replacing them.
         * DarkTheme's values are still stored, but the overriding getters below hide them.
         */
        private final int einkActionBarBorderColor;
        private final int einkActionIconColor;
        private final int einkArticleBylineColor;
        private final int einkArticleDescriptionColor;
        private final int einkArticleTitleHighlightedColor;
        private final int einkAvBylineColor;
        private final int einkAvHighlightedTextBackgroundColor;
        private final int einkAvTextColor;
        private final int einkBookmarkRowTitleColor;
        private final int einkBorderColor;
        private final int einkHighlightColor;
        private final int einkIconColor;
        private final int einkTagBackgroundColor;

        /**
         * Replaces DarkTheme's g_border_dark with g_eink_border_dark.
         */
        @Override
        public int getBorderColor() {
            return this.einkBorderColor;
        }

        /**
         * Replaces general_highlight_color with the shared e-ink dark icon id.
         */
        @Override
        public int getHighlightColor() {
            return this.einkHighlightColor;
        }

        /**
         * Replaces g_icon_color_dark with the same e-ink dark icon id used for highlight and
         * action icons.
         */
        @Override
        public int getIconColor() {
            return this.einkIconColor;
        }

        /**
         * Replaces g_tag_background_dark with g_eink_tag_background_dark.
         */
        @Override
        public int getTagBackgroundColor() {
            return this.einkTagBackgroundColor;
        }

        /**
         * Replaces g_actionbar_border_dark. The CAB border is not overridden and stays
         * g_cab_border_dark.
         */
        @Override
        public int getActionBarBorderColor() {
            return this.einkActionBarBorderColor;
        }

        /**
         * Replaces g_action_icon_color_dark for primary action icons only. Secondary action icons
         * keep DarkTheme's id.
         */
        @Override
        public int getActionIconColor() {
            return this.einkActionIconColor;
        }

        /**
         * Replaces av_highlighted_text_background_dark with
         * av_eink_highlighted_text_background_dark.
         */
        @Override
        public int getAvHighlightedTextBackgroundColor() {
            return this.einkAvHighlightedTextBackgroundColor;
        }

        /**
         * Replaces ar_description_dark with an av_eink id, so article descriptions take their
         * color from the av-named resource group here.
         */
        @Override
        public int getArticleDescriptionColor() {
            return this.einkArticleDescriptionColor;
        }

        /**
         * Replaces ar_byline_dark with av_eink_byline_dark, the same id getAvBylineColor returns
         * below.
         */
        @Override
        public int getArticleBylineColor() {
            return this.einkArticleBylineColor;
        }

        /**
         * Replaces bookmark_row_title_color_dark with the e-ink dark variant.
         */
        @Override
        public int getBookmarkRowTitleColor() {
            return this.einkBookmarkRowTitleColor;
        }

        /**
         * Replaces ar_title_highlighted_dark with the e-ink dark icon id. The plain article title
         * color is inherited unchanged.
         */
        @Override
        public int getArticleTitleHighlightedColor() {
            return this.einkArticleTitleHighlightedColor;
        }

        /**
         * Replaces av_byline_dark with av_eink_byline_dark.
         */
        @Override
        public int getAvBylineColor() {
            return this.einkAvBylineColor;
        }

        /**
         * Replaces av_text_dark. The av title and link colors are inherited from DarkTheme.
         */
        @Override
        public int getAvTextColor() {
            return this.einkAvTextColor;
        }

        /**
         * The implicit super() runs DarkTheme's constructor first, so the inherited fields are
         * filled before these e-ink fields are assigned, each exactly once.
         */
        public EinkDarkTheme() {
            // Four getters (title highlighted, highlight, icon and action icon) return this same
            // g_eink_dark_icon_color id, so editing that resource changes all four at once.
            this.einkArticleTitleHighlightedColor = R.color.g_eink_dark_icon_color;
            this.einkHighlightColor = R.color.g_eink_dark_icon_color;
            this.einkActionBarBorderColor = R.color.g_eink_actionbar_border_dark;
            this.einkBorderColor = R.color.g_eink_border_dark;
            this.einkIconColor = R.color.g_eink_dark_icon_color;
            // Article byline and av byline share one id here, whereas DarkTheme keeps them
            // separate as ar_byline_dark and av_byline_dark.
            this.einkArticleBylineColor = R.color.av_eink_byline_dark;
            this.einkArticleDescriptionColor = R.color.av_eink_description_dark;
            this.einkActionIconColor = R.color.g_eink_dark_icon_color;
            this.einkAvBylineColor = R.color.av_eink_byline_dark;
            this.einkAvTextColor = R.color.av_eink_text_dark;
            this.einkBookmarkRowTitleColor = R.color.bookmark_row_title_color_eink_dark;
            this.einkTagBackgroundColor = R.color.g_eink_tag_background_dark;
            this.einkAvHighlightedTextBackgroundColor = R.color.av_eink_highlighted_text_background_dark;
        }
    }

    /**
     * Overrides only getBorderColor and getActionBarBorderColor. The other 34 getters come from
     * LightTheme, including the highlighted-text background that LightTheme chose by device check.
     */
    public static final class EinkLightTheme extends LightTheme {
        private final int einkActionBarBorderColor;
        private final int einkBorderColor;

        /**
         * Replaces g_border with g_eink_border.
         */
        @Override
        public int getBorderColor() {
            return this.einkBorderColor;
        }

        /**
         * Replaces g_actionbar_border with g_eink_actionbar_border. The CAB border stays
         * g_cab_border.
         */
        @Override
        public int getActionBarBorderColor() {
            return this.einkActionBarBorderColor;
        }

        /**
         * The implicit super() runs LightTheme's constructor, including its device check, before
         * these two assignments.
         */
        public EinkLightTheme() {
            this.einkBorderColor = R.color.g_eink_border;
            this.einkActionBarBorderColor = R.color.g_eink_actionbar_border;
        }
    }

    /**
     * Final, with no e-ink subclass. On devices where the check returns true, select never returns
     * it and maps mode 1 to einkLightTheme instead.
     */
    public static final class SepiaTheme extends Theme {
        private final int actionBarBackgroundColor;
        private final int actionBarBackgroundDrawable;
        private final int actionBarBorderColor;
        private final int actionBarTextColor;
        private final int actionIconColor;
        private final int articleBylineColor;
        private final int articleDescriptionColor;
        private final int articleTitleColor;
        private final int articleTitleHighlightedColor;
        private final int avBackgroundColor;
        private final int avBylineColor;
        private final int avHighlightedTextBackgroundColor;
        private final int avLinkColor;
        private final int avTextColor;
        private final int avTitleColor;
        private final int backgroundColor;
        private final int bookmarkRowBackgroundDrawable;
        private final int bookmarkRowTitleColor;
        private final int borderColor;
        private final int bottomSheetDialogStyle;
        private final int cabBorderColor;
        private final int errorColor;
        private final int folderRowBackgroundDrawable;
        private final int highlightColor;
        private final int highlightCountColor;
        private final int iconColor;
        private final int imageBorderDrawable;
        /**
         * Through select, this name and sepiaMode() script are produced only on devices where the
         * check returns false.
         */
        private final String modeName = "sepia";
        private final String modeScript = "javascript:sepiaMode();";
        private final int noAnimationStyle;
        private final int pressedRowBackgroundColor;
        private final int secondaryActionIconColor;
        private final int selectedRowBackgroundColor;
        private final int splashStyle;
        private final int switchThumbColor;
        private final int switchTrackColor;
        private final int tagBackgroundColor;
        private final int themeStyle;

        @Override
        public int getThemeStyle() {
            return this.themeStyle;
        }

        @Override
        public int getNoAnimationStyle() {
            return this.noAnimationStyle;
        }

        @Override
        public int getSplashStyle() {
            return this.splashStyle;
        }

        @Override
        public int getErrorColor() {
            return this.errorColor;
        }

        @Override
        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        @Override
        public int getIconColor() {
            return this.iconColor;
        }

        @Override
        public int getBorderColor() {
            return this.borderColor;
        }

        @Override
        public int getHighlightColor() {
            return this.highlightColor;
        }

        @Override
        public int getActionBarBackgroundColor() {
            return this.actionBarBackgroundColor;
        }

        @Override
        public int getActionBarBackgroundDrawable() {
            return this.actionBarBackgroundDrawable;
        }

        @Override
        public int getActionBarTextColor() {
            return this.actionBarTextColor;
        }

        @Override
        public int getActionIconColor() {
            return this.actionIconColor;
        }

        @Override
        public int getActionBarBorderColor() {
            return this.actionBarBorderColor;
        }

        @Override
        public int getCabBorderColor() {
            return this.cabBorderColor;
        }

        @Override
        public int getArticleTitleColor() {
            return this.articleTitleColor;
        }

        @Override
        public int getArticleTitleHighlightedColor() {
            return this.articleTitleHighlightedColor;
        }

        @Override
        public int getBookmarkRowTitleColor() {
            return this.bookmarkRowTitleColor;
        }

        @Override
        public int getArticleBylineColor() {
            return this.articleBylineColor;
        }

        @Override
        public int getArticleDescriptionColor() {
            return this.articleDescriptionColor;
        }

        @Override
        public int getBookmarkRowBackgroundDrawable() {
            return this.bookmarkRowBackgroundDrawable;
        }

        @Override
        public int getSelectedRowBackgroundColor() {
            return this.selectedRowBackgroundColor;
        }

        @Override
        public int getPressedRowBackgroundColor() {
            return this.pressedRowBackgroundColor;
        }

        @Override
        public int getAvBackgroundColor() {
            return this.avBackgroundColor;
        }

        @Override
        public int getAvLinkColor() {
            return this.avLinkColor;
        }

        @Override
        public int getAvBylineColor() {
            return this.avBylineColor;
        }

        @Override
        public int getAvTitleColor() {
            return this.avTitleColor;
        }

        @Override
        public int getAvTextColor() {
            return this.avTextColor;
        }

        @Override
        public int getAvHighlightedTextBackgroundColor() {
            return this.avHighlightedTextBackgroundColor;
        }

        @Override
        public int getSecondaryActionIconColor() {
            return this.secondaryActionIconColor;
        }

        @Override
        public int getFolderRowBackgroundDrawable() {
            return this.folderRowBackgroundDrawable;
        }

        @Override
        public int getTagBackgroundColor() {
            return this.tagBackgroundColor;
        }

        @Override
        public int getSwitchTrackColor() {
            return this.switchTrackColor;
        }

        @Override
        public int getSwitchThumbColor() {
            return this.switchThumbColor;
        }

        @Override
        public String getScript() {
            return this.modeScript;
        }

        @Override
        public String getName() {
            return this.modeName;
        }

        @Override
        public int getBottomSheetDialogStyle() {
            return this.bottomSheetDialogStyle;
        }

        /**
         * Ids follow the _sepia suffix throughout, except highlightColor, which keeps the shared
         * id.
         */
        public SepiaTheme() {
            this.themeStyle = R.style.SepiaTheme;
            this.noAnimationStyle = R.style.SepiaTheme_NoAnimation;
            this.splashStyle = R.style.CytarenSplashScreen_Sepia;
            this.errorColor = R.color.g_error_sepia;
            this.backgroundColor = R.color.g_background_sepia;
            this.iconColor = R.color.g_icon_color_sepia;
            this.borderColor = R.color.g_border_sepia;
            // Shared highlight id, identical across the four base themes.
            this.highlightColor = R.color.general_highlight_color;
            this.actionBarBackgroundColor = R.color.g_actionbar_background_sepia;
            this.actionBarBackgroundDrawable = R.drawable.actionbar_background_sepia;
            this.actionBarTextColor = R.color.g_actionbar_text_sepia;
            this.actionIconColor = R.color.g_action_icon_color_sepia;
            this.actionBarBorderColor = R.color.g_actionbar_border_sepia;
            this.cabBorderColor = R.color.g_cab_border_sepia;
            this.articleTitleColor = R.color.ar_title_sepia;
            this.articleTitleHighlightedColor = R.color.ar_title_highlighted_sepia;
            this.bookmarkRowTitleColor = R.color.bookmark_row_title_color_sepia;
            this.articleBylineColor = R.color.ar_byline_sepia;
            this.articleDescriptionColor = R.color.ar_description_sepia;
            this.bookmarkRowBackgroundDrawable = R.drawable.bookmark_row_background_sepia;
            this.selectedRowBackgroundColor = R.color.ar_selected_row_background_sepia;
            this.pressedRowBackgroundColor = R.color.ar_pressed_row_background_sepia;
            this.highlightCountColor = R.color.ar_highlight_count_sepia;
            this.imageBorderDrawable = R.drawable.image_border_sepia;
            this.avBackgroundColor = R.color.av_background_sepia;
            this.avLinkColor = R.color.av_link_sepia;
            this.avBylineColor = R.color.av_byline_sepia;
            this.avTitleColor = R.color.av_title_sepia;
            // A constant id. Unlike LightTheme, this constructor never runs the device check, and
            // select swaps sepiaTheme out entirely on devices where that check is true.
            this.avHighlightedTextBackgroundColor = R.color.av_highlighted_text_background_sepia;
            this.avTextColor = R.color.av_text_sepia;
            // Reuses the action icon id, as in the other base themes.
            this.secondaryActionIconColor = R.color.g_action_icon_color_sepia;
            this.folderRowBackgroundDrawable = R.drawable.folder_row_background_sepia;
            this.tagBackgroundColor = R.color.g_tag_background_sepia;
            this.bottomSheetDialogStyle = R.style.ThemeOverlay_Cytaren_BottomSheetDialog_Sepia;
            this.switchTrackColor = R.color.switch_track_color_sepia;
            this.switchThumbColor = R.color.switch_thumb_color_sepia;
        }
    }

    /**
     * Final, with no e-ink subclass. select returns it only for mode 3 when the device check is
     * false; otherwise mode 3 yields einkDarkTheme.
     */
    public static final class StormTheme extends Theme {
        private final int actionBarBackgroundColor;
        private final int actionBarBackgroundDrawable;
        private final int actionBarBorderColor;
        private final int actionBarTextColor;
        private final int actionIconColor;
        private final int articleBylineColor;
        private final int articleDescriptionColor;
        private final int articleTitleColor;
        private final int articleTitleHighlightedColor;
        private final int avBackgroundColor;
        private final int avBylineColor;
        private final int avHighlightedTextBackgroundColor;
        private final int avLinkColor;
        private final int avTextColor;
        private final int avTitleColor;
        private final int backgroundColor;
        private final int bookmarkRowBackgroundDrawable;
        private final int bookmarkRowTitleColor;
        private final int borderColor;
        private final int bottomSheetDialogStyle;
        private final int cabBorderColor;
        private final int errorColor;
        private final int folderRowBackgroundDrawable;
        private final int highlightColor;
        private final int highlightCountColor;
        private final int iconColor;
        private final int imageBorderDrawable;
        /**
         * Through select, "storm" and stormMode() are produced only on devices where the check
         * returns false.
         */
        private final String modeName = "storm";
        private final String modeScript = "javascript:stormMode();";
        private final int noAnimationStyle;
        private final int pressedRowBackgroundColor;
        private final int secondaryActionIconColor;
        private final int selectedRowBackgroundColor;
        private final int splashStyle;
        private final int switchThumbColor;
        private final int switchTrackColor;
        private final int tagBackgroundColor;
        private final int themeStyle;

        @Override
        public int getThemeStyle() {
            return this.themeStyle;
        }

        @Override
        public int getNoAnimationStyle() {
            return this.noAnimationStyle;
        }

        @Override
        public int getSplashStyle() {
            return this.splashStyle;
        }

        @Override
        public int getErrorColor() {
            return this.errorColor;
        }

        @Override
        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        @Override
        public int getIconColor() {
            return this.iconColor;
        }

        @Override
        public int getBorderColor() {
            return this.borderColor;
        }

        @Override
        public int getHighlightColor() {
            return this.highlightColor;
        }

        @Override
        public int getActionBarBackgroundColor() {
            return this.actionBarBackgroundColor;
        }

        @Override
        public int getActionBarBackgroundDrawable() {
            return this.actionBarBackgroundDrawable;
        }

        @Override
        public int getActionBarTextColor() {
            return this.actionBarTextColor;
        }

        @Override
        public int getActionIconColor() {
            return this.actionIconColor;
        }

        @Override
        public int getActionBarBorderColor() {
            return this.actionBarBorderColor;
        }

        @Override
        public int getCabBorderColor() {
            return this.cabBorderColor;
        }

        @Override
        public int getArticleTitleColor() {
            return this.articleTitleColor;
        }

        @Override
        public int getArticleTitleHighlightedColor() {
            return this.articleTitleHighlightedColor;
        }

        @Override
        public int getBookmarkRowTitleColor() {
            return this.bookmarkRowTitleColor;
        }

        @Override
        public int getArticleBylineColor() {
            return this.articleBylineColor;
        }

        @Override
        public int getArticleDescriptionColor() {
            return this.articleDescriptionColor;
        }

        @Override
        public int getBookmarkRowBackgroundDrawable() {
            return this.bookmarkRowBackgroundDrawable;
        }

        @Override
        public int getSelectedRowBackgroundColor() {
            return this.selectedRowBackgroundColor;
        }

        @Override
        public int getPressedRowBackgroundColor() {
            return this.pressedRowBackgroundColor;
        }

        @Override
        public int getAvBackgroundColor() {
            return this.avBackgroundColor;
        }

        @Override
        public int getAvLinkColor() {
            return this.avLinkColor;
        }

        @Override
        public int getAvBylineColor() {
            return this.avBylineColor;
        }

        @Override
        public int getAvTitleColor() {
            return this.avTitleColor;
        }

        @Override
        public int getAvTextColor() {
            return this.avTextColor;
        }

        @Override
        public int getAvHighlightedTextBackgroundColor() {
            return this.avHighlightedTextBackgroundColor;
        }

        @Override
        public int getSecondaryActionIconColor() {
            return this.secondaryActionIconColor;
        }

        @Override
        public int getFolderRowBackgroundDrawable() {
            return this.folderRowBackgroundDrawable;
        }

        @Override
        public int getTagBackgroundColor() {
            return this.tagBackgroundColor;
        }

        @Override
        public int getSwitchTrackColor() {
            return this.switchTrackColor;
        }

        @Override
        public int getSwitchThumbColor() {
            return this.switchThumbColor;
        }

        @Override
        public String getScript() {
            return this.modeScript;
        }

        @Override
        public String getName() {
            return this.modeName;
        }

        @Override
        public int getBottomSheetDialogStyle() {
            return this.bottomSheetDialogStyle;
        }

        /**
         * Assigns every final field once with the _storm ids. As in the other base constructors,
         * no getter is called here.
         */
        public StormTheme() {
            this.themeStyle = R.style.StormTheme;
            this.noAnimationStyle = R.style.StormTheme_NoAnimation;
            this.splashStyle = R.style.CytarenSplashScreen_Storm;
            this.errorColor = R.color.g_error_storm;
            this.backgroundColor = R.color.g_background_storm;
            this.iconColor = R.color.g_icon_color_storm;
            this.borderColor = R.color.g_border_storm;
            // Shared highlight id, identical across the four base themes.
            this.highlightColor = R.color.general_highlight_color;
            this.actionBarBackgroundColor = R.color.g_actionbar_background_storm;
            this.actionBarBackgroundDrawable = R.drawable.actionbar_background_storm;
            this.actionBarTextColor = R.color.g_actionbar_text_storm;
            this.actionIconColor = R.color.g_action_icon_color_storm;
            this.actionBarBorderColor = R.color.g_actionbar_border_storm;
            this.cabBorderColor = R.color.g_cab_border_storm;
            this.articleTitleColor = R.color.ar_title_storm;
            this.articleTitleHighlightedColor = R.color.ar_title_highlighted_storm;
            this.bookmarkRowTitleColor = R.color.bookmark_row_title_color_storm;
            this.articleBylineColor = R.color.ar_byline_storm;
            this.articleDescriptionColor = R.color.ar_description_storm;
            this.bookmarkRowBackgroundDrawable = R.drawable.bookmark_row_background_storm;
            this.selectedRowBackgroundColor = R.color.ar_selected_row_background_storm;
            this.pressedRowBackgroundColor = R.color.ar_pressed_row_background_storm;
            this.highlightCountColor = R.color.ar_highlight_count_storm;
            this.imageBorderDrawable = R.drawable.image_border_storm;
            this.avBackgroundColor = R.color.av_background_storm;
            this.avLinkColor = R.color.av_link_storm;
            this.avBylineColor = R.color.av_byline_storm;
            this.avTitleColor = R.color.av_title_storm;
            this.avHighlightedTextBackgroundColor = R.color.av_highlighted_text_background_storm;
            this.avTextColor = R.color.av_text_storm;
            // Reuses the action icon id, so primary and secondary action icons match in this
            // theme.
            this.secondaryActionIconColor = R.color.g_action_icon_color_storm;
            this.folderRowBackgroundDrawable = R.drawable.folder_row_background_storm;
            this.tagBackgroundColor = R.color.g_tag_background_storm;
            this.bottomSheetDialogStyle = R.style.ThemeOverlay_Cytaren_BottomSheetDialog_Storm;
            this.switchTrackColor = R.color.switch_track_color_storm;
            this.switchThumbColor = R.color.switch_thumb_color_storm;
        }
    }

    /**
     * Looks a theme up by its stored id, for callers that name it Theme.Factory.get; the same as
     * Theme.selector.select.
     */
    public static final class Factory {
        /**
         * Private, so Factory cannot be instantiated; its static get is its whole surface.
         */
        private Factory() {
        }

        /**
         * Delegates unchanged. Trace: get(3) calls selector.select(3) and returns stormTheme on a
         * regular device or einkDarkTheme otherwise; get(-1) falls through to the light fallback.
         */
        public static Theme get(int themeId) {
            return selector.select(themeId);
        }
    }

    /**
     * Returns the shared instance directly and skips select's device substitution. getDarkTheme
     * therefore gives the regular dark bundle even on an e-ink device.
     */
    public static final DarkTheme getDarkTheme() {
        return darkTheme;
    }

    /**
     * The e-ink instances are built at class initialization on every device; only select decides
     * whether they are handed out.
     */
    public static final EinkDarkTheme getEinkDarkTheme() {
        return einkDarkTheme;
    }

    public static final EinkLightTheme getEinkLightTheme() {
        return einkLightTheme;
    }

    /**
     * Reads the static field, which is already set because every static field has been initialized
     * by the time any of these accessors runs.
     */
    public static final LightTheme getLightTheme() {
        return lightTheme;
    }

    public static final SepiaTheme getSepiaTheme() {
        return sepiaTheme;
    }

    /**
     * select reads stormTheme through this accessor at call time, not when selector is
     * constructed, which is what lets selector be declared before stormTheme.
     */
    public static final StormTheme getStormTheme() {
        return stormTheme;
    }
}
