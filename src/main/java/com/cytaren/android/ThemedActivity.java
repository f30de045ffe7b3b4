/*
 * Base for themed screens. It sends users to login when no credentials exist, wraps layouts in a
 * shared toolbar frame, colours the window, bars, toolbar and menus from the injected
 * ThemeResources, and restyles when the dark-mode preference changes. onCreate reads injected
 * fields only after super.onCreate has let InjectableActivity inject them, then registers as a
 * preference listener, which onDestroy undoes unless the login redirect skipped it. setContentView
 * must run before the title and nav setters, because it finds their views. Activity launches go
 * through overrideTransition, so the animated flag decides the transition.
 */
package com.cytaren.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.logging.ExceptionLogger;
import app.support.AppResources;
import app.support.PreferenceStore;
import app.support.ResourceHelper;
import app.support.TextViewKt;
import app.support.ViewBackgroundKt;
import app.support.ViewExtensionsKt;
import app.support.WindowInsetsKt;
import app.theme2.ThemeManager;
import app.theme2.ThemeResources;

import com.cytaren.android.deeplinks.DeeplinkActivity;
import com.cytaren.android.util.fonts.FontManager;

public abstract class ThemedActivity extends InjectableActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Duration used for the toolbar hide and reveal animations.
     */
    protected int animDuration = AppResources.getShortAnimTime();
    /**
     * Read by overrideTransition, applyThemeColors and the toolbar border check: when true, screen
     * transitions are replaced with none and the toolbar border is shown.
     */
    protected boolean animated = AppResources.areAnimationsDisabled();
    protected ThemeResources themeSettings;
    // The same injected ThemeResources under the name the reader screens use; set in onCreate.
    protected ThemeResources theme;
    /**
     * Set only on the login redirect path in onCreate. getRedirecting returns it, and onDestroy
     * uses it to skip unregistering a listener that was never registered.
     */
    protected boolean finishing;
    public ViewGroup toolbarSearchView;
    protected FontManager fontManager;
    /**
     * Found by setContentView in the toolbar wrapper. They stay null when the wrapper is not used
     * or there is no support action bar, and setters such as setNavClickListener dereference them
     * without a null check, so those setters require the wrapper.
     */
    protected ImageView homeIconView, navToggleView, logoView;
    protected ViewGroup wrapperView;
    /**
     * Injected; onCreate calls its onUiModeChanged on every creation, before the login check.
     */
    protected ThemeManager appInitializer;
    protected Toolbar toolbar;
    protected PreferenceStore session;
    protected TextView titleView;

    /**
     * Does nothing when the layout has no sliding_pane_layout. Otherwise the start drawer is
     * unlocked on tablets and locked closed elsewhere; isTabletLayout returns false unless
     * overridden.
     */
    private void lockDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.sliding_pane_layout);
        if (drawerLayout == null) {
            return;
        }
        if (isTabletLayout()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Keeps its own reference so the toolbar animations and isToolbarVisible can reach the
        // toolbar.
        this.toolbar = toolbar;
        super.setSupportActionBar(toolbar);
    }

    @Override
    public ActionMode startSupportActionMode(final ActionMode.Callback callback) {
        // While an action mode is shown, the toolbar goes INVISIBLE, keeping its space, and
        // cab_bg_view is shown behind the mode; onDestroyActionMode below reverses both.
        if (findViewById(R.id.toolbar) != null) {
            findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
            if (findViewById(R.id.cab_bg_view) != null) {
                findViewById(R.id.cab_bg_view).setVisibility(View.VISIBLE);
            }
        }
        // Wraps the caller's callback: icons are tinted after the caller fills the menu, the
        // mode's background is themed before each prepare, and the toolbar is restored before the
        // caller's destroy runs.
        ActionMode result = super.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                boolean result = callback.onCreateActionMode(mode, menu);
                tintMenuIcons(menu);
                return result;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                ViewBackgroundKt.setThemeBackground(mode, themeSettings);
                return callback.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (findViewById(R.id.toolbar) != null) {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    if (findViewById(R.id.cab_bg_view) != null) {
                        findViewById(R.id.cab_bg_view).setVisibility(View.INVISIBLE);
                    }
                }
                callback.onDestroyActionMode(mode);
            }
        });
        return result;
    }

    /**
     * Tints the logo with the scrim colour and menu icons with the border colour, recursing into
     * submenus so nested items match. The nav toggle is retinted too.
     */
    protected void tintMenuIcons(Menu menu) {
        int titleTextColor = themeSettings.getScrimColorCurrent();
        if (logoView != null && logoView.getDrawable() != null) {
            Drawable drawable = (logoView.getDrawable());
            drawable.setColorFilter(titleTextColor, PorterDuff.Mode.SRC_ATOP);
            logoView.setImageDrawable(drawable);
        }

        tintNavIcon();

        int tintColor = themeSettings.getBorderColorCurrent();
        for (int i = menu.size() - 1; i >= 0; i--) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                Drawable drawable = (item.getIcon());
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (item.getSubMenu() != null) {
                tintMenuIcons(item.getSubMenu());
            }
        }
    }

    protected void tintNavIcon() {
        int tintColor = themeSettings.getBorderColorCurrent();
        if (navToggleView != null && navToggleView.getDrawable() != null) {
            Drawable drawable = (this.navToggleView.getDrawable());
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            this.navToggleView.setImageDrawable(drawable);
        }
    }

    /**
     * Replaces the pending transition with none when animated is true; it is called after each
     * start method below and in onPause.
     */
    public void overrideTransition() {
        if (this.animated) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Hook for the night-mode variant; applyThemeVariant picks one of four such hooks.
     */
    protected void applyBlackTheme() {
        // to be overridden
    }

    /**
     * Acts only when isToolbarVisible is true: it cancels any running toolbar animation, snaps the
     * toolbar to translation 0 without animating, and shows the system bars.
     */
    public void resetToolbarPosition(String reason) {
        if (!isToolbarVisible()) {
            return;
        }
        if (toolbar != null) {
            toolbar.animate().cancel();
            toolbar.setTranslationY(0);
        }
        WindowInsetsKt.showSystemBars(getWindow(), themeSettings.isHighContrastEnabled(), reason);
    }

    protected void hideToolbar(String reason) {
        // Skips when the toolbar is already moved up or is mid-transition. The offset covers both
        // the action bar and the status bar, so 56 px plus 24 px gives -80 px and the toolbar
        // clears the top edge.
        if (toolbar != null && toolbar.getTranslationY() >= 0 && !toolbar.hasTransientState()) {
            final float toolbarHeight = WindowInsetsKt.getActionBarHeight(this);
            final float statusHeight = WindowInsetsKt.getStatusBarHeight(this);
            float translation = -toolbarHeight - statusHeight;
            toolbar.animate().translationY(translation).setDuration(animDuration).start();
            WindowInsetsKt.hideSystemBars(getWindow(), reason);
        }
    }

    /**
     * True when the system bars report visible or when the toolbar is translated upward.
     * updateToolbar, revealToolbar and resetToolbarPosition all branch on it.
     */
    protected boolean isToolbarVisible() {
        boolean statusBarsVisible = WindowInsetsKt.areSystemBarsVisible(getWindow());
        boolean toolbarVisible = toolbar != null && toolbar.getTranslationY() < 0;
        return statusBarsVisible || toolbarVisible;
    }

    protected void applyLightTheme() {
        // to be overridden
    }

    protected void applySepiaTheme() {
        // to be overridden
    }

    public void setNavClickListener(View.OnClickListener navVisibilityClickListener) {
        navToggleView.setOnClickListener(navVisibilityClickListener);
        homeIconView.setOnClickListener(navVisibilityClickListener);
    }

    /**
     * Places the icon as the title's start drawable in the overlay colour and drops the padding;
     * setTitleText undoes both.
     */
    public void setTitleIcon(int icon) {
        int textColor = themeSettings.getOverlayColorCurrent();
        TextViewKt.setDrawableCompound(titleView, icon, 0, textColor, 0);
        titleView.setPadding(0, 0, 0, 0);
    }

    /**
     * Clears any icon set by setTitleIcon and restores the start padding. The exact text HOME
     * swaps the title for the logo; title must be non-null because equals is called on it.
     */
    public void setTitleText(String title) {
        int paddingStart = getResources().getDimensionPixelSize(R.dimen.toolbar_title_padding_start);
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setPadding(paddingStart, 0, 0, 0);
        if (title.equals("HOME")) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setNavIcon(int resourceId) {
        navToggleView.setImageDrawable(ResourceHelper.getDrawable(this, resourceId));
        tintNavIcon();
    }

    public void setNavVisible(boolean visible) {
        navToggleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses return false to set their layout directly, without the toolbar wrapper and its
     * views.
     */
    protected boolean usesToolbarWrapper() {
        return true;
    }

    /**
     * Whether the wrapper takes the window insets as margins. Screens that place their content
     * under the system bars themselves (the reader) return false.
     */
    protected boolean consumesWindowInsets() {
        return true;
    }

    protected boolean isTabletLayout() {
        return false;
    }

    /**
     * Animates the toolbar back to 0 only when it is moved up and idle, but shows the system bars
     * whenever isToolbarVisible is true.
     */
    protected void revealToolbar(String reason) {
        if (!isToolbarVisible()) {
            return;
        }
        if (toolbar != null && toolbar.getTranslationY() < 0 && !toolbar.hasTransientState()) {
            toolbar.animate().translationY(0).setDuration(animDuration).start();
        }
        WindowInsetsKt.showSystemBars(getWindow(), themeSettings.isHighContrastEnabled(), reason);
    }

    /**
     * The injected theme resources, which Kotlin subclasses read as {@code themes}.
     */
    public ThemeResources getThemes() {
        return themeSettings;
    }

    public void startActivityForResultAnimated(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overrideTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate. theme and the other injected fields are
        // read only after that call, once the context-available listener has injected them.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        theme = themeSettings;

        appInitializer.onUiModeChanged();

        // Screens without credentials go to login unless they opt out through isAuthGated or are
        // the login or deeplink screens, which keeps the login screen from redirecting to itself.
        if (!this.session.hasCredentials()
                && isAuthGated()
                && !(this instanceof LoginActivity)
                && !(this instanceof DeeplinkActivity)) {
            Intent loginIntent = new Intent().setClass(this, LoginActivity.class);

            Intent i = this.getIntent();
            String action = i.getAction();
            // Text shared into the app through ACTION_SEND is copied onto the login intent so it
            // is not lost.
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND)) {
                String action_text = i.getStringExtra(Intent.EXTRA_TEXT);
                loginIntent.putExtra(Intent.EXTRA_TEXT, action_text);
            }
            startActivityAnimated(loginIntent);
            // Returns before the preference listener is registered; finishing tells onDestroy not
            // to unregister it.
            finishing = true;
            finish();
            return;
        }

        this.session.registerListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overrideTransition();
    }

    @Override
    protected void onDestroy() {
        if (!finishing && this.session != null) {
            this.session.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only the dark-mode key restyles: first the colours, then the variant hook, then, on
            // Android 12 and up, MainActivity's splash theme. Exceptions are logged and swallowed.
            if ("background_dark_mode".equals(key)) {
                applyThemeColors();
                applyThemeVariant();
                if (this instanceof MainActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    getSplashScreen().setSplashScreenTheme(themeSettings.getNavigationBarColorCurrent());
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, "Cytaren", "Error getting preference: " + key);
        }
        // Runs for every key, including after a caught exception, so the menu is rebuilt on each
        // change.
        invalidateOptionsMenu();
    }

    public void startActivityAnimated(Intent intent) {
        startActivity(intent);
        overrideTransition();
    }

    /**
     * Starts an activity the way startActivityAnimated does.
     */
    public void launchActivity(Intent intent) {
        startActivityAnimated(intent);
    }

    /**
     * Screens that return false here are not sent to login when no credentials exist.
     */
    protected boolean isAuthGated() {
        return true;
    }

    /**
     * True once onCreate has sent this screen to login and finished it; subclasses then skip their
     * own setup.
     */
    protected boolean getRedirecting() {
        return finishing;
    }

    public void startActivityWithOptions(Intent intent, Bundle options) {
        startActivity(intent, options);
        overrideTransition();
    }

    protected void applyGrayTheme() {
        // to be overridden
    }

    /**
     * Reveals when isToolbarVisible is true and hides otherwise.
     */
    public void updateToolbar(String reason) {
        if (isToolbarVisible()) {
            revealToolbar(reason);
        } else {
            hideToolbar(reason);
        }
    }

    /**
     * Layouts are placed inside activity_toolbar_wrapper unless usesToolbarWrapper() returns
     * false. The toolbar becomes the support action bar first so that getSupportActionBar() can return it below.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!usesToolbarWrapper()) {
            super.setContentView(layoutResID);
            return;
        }
        // The wrapper is set first and its toolbar made the action bar; the wrapper root takes
        // inset margins unless consumesWindowInsets returns false.
        super.setContentView(R.layout.activity_toolbar_wrapper);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (consumesWindowInsets()) ViewExtensionsKt.applyAllInsetMargins(findViewById(R.id.wrapper_root));

        if (getSupportActionBar() != null) {
            homeIconView = findViewById(R.id.home_icon);
            titleView = findViewById(R.id.title);
            logoView = findViewById(R.id.logo);
            navToggleView = findViewById(R.id.nav_drawer_toggle);
            wrapperView = findViewById(R.id.wrapper);
            toolbarSearchView = findViewById(R.id.toolbar_search);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Colours are applied before the content is inflated but after titleView and the action
        // bar exist, so both pick up the theme.
        applyThemeColors();

        // Inflated without a parent, then added to content_view inside the wrapper.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        ViewGroup contentViewGroup = findViewById(R.id.content_view);
        contentViewGroup.addView(contentView);

        // Runs last, so the drawer is found whether it comes from the wrapper or the content
        // layout.
        lockDrawer();

    }

    protected void applyThemeColors() {
        applySystemBarColors();

        // The theme resource is chosen from the contrast level for the animated flag, and the
        // window background is set to the card colour.
        setTheme(themeSettings.getContrastLevelCurrent(animated));
        getWindow().setBackgroundDrawable(new ColorDrawable(themeSettings.getCardColorCurrent()));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(themeSettings.getBackgroundDrawableCurrent());
        }

        if (titleView != null) {
            titleView.setTextColor(themeSettings.getOverlayColorCurrent());
        }

        invalidateOptionsMenu();

        if (findViewById(R.id.cab_bg_view) != null) {
            findViewById(R.id.cab_bg_view).setBackgroundColor(themeSettings.getCheckedColorCurrent());
        }

        if (findViewById(R.id.cab_border) != null) {
            findViewById(R.id.cab_border).setBackgroundColor(themeSettings.getTrackColorCurrent());
        }

        // The toolbar border is coloured and shown only when animated is true; this method never
        // hides it.
        if (animated && findViewById(R.id.toolbar_border) != null) {
            View toolbarBorder = findViewById(R.id.toolbar_border);
            toolbarBorder.setBackgroundColor(themeSettings.getFocusColorCurrent());
            toolbarBorder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The checks run in order, so night mode wins over high contrast and high contrast over auto
     * night; light is the fallback.
     */
    protected void applyThemeVariant() {
        if (themeSettings.isNightMode()) {
            applyBlackTheme();
        } else if (themeSettings.isHighContrast()) {
            applySepiaTheme();
        } else if (themeSettings.isAutoNight()) {
            applyGrayTheme();
        } else {
            applyLightTheme();
        }
    }

    /**
     * Sets the status and navigation bar colours, retints the nav toggle and shows the system
     * bars, so a theme change also brings hidden bars back.
     */
    protected void applySystemBarColors() {
        getWindow().setStatusBarColor(this.themeSettings.getSurfaceColorCurrent());
        getWindow().setNavigationBarColor(this.themeSettings.getStatusBarColorCurrent());
        tintNavIcon();
        WindowInsetsKt.showSystemBars(getWindow(), themeSettings.isHighContrastEnabled(), "UpdateSystemTheme");
    }
}
