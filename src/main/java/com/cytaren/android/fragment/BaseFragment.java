package com.cytaren.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cytaren.android.BaseActivity;
import com.cytaren.android.MainActivity;
import com.cytaren.android.ThemedActivity;

import com.cytaren.android.util.Preferences;
import com.cytaren.android.util.fonts.FontManager;

import app.drawer.DrawerCallbacks;
import app.support.ActivityHelper;
import app.support.PreferenceStore;

import app.theme2.ThemeResources;

import app.theme.ThemeSettings;
import app.util.AppPreferences;

import com.cytaren.android.util.fonts.FontSelector;

/**
 * Base for app fragments. It receives injected preference, theme and font settings and reacts to
 * dark-mode preference changes.
 */
public abstract class BaseFragment extends DaggerFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    protected PreferenceStore preferenceManager;

    protected ThemeResources themeSettings;

    protected FontManager fontSettings;

    // The middle version's fragments (HighlightsFragment) read its settings under these names and
    // types; BaseFragmentInjector sets them.
    protected AppPreferences preferencesManager;

    protected ThemeSettings themeManager;

    protected FontSelector fontManager;

    /**
     * The oldest fragments' settings store; set only under an oldest-version host (BaseActivity).
     */
    protected Preferences mPreferences;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            mPreferences = new Preferences(getActivity(), ((BaseActivity) getActivity()).getAnalytics());
        }
        // preferenceManager is set only by injection, so injection must already have run when this
        // line executes.
        preferenceManager.registerListener(this);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        preferenceManager.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Starts an activity, then calls {@link ThemedActivity#overrideTransition()} on the owning activity.
     *
     * @param intent Intent
     */
    public void startActivityWithTransition(@Nullable Intent intent, @Nullable Bundle options) {
        startActivity(intent, options);
        getAppActivity().overrideTransition();
    }

    /**
     * Starts an activity for a result, then calls {@link ThemedActivity#overrideTransition()} on the owning activity.
     *
     * @param intent Intent
     * @param requestCode int
     */
    public void startActivityForResultWithTransition(@Nullable Intent intent, int requestCode, @Nullable Bundle options) {
        startActivityForResult(intent, requestCode, options);
        getAppActivity().overrideTransition();
    }

    /**
     * Get this fragment's owning activity as a {@link ThemedActivity}.
     *
     * @return ThemedActivity
     */
    public ThemedActivity getAppActivity() {
        // Throws ClassCastException if the host is not a ThemedActivity; a null host passes the
        // cast as null.
        return (ThemedActivity) getActivity();
    }

    /**
     * The injected theme resources, which Kotlin subclasses read as {@code themes}.
     */
    public ThemeResources getThemes() {
        return themeSettings;
    }

    /**
     * The injected font settings, which Kotlin subclasses read as {@code fonts}.
     */
    public FontManager getFonts() {
        return fontSettings;
    }

    /**
     * The signed-in account's stored settings, which Kotlin subclasses read as {@code account}.
     */
    public PreferenceStore getAccount() {
        return preferenceManager;
    }

    /**
     * Get this fragment's owning activity.
     *
     * @return MainActivity
     */
    public MainActivity getMainActivity() {
        // Same cast rule for MainActivity; fragments hosted by any other activity must not call
        // this.
        return (MainActivity) getActivity();
    }

    /**
     * Does this fragment handle some Intent?
     *
     * @param intent Intent
     * @return boolean
     */
    public boolean handleIntent(Intent intent) {
        // By default every intent is declined; subclasses override this, or handleRefreshIntent, to
        // claim one.
        return handleRefreshIntent(intent);
    }

    public void onDarkModeAuto() {
        // Subclasses may override to adjust resources when Auto Dark Mode is on
        applyStormTheme();
    }

    /**
     * Called when Night Mode is on.
     */
    public void onDarkModeOn() {
        // Subclasses may override to adjust resources when Dark Mode is on
        applyDarkTheme();
    }

    public void onDarkModeOff() {
        // Subclasses may override to adjust resources when Dark Mode is off
        applyLightTheme();
    }

    public void onDarkModeSystem() {
        // Subclasses may override to adjust resources when High Contrast is on
        applySepiaTheme();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any exception from applyDarkMode, including one from a subclass callback, is discarded
        // and never reaches the preference change caller.
        try {
            // Only this key triggers a theme update; calling equals on the literal also tolerates
            // a null key.
            if ("background_dark_mode".equals(key)) {
                applyDarkMode();
            }
        } catch (Exception e) {
            // Swallow
        }
    }

    /**
     * Exactly one callback runs. The order sets priority: night mode beats high contrast, which
     * beats auto night, and off is the fallback.
     */
    protected void applyDarkMode() {
        if (themeSettings.isNightMode()) {
            onDarkModeOn();
        } else if (themeSettings.isHighContrast()) {
            onDarkModeSystem();
        } else if (themeSettings.isAutoNight()) {
            onDarkModeAuto();
        } else {
            onDarkModeOff();
        }
        applyCurrentTheme();
        if (mPreferences != null) {
            applyBackground(mPreferences.getBackground());
        }
    }

    /**
     * The oldest fragments' theme callbacks, by background code: 2 dark, 1 sepia, 3 storm, 0 light.
     */
    private void applyBackground(int background) {
        if (background == 2) {
            darkMode();
            applyDarkTheme();
        } else if (background == 1) {
            sepiaMode();
            applySepiaTheme();
        } else if (background == 3) {
            stormMode();
            applyBlackTheme();
        } else {
            lightMode();
            applyDefaultTheme();
        }
    }

    /**
     * Re-styles the fragment's own views for the current theme; runs after the dark mode
     * callbacks. Subclasses that color their views themselves override it.
     */
    public void applyCurrentTheme() {
    }

    /**
     * True only when the first fragment's tag equals "Folder-" plus the id, ignoring case; e.g. id
     * 42 matches "folder-42". No fragment or no tag gives false.
     */
    protected boolean isFolderShowing(long folderId) {
        final Fragment fragment = ActivityHelper.getFirstFragment(requireActivity());
        if (null == fragment) {
            return false;
        }

        final String fragmentTag = fragment.getTag();
        if (null == fragmentTag) {
            return false;
        }

        return fragmentTag.equalsIgnoreCase("Folder-" + folderId);
    }

    /**
     * The middle version's names for the dark mode callbacks, by theme: onDarkModeOn,
     * onDarkModeSystem, onDarkModeAuto and onDarkModeOff call these unless overridden.
     */
    public void applyDarkTheme() {
    }

    public void applySepiaTheme() {
    }

    public void applyStormTheme() {
    }

    public void applyLightTheme() {
    }

    /**
     * The middle version's name for handleIntent, which asks it unless overridden.
     */
    public boolean handleRefreshIntent(Intent intent) {
        return false;
    }

    /**
     * The middle version's name for getAppActivity.
     */
    public ThemedActivity getHostActivity() {
        return getAppActivity();
    }

    // Members of the oldest fragments (BrowseFragment, SearchFragment, FoldersFragment).

    public boolean isDarkMode() {
        return mPreferences.isDarkMode();
    }

    public boolean isSepiaMode() {
        return mPreferences.isSepiaMode();
    }

    public boolean isStormMode() {
        return mPreferences.isStormMode();
    }

    public void darkMode() {
    }

    public void lightMode() {
    }

    public void sepiaMode() {
    }

    public void stormMode() {
    }

    public void applyDefaultTheme() {
    }

    public void applyBlackTheme() {
    }

    /**
     * Does this fragment handle a task service broadcast? By default none is handled.
     */
    public boolean handleServiceBroadcast(Intent intent) {
        return false;
    }

    /**
     * Does this fragment consume the back key? By default it does not.
     */
    public boolean handleBackKey() {
        return false;
    }

    /**
     * Does this fragment handle a task result? By default none is handled.
     */
    public boolean onTaskResult(Intent intentResult) {
        return false;
    }

    public void setFilterOption(int filterOptionId) {
    }

    public void setSortOption(int sortOptionId) {
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    public DrawerCallbacks getCallbacks() {
        return (DrawerCallbacks) getActivity();
    }
}
