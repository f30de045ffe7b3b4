/*
 * Sets up app-wide services at startup and tears some of them down at termination. onCreate
 * registers the application for activity lifecycle callbacks, caches the style panel typefaces,
 * stores the app version in preferences and the API layer, starts the task layer, and creates the
 * wiki database once before opening it. Resumed activities are tracked in a list so getActivity
 * can return the one most recently resumed. The protected service fields are not assigned here,
 * yet onCreate uses them without null checks, so they must be set once super.onCreate() returns.
 */
package com.cytaren.android;

import android.app.Activity;
import android.graphics.Typeface;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.fonts.FontManager;

import app.analytics.AppVersionEvents;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.storage.CytarenDbHelper;
import app.storage.WiktionaryDbHelper;

import api.ApiFactory;

import app.support.ActivityProvider;
import app.support.AppResources;
import app.support.ErrorReporter;
import app.support.PreferenceStore;

import app.logging.ExceptionLogger;

import task.TaskManager;
import task.TaskStateTracker;

public class CytarenApplication extends CytarenApplicationBase implements Application.ActivityLifecycleCallbacks, ActivityProvider {

    protected PreferenceStore settings;
    protected FontManager fontManager;
    protected AppDatabase database;
    protected TaskStateTracker syncManager;
    protected WiktionaryDbHelper wikiDatabase;
    /** The oldest activity base's foreground activity (BaseActivity sets and clears it). */
    public static Activity CURRENT_ACTIVITY;

    /**
     * Holds activities in resume order: onActivityResumed appends and onActivityPaused removes. An
     * activity resumed twice without a pause appears twice, and remove drops only its first
     * occurrence.
     */
    private final List activityStack = new ArrayList();

    /**
     * The current reading font's typeface, bold or regular, for the older list adapters' rows.
     */
    public Typeface getCurrentTypeface(boolean bold) {
        // The current font is looked up on every call, so a font change shows on the next call,
        // unlike the style panel fields cached in onCreate.
        return bold ? fontManager.getCurrentFont().getBoldTypeface() : fontManager.getCurrentFont().getDefaultTypeface();
    }

    @Override
    public Activity getActivity() {
        // Returns the last element, the most recently resumed activity not yet paused, or null
        // when none is in the foreground or after onTerminate cleared the list.
        Activity currentActivity = null;
        if (!activityStack.isEmpty()) {
            currentActivity = (Activity) activityStack.get(activityStack.size() - 1);
        }
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityStack.add(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before any activity can resume, so the first resumed activity is already
        // tracked by getActivity.
        this.registerActivityLifecycleCallbacks(this);

        AppVersionEvents.logAppVersion();

        // initialize app resources
        AppResources.init(this);
        setStylePanelTypefaces();

        // find and store the app version
        settings.initialize();
        // Stays at the fallback when the package lookup throws or versionName is null or empty,
        // and the API layer still receives it.
        String version = "0.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName))
                version = packageInfo.versionName;
            // The about string is written only when the lookup succeeds, since it sits inside the
            // try. For example, versionName 2.1 is stored with 2.1 appended after a space. commit
            // writes synchronously before startup continues.
            settings.getEditor().putString("prefs_about", "Readwell " + version).commit();
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logSwallowed(e, "CytarenApplication", "Error getting package version.");
        }

        // initialize api layer
        ApiFactory.setAppVersion(version);
        ApiFactory.setPreferences(settings);
        ErrorReporter.setConnectivityManager((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE));

        // initialize Task layer
        TaskManager.init(this, settings, database, syncManager);

        // Create the wiki db if needed.
        if (!settings.getPreferences().getBoolean("WIKI_CREATED", false)) {
            try {
                wikiDatabase.ensureDatabase();
                // The flag is set only after ensureDatabase returns, so an IOException leaves it
                // false and creation is retried on the next start.
                settings.getPreferences().edit().putBoolean("WIKI_CREATED", true).apply();
            } catch (IOException e) {
                ExceptionLogger.logSwallowed(e, "CytarenApplication", "Error creating wiki db.");
            }
        }

        try {
            // Runs on every start, even when creation just failed, and a SQLiteException here is
            // logged rather than stopping startup.
            wikiDatabase.openDatabase();
        } catch (SQLiteException e) {
            ExceptionLogger.logSwallowed(e, "CytarenApplication", "Error opening wiki db.");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // After this, getActivity returns null.
        activityStack.clear();
        // If closing CytarenDbHelper throws, the wiki database is left open. TaskManager.shutdown()
        // still runs.
        try {
            CytarenDbHelper.getInstance(this).close();
            wikiDatabase.close();
        } catch(SQLiteException e) {
            ExceptionLogger.logSwallowed(e, "CytarenApplication", "Error closing wiki db.");
        }
        // Runs after the close attempts, whether or not they threw a SQLiteException.
        TaskManager.shutdown();
    }


    private HttpClient httpClient;

    /**
     * The Apache HttpClient that the oldest screens share, made on first use.
     */
    public synchronized HttpClient getHttpClient() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    /**
     * The reading fonts of the oldest reader's style panel (widget/StylePanel), regular and bold.
     */
    public Typeface LYON, LYON_BOLD, TISA, TISA_BOLD, ELENA, ELENA_BOLD, PROXIMA_NOVA, PROXIMA_NOVA_BOLD, IDEAL_SANS, IDEAL_SANS_BOLD, FF_META, FF_META_BOLD;

    /**
     * Called once from onCreate, so these public fields are null before it runs and do not follow
     * later changes of the current font.
     */
    private void setStylePanelTypefaces() {
        LYON = fontManager.getLyonFont().getDefaultTypeface();
        LYON_BOLD = fontManager.getLyonFont().getBoldTypeface();
        TISA = fontManager.getTisaFont().getDefaultTypeface();
        TISA_BOLD = fontManager.getTisaFont().getBoldTypeface();
        ELENA = fontManager.getElenaFont().getDefaultTypeface();
        ELENA_BOLD = fontManager.getElenaFont().getBoldTypeface();
        PROXIMA_NOVA = fontManager.getProximaNovaFont().getDefaultTypeface();
        PROXIMA_NOVA_BOLD = fontManager.getProximaNovaFont().getBoldTypeface();
        IDEAL_SANS = fontManager.getIdealSansFont().getDefaultTypeface();
        IDEAL_SANS_BOLD = fontManager.getIdealSansFont().getBoldTypeface();
        FF_META = fontManager.getFfMetaFont().getDefaultTypeface();
        FF_META_BOLD = fontManager.getFfMetaFont().getBoldTypeface();
    }

    /**
     * The name shown for the current reading font, whose typeface getCurrentTypeface gives.
     */
    public String getCurrentFontName() {
        return fontManager.getCurrentFont().getDisplayName();
    }
}
