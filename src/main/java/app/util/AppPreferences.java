/*
 * Wraps SharedPreferences with typed getters and setters for account, subscription, reader and
 * rating settings, and converts values saved under an older type to the type read today. All
 * setters write through one lazily created editor. Some commit or apply at once, while others only
 * stage a change and rely on a later commitEditor call, so staged values stay unsaved until
 * something commits that editor. List-style settings are stored as strings and read through
 * getIntPreference. Switch-style settings are stored as booleans and read through
 * getBooleanPreferenceAsInt. Both readers repair a value of the other type when they meet it.
 */
package app.util;

import app.support.AppResources;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.cytaren.android.R;
import com.cytaren.android.util.sortfilter.FilterOption;
import com.cytaren.android.util.sortfilter.SortOption;

import app.analytics.UserEvents;
import app.logging.ExceptionLogger;

public class AppPreferences {
    /**
     * Cached editor from getEditor. commitEditor commits it and resets it to null, while apply()
     * and commit() calls made directly on it leave it cached for the next setter.
     */
    private SharedPreferences.Editor editor;
    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = null;
        // Reading these migrates any legacy-typed values to their current storage format.
        getReadLaterLimit();
        getArchiveLimit();
        getLikedLimit();
        getBackgroundUpdatesInterval();
        getVolumeScroll();
        getUpdateMode();
        getFullscreenMode();
        getScrollModePaginationFlip();
    }

    public int getArchiveLimit() {
        return getIntPreference("archive_limit", 10);
    }

    public FilterOption getArticleFilter() {
        // -1 marks an unset filter and maps to null. Any other value is the ordinal written by
        // setArticleFilter, turned back into an option by fromIndex.
        int i = this.preferences.getInt("article_filter", -1);
        if (i == -1) {
            return null;
        }
        return FilterOption.Companion.fromIndex(i);
    }

    public SortOption getArticleSort() {
        int i = this.preferences.getInt("article_sort", -1);
        if (i == -1) {
            return null;
        }
        return SortOption.Companion.fromIndex(i);
    }

    public long getBackgroundUpdatesInterval() {
        // The current format is a list index from 0 to 3 saved as a string; -1 only appears when
        // the key has never been written.
        int dataFormat = getIntPreference("background_updates_list", -1);
        if (dataFormat == -1) {
            // Migrate the legacy millisecond interval to its list index.
            long interval = this.preferences.getLong("background_updates", 0L);
            // Example: a stored interval of 43200000 ms (12 hours) becomes index 2 and is saved as
            // "2", and the method then returns 43200000. Any other stored interval, including the
            // 0 default, becomes index 0.
            if (interval == 3600000L) {
                dataFormat = 1;
            } else if (interval == 43200000L) {
                dataFormat = 2;
            } else if (interval == 86400000L) {
                dataFormat = 3;
            } else {
                dataFormat = 0;
            }
            // Once the index is written, the older key is never consulted again.
            getEditor().putString("background_updates_list", String.valueOf(dataFormat));
            commitEditor();
        }
        if (dataFormat == 1) {
            return 3600000L;
        }
        if (dataFormat == 2) {
            return 43200000L;
        }
        if (dataFormat == 3) {
            return 86400000L;
        }
        return 0L;
    }

    /**
     * Reads a setting that should be a boolean and reports it as 1 or 0. A fallbackValue of 1
     * stands for true; anything else stands for false.
     */
    public int getBooleanPreferenceAsInt(String preference, int fallbackValue) {
        int value;
        try {
            value = this.preferences.getBoolean(preference, fallbackValue == 1) ? 1 : 0;
        } catch (ClassCastException e) {
            ExceptionLogger.logSwallowed(e, getEtag(), "Error parsing boolean value as int.");
            value = this.preferences.getInt(preference, fallbackValue);
            getEditor().putBoolean(preference, value == 1);
            commitEditor();
        }
        return value;
    }

    public void clear() {
        // On commit, Android applies the clear before the editor's staged puts, so values staged
        // earlier on the shared editor are written after the wipe.
        getEditor().clear();
        commitEditor();
    }

    public void clearArticleFilter() {
        getEditor().remove("article_filter").apply();
    }

    public void clearArticleSort() {
        getEditor().remove("article_sort").apply();
    }

    /**
     * Commits synchronously and drops the cached editor so the next setter starts a fresh one.
     * Does nothing when no editor is cached.
     */
    public void commitEditor() {
        SharedPreferences.Editor editor = this.editor;
        if (editor != null) {
            editor.commit();
            this.editor = null;
        }
    }

    public boolean hasCredentials() {
        // True only when both the token and its secret are non-empty.
        return (TextUtils.isEmpty(getToken()) || TextUtils.isEmpty(getTokenSecret())) ? false : true;
    }

    public boolean markBackgroundUpdatesFixed() {
        SharedPreferences sharedPreferences = this.preferences;
        // One-shot flag: returns true and records the flag the first time, and false on every
        // later call.
        if (sharedPreferences.getBoolean("isBackgroundUpdatesFixed", false)) {
            return false;
        }
        // commit() on the shared editor also writes anything other setters staged on it, and the
        // editor stays cached.
        getEditor().putBoolean("isBackgroundUpdatesFixed", true).commit();
        return true;
    }

    public void markRated() {
        getEditor().putBoolean("rated-6.5", true);
        commitEditor();
    }

    public void setTtsSpeechRate(float rate) {
        getEditor().putFloat("tts_speech_rate", rate).commit();
    }

    public void setWpm(int wpmLevel) {
        getEditor().putInt("wpm", wpmLevel).commit();
    }

    public float getTtsSpeechRate() {
        return this.preferences.getFloat("tts_speech_rate", 1.0f);
    }

    public int getWpm(int defaultWpm) {
        return this.preferences.getInt("wpm", defaultWpm);
    }

    public void incrementSignificantEvents() {
        // Reads then writes, so the count grows by one per call. Five events make
        // shouldShowRatingPrompt true unless markRated has run.
        getEditor().putInt("significant_events-6.5", getSignificantEvents() + 1);
        commitEditor();
    }

    public boolean isRated() {
        return this.preferences.getBoolean("rated-6.5", false);
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void setArticleFilter(FilterOption articleFilter) {
        getEditor().putInt("article_filter", articleFilter.ordinal()).apply();
    }

    public void setArticleSort(SortOption articleSort) {
        getEditor().putInt("article_sort", articleSort.ordinal()).apply();
    }

    public void setEmail(String email) {
        // Only staged; the value is saved when commitEditor or another committing setter runs.
        getEditor().putString("email", email);
    }

    public void setEtag(String etag) {
        getEditor().putString("etag", etag);
    }

    public void setFontSize(int fontSize) {
        getEditor().putInt("font_size", fontSize).apply();
    }

    public void setFoldersEnabled(boolean folders) {
        getEditor().putBoolean("folders", folders);
    }

    public void setHasKindle(boolean hasKindle) {
        getEditor().putBoolean("has_kindle", hasKindle).commit();
    }

    public void setLineHeight(float lineHeight) {
        getEditor().putFloat("line_height", lineHeight).apply();
    }

    public void setMargins(int margins) {
        getEditor().putInt("margins", margins).apply();
    }

    public void setMonthlySpeedReading(int monthlySpeedReading) {
        getEditor().putInt("monthly_speed_reading", monthlySpeedReading).commit();
    }

    public void setTextJustifyEnabled(boolean isEnabled) {
        getEditor().putBoolean("text_justify_enabled", isEnabled).apply();
    }

    public void setToken(String token) {
        // Staged like setEmail; the token and secret must both be committed before hasCredentials
        // sees them.
        getEditor().putString("token", token);
    }

    public void setTokenSecret(String secret) {
        getEditor().putString("token_secret", secret);
    }

    public void setPdfPageNumbersEnabled(boolean isEnabled) {
        getEditor().putBoolean("pdf_page_numbers_enabled", isEnabled).apply();
    }

    public void setUserId(String userId) {
        // Reports the id to UserEvents at once, while the stored copy stays staged until a commit.
        UserEvents.setUserId(userId);
        getEditor().putString("user_id", userId);
    }

    public void shouldRefresh(boolean shouldRefresh) {
        getEditor().putBoolean("should_refresh", shouldRefresh).commit();
    }

    public void unregisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public SharedPreferences.Editor getEditor() {
        // Creates the editor on first use after each commitEditor, so consecutive setters share
        // one editor and one commit.
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        return this.editor;
    }

    public boolean shouldRefresh() {
        return this.preferences.getBoolean("should_refresh", false);
    }

    public boolean shouldShowRatingPrompt() {
        return !isRated() && getSignificantEvents() >= 5;
    }

    public int addTimeSaved(int secondsSaved) {
        // Example: 120 seconds already saved plus a secondsSaved of 30 stores and returns 150.
        int timeSaved = getPreferences().getInt("timeSaved", 0) + secondsSaved;
        getEditor().putInt("timeSaved", timeSaved).commit();
        return timeSaved;
    }

    public String getEmail() {
        return this.preferences.getString("email", null);
    }

    public String getEtag() {
        return this.preferences.getString("etag", null);
    }

    public int getFontSize(Resources resources) {
        int defaultFontSize = resources.getBoolean(R.bool.isTablet) ? 20 : 18;
        return this.preferences.getInt("font_size", defaultFontSize);
    }

    public int getHighlightsUsed() {
        return this.preferences.getInt("highlights_used", 0);
    }

    public float getLineHeight() {
        return this.preferences.getFloat("line_height", 1.6f);
    }

    public int getLikedLimit() {
        return getIntPreference("liked_limit", 10);
    }

    public int getMargins() {
        return this.preferences.getInt("margins", 20);
    }

    public int getMonthlySpeedReading() {
        return this.preferences.getInt("monthly_speed_reading", 0);
    }

    public int getReadLaterLimit() {
        return getIntPreference("read_later_limit", 100);
    }

    public int getRemainingSpeedReadingQuota() {
        return 10 - getMonthlySpeedReading();
    }

    public int getSaveDelay() {
        // The default comes from an integer resource through AppResources, which must have been
        // initialized first.
        return getIntPreference("save_delay", AppResources.getInteger(R.integer.save_delay_normal));
    }

    public int getScrollModePaginationFlip() {
        return getIntPreference("scroll_mode_pagination_flip", 0);
    }

    public int getSignificantEvents() {
        return this.preferences.getInt("significant_events-6.5", 0);
    }

    public int getSubscriptionLimit() {
        // Integer.MAX_VALUE acts as no limit for an active subscription; otherwise the limit is 5.
        return isSubscriptionActive() ? Integer.MAX_VALUE : 5;
    }

    public String getSubscriptionStatus() {
        return this.preferences.getString("subscription_is_active", "0");
    }

    public String getToken() {
        return this.preferences.getString("token", null);
    }

    public String getTokenSecret() {
        return this.preferences.getString("token_secret", null);
    }

    public boolean isPaginationAnimated() {
        return getBooleanPreferenceAsInt("pagination_animate", 1) == 1;
    }

    public boolean isPdfPageNumbersEnabled() {
        return this.preferences.getBoolean("pdf_page_numbers_enabled", true);
    }

    public boolean isKindleSubscribed() {
        return isSubscriptionActive() && hasKindle();
    }

    public boolean isPromptingEnabled() {
        return this.preferences.getBoolean("prompting", true);
    }

    public boolean isSubscriptionActive() {
        // Any stored status other than "0" counts as active; with nothing stored, the default "0"
        // means inactive.
        return !"0".equals(getSubscriptionStatus());
    }

    public boolean isTextJustifyEnabled() {
        return this.preferences.getBoolean("text_justify_enabled", false);
    }

    public int getPaginationEnabled() {
        return this.preferences.getInt("pagination_enabled", 0);
    }

    public void setPaginationEnabled(int paginationEnabled) {
        getEditor().putInt("pagination_enabled", paginationEnabled).apply();
    }

    public boolean isFoldersEnabled() {
        return this.preferences.getBoolean("folders", false);
    }

    public boolean isGridViewEnabled() {
        return this.preferences.getBoolean("grid_view_enabled", false);
    }

    public boolean hasKindle() {
        return this.preferences.getBoolean("has_kindle", false);
    }

    public int getUpdateMode() {
        return getIntPreference("update_mode", 0);
    }

    public int getVolumeScroll() {
        return getBooleanPreferenceAsInt("volume_scroll", 0);
    }

    public int getIntPreference(String preference, int defaultValue) {
        try {
            // List-type settings are kept as strings, so the default is turned into text and the
            // result parsed back. For example, a stored "25" returns 25, and nothing stored
            // returns defaultValue.
            return Integer.parseInt(this.preferences.getString(preference, String.valueOf(defaultValue)));
        } catch (ClassCastException e) {
            ExceptionLogger.logSwallowed(e, getEtag(), "Error parsing string value as int.");
            int value = this.preferences.getInt(preference, defaultValue);
            getEditor().putString(preference, String.valueOf(value));
            commitEditor();
            return value;
        }
    }

    public int getFullscreenMode() {
        return getIntPreference("fullscreen", 2);
    }

    public String getUserId() {
        return this.preferences.getString("user_id", null);
    }

    public void setHighlightsUsed(int highlightsUsed) {
        getEditor().putInt("highlights_used", highlightsUsed);
    }

    public void setSubscriptionStatus(String status) {
        // Staged only. isSubscriptionActive reads the saved value, so it changes only after a
        // commit.
        getEditor().putString("subscription_is_active", status);
    }

    public void setTimeSaved(int timeSaved) {
        getEditor().putInt("timeSaved", timeSaved).commit();
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }
}
