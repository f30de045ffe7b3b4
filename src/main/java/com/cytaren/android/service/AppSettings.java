/*
 * Getters pass straight through to the Preferences getter of the same setting, and setters call
 * the matching Preferences setter and then commit(), so a screen needs no separate save step. The
 * overriding setters further down keep the Preferences names and only add the commit. AppRestarter
 * is a stateless helper shared as one static instance.
 */
package com.cytaren.android.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytaren.android.util.Analytics;
import com.cytaren.android.util.Preferences;

/**
 * The settings store under the name and member names the oldest settings screen uses: the same
 * preferences file as {@link Preferences}, where each setter here saves at once.
 */
public class AppSettings extends Preferences {

    /**
     * Restarts the app from its launcher screen, for settings that apply only on a fresh start.
     */
    public static final AppRestarter appRestarter = new AppRestarter();

    /**
     * Takes the activity the restart starts from and finishes it once the launch intent has been
     * sent.
     */
    public static class AppRestarter {
        public void restart(Activity activity) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // CLEAR_TASK only works together with NEW_TASK; with both, every activity in the app's
            // task is dropped and the launcher screen starts as the only one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public AppSettings(Context context, Analytics analytics) {
        super(context, analytics);
    }

    public String getUsername() {
        // The stored e-mail address stands in as the user name.
        return getEmail();
    }

    public void clearAccount() {
        // Account removal goes through clearPreferences on the shared preferences file, not
        // through a per-key reset.
        clearPreferences();
    }

    public boolean isRotationLocked() {
        return isRotationDisabled();
    }

    public void setRotationLocked(boolean locked) {
        setDisableRotation(locked);
        commit();
    }

    public int getVolumeScroll() {
        // The volume scroll setting is an int mode value, not a boolean, despite the Preferences
        // getter's name.
        return getVolumeScrollEnabled();
    }

    public void setVolumeScroll(int volumeScroll) {
        setVolumeScrollEnabled(volumeScroll);
        commit();
    }

    public int getTiltScrollingDirection() {
        return getScrollModeTiltDirection();
    }

    public void setTiltScrollingDirection(int direction) {
        setScrollModeTiltDirection(direction);
        commit();
    }

    public int getFlipPagesMode() {
        return getScrollModePaginationFlip();
    }

    public void setFlipPagesMode(int flipPagesMode) {
        setScrollModePaginationFlip(flipPagesMode);
        commit();
    }

    public int getFullscreenMode() {
        return getFullscreen();
    }

    public void setFullscreenMode(int fullscreenMode) {
        setFullscreen(fullscreenMode);
        commit();
    }

    public int getDarkModeSetting() {
        return getDarkModeSwitch();
    }

    public void setDarkModeSetting(int darkModeSetting) {
        setDarkModeSwitch(darkModeSetting);
        commit();
    }

    public String getSortOrder() {
        return getArticleSort();
    }

    public void setSortOrder(String sortOrder) {
        setArticleSort(sortOrder);
        commit();
    }

    /**
     * Because these are overrides, code that holds this object as a plain Preferences and calls
     * one of these setters also commits at once.
     */
    @Override
    public void setScrollMode(int scrollMode) {
        super.setScrollMode(scrollMode);
        commit();
    }

    @Override
    public void setUpdateMode(int updateMode) {
        super.setUpdateMode(updateMode);
        commit();
    }

    @Override
    public void setBackground(int background) {
        super.setBackground(background);
        commit();
    }

    @Override
    public void setPromptingEnabled(boolean isEnabled) {
        super.setPromptingEnabled(isEnabled);
        commit();
    }

    /**
     * The interval is a long and is passed on unchanged; its unit is whatever the Preferences
     * setter expects.
     */
    @Override
    public void setBackgroundUpdateInterval(long updateInterval) {
        super.setBackgroundUpdateInterval(updateInterval);
        commit();
    }

    @Override
    public void setReadLaterDownloadLimit(int readLaterLimit) {
        super.setReadLaterDownloadLimit(readLaterLimit);
        commit();
    }

    @Override
    public void setLikedDownloadLimit(int likedLimit) {
        super.setLikedDownloadLimit(likedLimit);
        commit();
    }

    @Override
    public void setArchiveDownloadLimit(int archiveLimit) {
        super.setArchiveDownloadLimit(archiveLimit);
        commit();
    }
}
