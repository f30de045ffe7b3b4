/*
 * Base for toolbar screens. It wraps each content layout in a shared toolbar layout, themes the
 * window, system bars, toolbar and menu icons from ThemeSettings, and slides the toolbar away or
 * back together with the system bars. onCreate sends a user without credentials to LoginActivity
 * and finishes. Otherwise it listens for preference changes, and a change to background_dark_mode
 * reapplies colors and calls one of the theme hooks. setContentView must run before the title,
 * logo or navigation setters are used.
 */
package com.cytaren.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cytaren.android.service.AppSettings;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.window.SplashScreen;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import javax.inject.Inject;

import app.logging.ExceptionLogger;
import app.theme.SystemThemeSync;
import app.theme.ThemeSettings;
import app.support.PreferenceStore;
import app.support.AppResources;
import app.util.ResourceUtils;
import app.util.SystemBarsKt;
import app.util.TextViewKt;
import app.support.ViewExtensionsKt;
import app.util.ViewThemeKt;
import com.cytaren.android.util.fonts.FontManager;

public abstract class ToolbarActivity extends InjectableActivity2 implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set through setSupportActionBar, so it stays null until a toolbar is installed, and the hide
     * and show code checks for that.
     */
    protected Toolbar toolbar;
    /**
     * These views are found only in setContentView, when the wrapper is used and an action bar
     * exists. The title and navigation setters use them without null checks, so call those only
     * after the wrapper layout is set.
     */
    protected ViewGroup wrapperView;
    protected TextView titleView;
    public ViewGroup searchView;
    protected ImageView logoView;
    protected ImageView navDrawerToggle, homeIconView;

    protected @Inject ThemeSettings themeSettings;
    protected @Inject FontManager fontManager;
    protected @Inject PreferenceStore session;
    protected @Inject SystemThemeSync appInitializer;
    /**
     * Duration in milliseconds for the toolbar slide animations.
     */
    protected int animationDuration = AppResources.getShortAnimTime();
    /**
     * When true, clearTransition drops window transition animations and applyThemeColors shows the
     * toolbar border; it is also passed to getNoAnimationStyle.
     */
    protected boolean useTransitions = AppResources.areAnimationsDisabled();
    /**
     * Set when onCreate redirects to the login screen, just before finish.
     */
    protected boolean loginRedirected;

    /**
     * The oldest screens' settings store, made in onCreate.
     */
    protected AppSettings appSettings;

    /**
     * Closes a dialog; the oldest screens' cancel buttons use it.
     */
    protected final DialogInterface.OnClickListener dismissDialogListener = (dialog, which) -> dialog.dismiss();

    /**
     * Locks the start drawer closed unless hasSlidingPane returns true. Layouts without
     * sliding_pane_layout are left alone.
     */
    private void updateDrawerLockMode() {
        DrawerLayout drawerLayout = findViewById(R.id.sliding_pane_layout);
        if (drawerLayout == null) {
            return;
        }
        boolean hasDrawer = hasSlidingPane();

        if (hasDrawer) {
            // Enable the drawer
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
        } else {
            // Disable the drawer
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        // Kept in the field, so the hide, show and visibility methods can reach the toolbar.
        this.toolbar = toolbar;
        super.setSupportActionBar(toolbar);
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // During contextual action mode the toolbar is made invisible, which keeps its layout
        // space, and the cab_bg_view backdrop is shown. onDestroyActionMode reverses this before
        // it delegates.
        if(findViewById(R.id.toolbar) !=null) {
            findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
            if (findViewById(R.id.cab_bg_view) != null) {
                findViewById(R.id.cab_bg_view).setVisibility(View.VISIBLE);
            }
        }
        // Wraps the caller's callback so theming happens around it: icons are tinted after the
        // caller builds the menu, and the mode background is themed before each prepare.
        return super.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if(findViewById(R.id.toolbar) !=null) {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    if (findViewById(R.id.cab_bg_view) != null) {
                        findViewById(R.id.cab_bg_view).setVisibility(View.INVISIBLE);
                    }
                }
                callback.onDestroyActionMode(mode);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                boolean val = callback.onCreateActionMode(mode, menu);
                tintMenuIcons(menu);
                return val;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                ViewThemeKt.applyThemeBackground(mode, themeSettings);
                return callback.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode,MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

        });
    }

    protected void tintMenuIcons(Menu menu) {
        // The logo uses getAccentColorValue while menu items use getAccentColor, both for the
        // default theme id. Each recursive call for a submenu tints the logo and navigation icon
        // again.
        int iconColor = themeSettings.getAccentColorValue(themeSettings.getDefaultThemeId());

        if (logoView != null && logoView.getDrawable() != null) {
            Drawable unwrappedDrawable = logoView.getDrawable();
            // SRC_ATOP keeps the drawable's shape and alpha but paints it in the given color; the
            // drawable is then set back on the same view.
            unwrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            logoView.setImageDrawable(unwrappedDrawable);
        }

        tintNavDrawerIcon();

        int itemIconColor = themeSettings.getAccentColor(themeSettings.getDefaultThemeId());

        // Iterate from the end of the menu to the beginning
        for (int i = menu.size() - 1; i >= 0; i--) {
            MenuItem item = menu.getItem(i);

            // Tint the top-level item icon
            if (item.getIcon() != null) {
                item.getIcon().setColorFilter(itemIconColor, PorterDuff.Mode.SRC_ATOP);
            }

            // If the item has a submenu, recurse
            if (item.getSubMenu() != null) {
                tintMenuIcons(item.getSubMenu());
            }
        }
    }

    /**
     * Tints only when the toggle view exists and has a drawable, so it can be called before
     * setContentView.
     */
    protected void tintNavDrawerIcon() {
        int iconColor = themeSettings.getAccentColor(themeSettings.getDefaultThemeId());
        if (navDrawerToggle != null && navDrawerToggle.getDrawable() != null) {
            Drawable unwrappedDrawable = navDrawerToggle.getDrawable();
            unwrappedDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            navDrawerToggle.setImageDrawable(unwrappedDrawable);
        }
    }

    /**
     * Passing 0, 0 removes the enter and exit animations of the transition just started or
     * finished. The start helpers call this right after starting an activity, and onPause calls it
     * too.
     */
    public void clearTransition() {
        if (useTransitions) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The four theme hooks are empty here; applyBackgroundTheme calls one of them.
     */
    protected void onLightTheme() {
    }

    /**
     * Subclasses return true to unlock the navigation drawer; see updateDrawerLockMode.
     */
    protected boolean hasSlidingPane() {
        return false;
    }

    protected void onBlackTheme() {
    }

    protected void onDefaultTheme() {
    }

    protected void onSepiaTheme() {
    }

    /**
     * Counts as hidden if the system bars are hidden or the toolbar is translated upward; for
     * example translationY -56 counts, and 0 does not.
     */
    protected boolean isToolbarHidden() {
        // System bars hidden?
        boolean barsHidden = SystemBarsKt.areSystemBarsHidden(getWindow());

        // Toolbar animated off-screen?
        boolean toolbarOffscreen = false;
        if (toolbar != null) {
            float ty = toolbar.getTranslationY();
            toolbarOffscreen = ty < 0f;
        }

        return barsHidden || toolbarOffscreen;
    }

    public void showToolbarTitle(String via) {
        // Unlike animateToolbarShow, this snaps the toolbar back without animation and cancels any
        // slide in progress.
        if (!isToolbarHidden()) return;

        if (toolbar != null) {
            toolbar.animate().cancel();
            toolbar.setTranslationY(0f);
        }
        SystemBarsKt.showSystemBars(getWindow(), themeSettings.getAttributions(), via);
    }

    protected void animateToolbarHide(String via) {
        // Starts only from a toolbar at or below its rest position that has no transient state, so
        // a running hide is not restarted. The target offset is the action bar height plus the
        // status bar height; for example 56 + 24 moves it to -80.
        if (toolbar != null && toolbar.getTranslationY() >= 0f && !toolbar.hasTransientState()) {
            float ty = -SystemBarsKt.getActionBarHeight(this) - SystemBarsKt.getStatusBarHeight(this);
            toolbar.animate().translationY(ty).setDuration(animationDuration).start();
            SystemBarsKt.hideSystemBars(getWindow(), via);
        }
    }

    protected void animateToolbarShow(String via) {
        if (!isToolbarHidden()) return;

        // The toolbar animates only when it is above its rest position. The system bars are shown
        // whenever isToolbarHidden was true, even when only the bars were hidden.
        if (toolbar != null && toolbar.getTranslationY() < 0f && !toolbar.hasTransientState()) {
            toolbar.animate().translationY(0f).setDuration(animationDuration).start();
        }
        SystemBarsKt.showSystemBars(getWindow(), themeSettings.getAttributions(), via);
    }

    /**
     * Subclasses return false to set their layout directly, which skips the wrapper, the view
     * lookups and the drawer handling in setContentView.
     */
    protected boolean usesToolbarWrapper() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);

        super.onCreate(savedInstanceState);
        appSettings = new AppSettings(this, null);

        // Runs after super.onCreate, because appInitializer and session are injected during it.
        appInitializer.onSystemThemeChanged();

        // Any screen other than LoginActivity without stored credentials hands off to the login
        // screen and finishes. Text shared through ACTION_SEND is carried over in EXTRA_TEXT.
        if(!session.hasCredentials() && !((Object) this instanceof LoginActivity)) {
            Intent i = new Intent().setClass(this, LoginActivity.class);
            // Pass along shared text if there was one
            Intent intent = getIntent();
            String action = intent.getAction();
            // TextUtils.isEmpty also covers a null action, so equals is never called on null.
            if (!TextUtils.isEmpty(action) && action.equals(Intent.ACTION_SEND)) {
                i.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT));
            }
            startActivityWithTransition(i);
            loginRedirected=true;
            finish();
        }else {
            // Only screens that stay open register for preference changes.
            session.registerChangeListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Also drops the transition animation when this screen is left.
        clearTransition();
    }

    @Override
    protected void onDestroy() {
        session.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only background_dark_mode triggers retheming. Every key, including one whose
            // handling threw, still ends in invalidateOptionsMenu.
            if ("background_dark_mode".equals(key)) {
                applyThemeColors();
                applyBackgroundTheme();
                if ((Object) this instanceof MainActivity) {
                    // getSplashScreen and setSplashScreenTheme exist only from API 31 (S), hence
                    // the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        SplashScreen splashScreen = getSplashScreen();
                        splashScreen.setSplashScreenTheme(themeSettings.getTextPrimaryColor());
                    }
                }
            }
        } catch (Exception ex) {
            // Theming errors are logged and swallowed, so the menu is still invalidated.
            ExceptionLogger.logSwallowed(ex, "Cytaren", "Error getting preference: " + key);
        }

        invalidateOptionsMenu();
    }

    /**
     * Each start helper starts the activity and then calls clearTransition, so the animation is
     * suppressed when useTransitions is set.
     */
    public void startActivityForResultWithTransition(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);

        clearTransition();
    }

    public void startActivityWithTransition(Intent i) {
        startActivity(i);

        clearTransition();
    }

    public void startActivityWithOptions(Intent intent, Bundle options) {
        startActivity(intent, options);

        clearTransition();
    }

    @Override
    public void setContentView(int resId) {
        // Without the wrapper the layout is set as it is, and no view fields are looked up.
        if (!usesToolbarWrapper()) {
            super.setContentView(resId);
            return;
        }
        // The wrapper is set first and its toolbar installed; then the requested layout is
        // inflated into content_view. The custom toolbar views are looked up only if an action bar
        // now exists.
        super.setContentView(R.layout.activity_toolbar_wrapper);
        setSupportActionBar(findViewById(R.id.toolbar));
        ViewExtensionsKt.applyAllInsetMargins(findViewById(R.id.wrapper_root));
        if (getSupportActionBar() != null) {
            homeIconView = findViewById(R.id.home_icon);
            titleView = findViewById(R.id.title);
            logoView = findViewById(R.id.logo);
            navDrawerToggle = findViewById(R.id.nav_drawer_toggle);
            wrapperView = findViewById(R.id.wrapper);
            searchView = findViewById(R.id.toolbar_search);
            // Custom toolbar views take the place of the stock title and home icon.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // Runs after the lookups, so titleView can be colored.
        applyThemeColors();

        // Inflated with a null parent, so layout parameters on the resource's root are not applied
        // before addView.
        View v = getLayoutInflater().inflate(resId, null);
        ViewGroup parent = (ViewGroup) findViewById(R.id.content_view);
        parent.addView(v);

        // Runs last, so a sliding_pane_layout inside the inflated content can be found.
        updateDrawerLockMode();
    }

    protected void applyThemeColors() {
        applySystemBarColors();

        // Receives useTransitions to choose the style that setTheme applies.
        setTheme(themeSettings.getNoAnimationStyle(useTransitions));

        getWindow().setBackgroundDrawable(new ColorDrawable(themeSettings.getBackgroundColor()));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(themeSettings.getDefaultDrawable());
        }

        if (titleView != null) {
            titleView.setTextColor(themeSettings.getRippleColor(themeSettings.getDefaultThemeId()));
        }

        invalidateOptionsMenu();

        if (findViewById(R.id.cab_bg_view) != null) {
            // The action-mode backdrop is colored from getMarginStart for the default theme id.
            findViewById(R.id.cab_bg_view).setBackgroundColor(themeSettings.getMarginStart(themeSettings.getDefaultThemeId()));
        }
        if (findViewById(R.id.cab_border) != null) {
            findViewById(R.id.cab_border).setBackgroundColor(themeSettings.getCabBorderColor());
        }
        // The toolbar border is shown only when useTransitions is true, and nothing here hides it
        // again.
        if (useTransitions && findViewById(R.id.toolbar_border) != null) {
            View v = findViewById(R.id.toolbar_border);
            v.setBackgroundColor(themeSettings.getDividerColor(themeSettings.getDefaultThemeId()));
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts a tinted drawable at the start of the title through TextViewKt.setDrawables. The
     * padding is zeroed to drop the start padding that setTitle2 applies.
     */
    public void setTitleStartInset(int left) {
        int tintColor = themeSettings.getRippleColor(themeSettings.getDefaultThemeId());
        int top = 0;
        int right = 0;
        TextViewKt.setDrawables(titleView, left, top, tintColor, right);
        titleView.setPadding(0, 0, 0, 0); // remove leftover padding
    }


    /**
     * Colors the status bar with the background color and the navigation bar with its own color,
     * then shows the bars again with the theme attributions.
     */
    protected void applySystemBarColors() {
        getWindow().setStatusBarColor(themeSettings.getBackgroundColor());
        getWindow().setNavigationBarColor(themeSettings.getNavBarColor());

        tintNavDrawerIcon();

        SystemBarsKt.showSystemBars(getWindow(), themeSettings.getAttributions(), "UpdateSystemTheme");
    }

    /**
     * The checks run in order and the first true flag wins: getError picks onLightTheme even when
     * the other flags are set, then isAlwaysLight picks onSepiaTheme, then getAutoScheduling picks
     * onBlackTheme, and otherwise onDefaultTheme runs.
     */
    protected void applyBackgroundTheme() {
        if (themeSettings.getError()) {
            onLightTheme();
        } else if (themeSettings.isAlwaysLight()) {
            onSepiaTheme();
        } else if (themeSettings.getAutoScheduling()) {
            onBlackTheme();
        } else {
            onDefaultTheme();
        }
    }

    /**
     * The drawer toggle and the home icon get the same listener; both must have been found by
     * setContentView.
     */
    public void setNavigationClickListener(View.OnClickListener listener) {
        navDrawerToggle.setOnClickListener(listener);
        homeIconView.setOnClickListener(listener);
    }

    /**
     * Clears any icon or inset left by setToolbarIcon or setTitleStartInset. The exact string HOME
     * shows the logo instead of text, and any other value becomes the title. titleString must not
     * be null, since equals is called on it.
     */
    public void setTitle2(String titleString) {
        final int textPaddingStart = getResources().getDimensionPixelSize(R.dimen.toolbar_title_padding_start);

        // Clear previous compound drawables (left, top, right, bottom)
        titleView.setCompoundDrawables(null, null, null, null);
        titleView.setPadding(textPaddingStart, 0, 0, 0); // left, top, right, bottom


        if (titleString.equals("HOME")) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleString);
        }

    }

    /**
     * Sync status hooks of the oldest screens; nothing in this version reports sync status to
     * them.
     */
    protected void onSyncStarted() {
    }

    protected void onSyncProgress() {
    }

    protected void onSyncFinished() {
    }

    protected void onSyncFailed() {
    }

    public void setToolbarEnabled(boolean enabled) {
        // GONE removes the toolbar from layout, unlike the INVISIBLE used during action mode.
        toolbar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the icon before the title text; the next setTitle2 clears it.
     */
    public void setToolbarIcon(Bitmap icon) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), icon), null, null, null);
    }

    /**
     * Tinted right away, so the new drawable takes the accent color.
     */
    public void setNavigationIcon(int iconResId) {
        navDrawerToggle.setImageDrawable(ResourceUtils.getDrawable(this, iconResId));
        tintNavDrawerIcon();
    }

    public void setNavigationVisible(boolean visible) {
        navDrawerToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the toolbar: a hidden one animates in and a visible one animates out. Both paths
     * pass via on to the system bar calls.
     */
    public void updateToolbarState(String via) {
        if (isToolbarHidden()) {
            animateToolbarShow(via);
        } else {
            animateToolbarHide(via);
        }
    }
}
