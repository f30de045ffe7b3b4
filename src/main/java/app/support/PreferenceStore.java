/*
 * Typed access to one SharedPreferences file for reader, account, subscription, rating and list
 * settings. Every write goes through one Editor that getEditor creates lazily. Some setters only
 * stage values on it, and those reach storage with the next apply or commit on that editor,
 * whether from save, commitEditor or any other setter. commitEditor also drops the editor, so
 * later writes start a fresh one. Several int settings are stored as strings and read through
 * getIntPreference, which rewrites older int-typed entries, and getBooleanAsInt turns older ints
 * into booleans.
 */
package app.support;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import app.analytics.UserEvents;
import app.logging.ExceptionLogger;
import com.cytaren.android.R;
import com.cytaren.android.util.sortfilter.FilterOption;
import com.cytaren.android.util.sortfilter.SortOption;

public class PreferenceStore {

    private final SharedPreferences prefs;
    /**
     * Per-instance editor that carries staged changes between calls; it is null again after
     * commitEditor.
     */
    private SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = null;

        // Constructing the store can therefore write to prefs whenever older-typed values are
        // found.
        initialize();
    }

    /**
     * Runs the reads that rewrite older-typed values; a second run finds them converted and
     * changes nothing.
     */
    public void initialize() {
        getReadLaterLimit();
        getArchiveLimit();
        getLikedLimit();
        getBackgroundUpdatesInterval();
        getVolumeScroll();
        getUpdateMode();
        getFullscreen();
        getScrollModePaginationFlip();
    }

    private boolean isValidSaveDelay(int delay) {
        // Needs AppResources.init to have run, because each allowed delay is read from an integer
        // resource; the stored delay must equal one of the four exactly.
        return delay == AppResources.getInteger(R.integer.save_delay_none)
                || delay == AppResources.getInteger(R.integer.save_delay_short)
                || delay == AppResources.getInteger(R.integer.save_delay_normal)
                || delay == AppResources.getInteger(R.integer.save_delay_long);
    }

    public boolean isPaginationAnimated() {
        // Stored as a boolean; the default of 1 means animated when the key is unset.
        return getBooleanAsInt("pagination_animate", 1) == 1;
    }

    public void setLikedCount(int value) {
        // Staged only; written with the next apply or commit on the shared editor.
        getEditor().putInt("liked_count", value);
    }

    public int getPaginationEnabled() {
        return prefs.getInt("pagination_enabled", 0);
    }

    public void setLineHeight(float value) {
        // apply on the shared editor also writes anything other setters have staged on it.
        getEditor().putFloat("line_height", value).apply();
    }

    public boolean isRated() {
        return prefs.getBoolean("rated-6.6", false);
    }

    public void setIntValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getReadLaterLimit() {
        return getIntPreference("read_later_limit", 100);
    }

    public void setMonthlySpeedReading(int value) {
        // commit writes synchronously, unlike apply.
        getEditor().putInt("monthly_speed_reading", value).commit();
    }

    public int getRemainingSpeedReadings() {
        // Ten speed readings a month: with 3 used this returns 7, and a count above 10 gives a
        // negative number.
        return 10 - getMonthlySpeedReading();
    }

    public void setNotesSortByArticle(boolean value) {
        getEditor().putBoolean("notes_sort_by_article", value).apply();
    }

    public int getSaveDelay() {
        int defaultSaveDelay = AppResources.getInteger(R.integer.save_delay_normal);
        // Read through getIntPreference because the value is stored as a string.
        int delay = getIntPreference("save_delay", defaultSaveDelay);

        if (isValidSaveDelay(delay)) {
            return delay;
        } else {
            // An unknown delay is overwritten with the default, as a string, and committed so that
            // the next read passes. For example, a stored 7 that matches none of the four
            // resources becomes the save_delay_normal value.
            getEditor().putString("save_delay", String.valueOf(defaultSaveDelay)).commit();
            return defaultSaveDelay;
        }
    }

    public void setHighlightsUsed(int value) {
        getEditor().putInt("highlights_used", value);
    }

    public int getScrollModePaginationFlip() {
        return getIntPreference("scroll_mode_pagination_flip", 0);
    }

    public void setPdfPageNumbersEnabled(boolean value) {
        getEditor().putBoolean("pdf_page_numbers_enabled", value).apply();
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public void setPaginationEnabled(int value) {
        getEditor().putInt("pagination_enabled", value).apply();
    }

    public boolean shouldRefresh() {
        return prefs.getBoolean("should_refresh", false);
    }

    public void markRated() {
        // The flag joins anything already staged, and commitEditor writes all of it in one commit.
        getEditor().putBoolean("rated-6.6", true);
        commitEditor();
    }

    public int getSignificantEvents() {
        return prefs.getInt("significant_events-6.6", 0);
    }

    public void setShouldRefresh(boolean value) {
        getEditor().putBoolean("should_refresh", value).commit();
    }

    public float getTtsSpeechRate() {
        return prefs.getFloat("tts_speech_rate", 1.0F);
    }

    public void setTtsSpeechRateValue(float value) {
        getEditor().putFloat("tts_speech_rate", value).commit();
    }

    public int getWpm(int defaultValue) {
        return prefs.getInt("wpm", defaultValue);
    }

    public void setWpm(int value) {
        getEditor().putInt("wpm", value).commit();
    }

    public int getIntPreference(String key, int defaultValue) {
        try {
            // A missing key yields the default's string form, so parsing still succeeds and
            // returns the default.
            String value = prefs.getString(key, String.valueOf(defaultValue));

            // Only ClassCastException is handled; a stored string that is not a number throws
            // NumberFormatException to the caller.
            return Integer.parseInt(value);
        } catch (ClassCastException e) {
            ExceptionLogger.logSwallowed(e, getEtag(), "Error parsing string value as int.");

            // An older int-typed entry lands here. For example, an int 10 under "archive_limit" is
            // read as 10, rewritten as the string "10" and committed, so the next call parses it.
            int value = prefs.getInt(key, defaultValue);

            getEditor().putString(key, String.valueOf(value));
            commitEditor();

            return value;
        }
    }

    public void setSubscriptionIsActive(String subscriptionIsActive) {
        getEditor().putString("subscription_is_active", subscriptionIsActive);
    }

    public String getSubscriptionIsActive() {
        // A missing value reads as "0", which isSubscribed treats as not subscribed.
        return prefs.getString("subscription_is_active", "0");
    }

    public void setSupernoteKbUniqueAttribute(String attribute) {
        if (attribute == null) {
            // A null attribute removes the key, so the getter returns null again.
            getEditor().remove("supernote_kb_unique_attribute").apply();
        } else {
            getEditor().putString("supernote_kb_unique_attribute", attribute).apply();
        }
    }

    public String getSupernoteKbUniqueAttribute() {
        return prefs.getString("supernote_kb_unique_attribute", null);
    }

    public void setTagSort(int value) {
        getEditor().putInt("tag_sort", value).apply();
    }

    public int getTagSort() {
        return prefs.getInt("tag_sort", 1);
    }

    public void setTextJustifyEnabled(boolean value) {
        getEditor().putBoolean("text_justify_enabled", value).apply();
    }

    public boolean isTextJustifyEnabled() {
        return prefs.getBoolean("text_justify_enabled", false);
    }

    public void setTimeSaved(int timeSaved) {
        getEditor().putInt("timeSaved", timeSaved).commit();
    }

    public String getToken() {
        return prefs.getString("token", null);
    }

    public void setToken(String token) {
        // Staged only; set the token and the secret, then call save or commitEditor so both land
        // in one write.
        getEditor().putString("token", token);
    }

    public String getTokenSecret() {
        return prefs.getString("token_secret", null);
    }

    public void setTokenSecret(String tokenSecret) {
        getEditor().putString("token_secret", tokenSecret);
    }

    public int getUnreadCount() {
        // -1 when no count has been stored.
        return prefs.getInt("unread_count", -1);
    }

    public void setUnreadCount(int value) {
        getEditor().putInt("unread_count", value);
    }

    public int getUpdateMode() {
        return getIntPreference("update_mode", 0);
    }

    /**
     * Updates the analytics user id at once; the stored value waits for commitEditor.
     */
    public void setUserId(String userId) {
        UserEvents.setUserId(userId);
        getEditor().putString("user_id", userId);
    }

    public String getUserId() {
        return prefs.getString("user_id", null);
    }

    public boolean fixBackgroundUpdates() {
        boolean didFix = false;

        if (!prefs.getBoolean("isBackgroundUpdatesFixed", false)) {
            // Returns true only on the first call against a given file; the flag is committed at
            // once, so later calls return false.
            getEditor().putBoolean("isBackgroundUpdatesFixed", true).commit();

            didFix = true;
        }

        return didFix;
    }

    public int getVolumeScroll() {
        return getBooleanAsInt("volume_scroll", 0);
    }

    public boolean shouldShowRatingPrompt() {
        // Needs at least 5 significant events and no rating yet: 4 events gives false, 5 gives
        // true.
        return !isRated() && getSignificantEvents() >= 5;
    }

    public boolean isFoldersEnabled() {
        return prefs.getBoolean("folders", false);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean hasKindle() {
        return prefs.getBoolean("has_kindle", false);
    }

    public boolean hasMargins() {
        // Checks presence only; getMargins falls back to 20 when the key is absent.
        return prefs.contains("margins");
    }

    public int addTimeSaved(int toAdd) {
        int currentTime = getPreferences().getInt("timeSaved", 0);

        // Committed synchronously and the new total returned: 120 already saved plus 30 returns
        // 150.
        getEditor().putInt("timeSaved", currentTime + toAdd).commit();
        return currentTime + toAdd;
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public void addToIntValue(String key, int value) {
        // -1 marks a missing key; negative stored values are likewise left alone.
        int currentValue = prefs.getInt(key, -1);
        if (currentValue < 0) {
            return;
        }

        if (value != 0) {
            // Uses its own editor, not the shared one, so staged values are not written here. The
            // sum is floored at 0: a current 3 with a value of -5 stores 0.
            prefs.edit().putInt(key, Math.max(0, currentValue + value)).apply();
        }
    }

    public void incrementSignificantEvents() {
        // Commits right away, unlike recordSkippedRatingPrompt.
        getEditor().putInt("significant_events-6.6", getSignificantEvents() + 1);
        commitEditor();
    }

    public boolean isKindleSubscribed() {
        return isSubscribed() && hasKindle();
    }

    public boolean isCondensedArticleList() {
        return prefs.getBoolean("condensed_article_list", false);
    }

    public void clearAll() {
        // clear is applied before any puts on the same editor, so values staged on it survive
        // while every other key is removed.
        getEditor().clear();
        commitEditor();
    }

    public boolean isDrawerFoldersExpanded() {
        return prefs.getBoolean("drawer_folders_expanded", true);
    }

    public void commitEditor() {
        if (editor != null) {
            // commit is synchronous; dropping the editor afterwards makes getEditor build a new
            // one.
            editor.commit();

            editor = null;
        }
    }

    public boolean isDrawerTagsExpanded() {
        return prefs.getBoolean("drawer_tags_expanded", true);
    }

    public int getArchiveCount() {
        return prefs.getInt("archive_count", -1);
    }

    public boolean isGridViewEnabled() {
        return prefs.getBoolean("grid_view_enabled", false);
    }

    public int getArchiveLimit() {
        return getIntPreference("archive_limit", 10);
    }

    public FilterOption getArticleFilter() {
        // -1 means no filter has been chosen; clearArticleFilter removes the key to return to that
        // state.
        int ordinal = prefs.getInt("article_filter", -1);

        if (ordinal == -1) {
            return null;
        }

        // setArticleFilter stores the enum's ordinal, so reordering FilterOption's constants
        // changes what saved values mean.
        return FilterOption.Companion.fromIndex(ordinal);
    }

    public boolean hasCredentials() {
        // Both the token and the secret must be non-empty; if either is missing or empty, the
        // result is false.
        return !(TextUtils.isEmpty(getToken()) || TextUtils.isEmpty(getTokenSecret()));
    }

    public SortOption getArticleSort() {
        int ordinal = prefs.getInt("article_sort", -1);

        if (ordinal == -1) {
            return null;
        }

        // Uses the same ordinal storage as the filter, written by setArticleSort.
        return SortOption.Companion.fromIndex(ordinal);
    }

    public boolean isNotesSortByArticle() {
        return prefs.getBoolean("notes_sort_by_article", true);
    }

    public long getBackgroundUpdatesInterval() {
        int updateInterval = getIntPreference("background_updates_list", -1);

        // Without a "background_updates_list" value, fall back
        // to the older "background_updates" setting, which holds
        // the interval in milliseconds, and save its list index
        // as a string.
        //
        // An index of 0 means updates are off (an interval of 0 ms).
        if (updateInterval == -1) {
            long longInterval = prefs.getLong("background_updates", 0L);

            // Intervals the older setting may hold.
            if (longInterval == 3600000L) {
                updateInterval = 1;
            } else if (longInterval == 43200000L) {
                updateInterval = 2;
            } else if (longInterval == 86400000L) {
                updateInterval = 3;
            } else {
                // Any other stored interval, including 0, maps to index 0, which is off.
                updateInterval = 0;
            }

            // Save the calculated index.
            getEditor().putString("background_updates_list", String.valueOf(updateInterval));
            commitEditor();
        }

        // Indexes map to milliseconds in int arithmetic; the largest, 1000*60*60*24 = 86,400,000,
        // fits in an int before widening to long. Any index outside 1 to 3 means off.
        switch (updateInterval) {
            case 1:
                // 1 hour
                return 1000 * 60 * 60;
            case 2:
                // 12 hours
                return 1000 * 60 * 60 * 12;
            case 3:
                // 24 hours
                return 1000 * 60 * 60 * 24;
            case 0:
            default:
                // Off by default
                return 0;
        }
    }

    public boolean isPrompting() {
        return prefs.getBoolean("prompting", true);
    }

    public int getBooleanAsInt(String key, int defaultValue) {
        try {
            // A missing key returns the default: with a default of 1 the boolean default is true,
            // so 1 comes back.
            return prefs.getBoolean(key, defaultValue == 1) ? 1 : 0;
        } catch (ClassCastException e) {
            ExceptionLogger.logSwallowed(e, getEtag(), "Error parsing boolean value as int.");

            // An older int-typed entry: an int 1 is rewritten as true and committed, and 1 is
            // returned.
            int value = prefs.getInt(key, defaultValue);

            getEditor().putBoolean(key, value == 1);
            commitEditor();

            return value;
        }
    }

    public boolean isSubscribed() {
        // Any stored value other than "0" counts as subscribed.
        return !"0".equals(getSubscriptionIsActive());
    }

    public String getEtag() {
        return prefs.getString("etag", null);
    }

    public void setIntAndClearMargins(String key, int margin) {
        // Removing "margins" makes hasMargins return false and getMargins fall back to 20.
        getEditor().putInt(key, margin)
                .remove("margins").apply();
    }

    public SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // Reused by every setter until commitEditor clears it.
            editor = prefs.edit();
        }

        return editor;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public void clearArticleFilter() {
        getEditor().remove("article_filter").apply();
    }

    public int getFolderSort() {
        return prefs.getInt("folder_sort", 0);
    }

    public void clearArticleSort() {
        getEditor().remove("article_sort").apply();
    }

    public int getFontSize(Resources resources) {
        // 18 on phones and 20 where R.bool.isTablet is true, unless a size has been stored.
        int defaultFontSize = 18;

        if (resources.getBoolean(R.bool.isTablet)) {
            defaultFontSize = 20;
        }

        return prefs.getInt("font_size", defaultFontSize);
    }

    public void setArchiveCount(int value) {
        getEditor().putInt("archive_count", value);
    }

    public int getFullscreen() {
        return getIntPreference("fullscreen", 2);
    }

    public void setArticleFilter(FilterOption filterOption) {
        // Stored as the ordinal; see getArticleFilter.
        getEditor().putInt("article_filter", filterOption.ordinal()).apply();
    }

    public int getSelectionLimit() {
        if (isSubscribed()) {
            // Subscribers have no selection limit; everyone else is limited to 5.
            return Integer.MAX_VALUE;
        }

        return 5;
    }

    public void setArticleSort(SortOption sortOption) {
        getEditor().putInt("article_sort", sortOption.ordinal()).apply();
    }

    public int getMargins() {
        return prefs.getInt("margins", 20);
    }

    public void setDrawerFoldersExpanded(boolean value) {
        getEditor().putBoolean("drawer_folders_expanded", value).apply();
    }

    public int getLikedCount() {
        return prefs.getInt("liked_count", -1);
    }

    public void setDrawerTagsExpanded(boolean value) {
        getEditor().putBoolean("drawer_tags_expanded", value).apply();
    }

    public int getLikedLimit() {
        return getIntPreference("liked_limit", 10);
    }

    public void setEtag(String etag) {
        getEditor().putString("etag", etag);
    }

    public float getLineHeight() {
        return prefs.getFloat("line_height", 1.6F);
    }

    public void setEmail(String email) {
        getEditor().putString("email", email);
    }

    public int getIntValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setFolderSort(int folderSort) {
        getEditor().putInt("folder_sort", folderSort).apply();
    }

    public int getMonthlySpeedReading() {
        return prefs.getInt("monthly_speed_reading", 0);
    }

    public void setFolders(boolean value) {
        // Staged only, unlike the drawer setters, which apply at once.
        getEditor().putBoolean("folders", value);
    }

    public int getHighlightsUsed() {
        return prefs.getInt("highlights_used", 0);
    }

    public void setFontSize(int fontSize) {
        getEditor().putInt("font_size", fontSize).apply();
    }

    public boolean isPdfPageNumbersEnabled() {
        return prefs.getBoolean("pdf_page_numbers_enabled", true);
    }

    public void setHasKindle(boolean value) {
        // Committed at once.
        getEditor().putBoolean("has_kindle", value).commit();
    }

    // The members below are the names the screens, activities and view models call. Each reads or
    // writes the same keys as the member it uses above.

    /**
     * Writes everything staged on the shared editor.
     */
    public void save() {
        commitEditor();
    }

    public boolean hasActiveSubscription() {
        return isSubscribed();
    }

    public boolean isPremium() {
        return isSubscribed();
    }

    public boolean isSubscriptionActive() {
        return isSubscribed();
    }

    /**
     * Staged like setSubscriptionIsActive; "0" means free.
     */
    public void setSubscriptionStatus(String status) {
        setSubscriptionIsActive(status);
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getAccessSecret() {
        return getTokenSecret();
    }

    public String getOAuthToken() {
        return getToken();
    }

    public String getOAuthSecret() {
        return getTokenSecret();
    }

    /**
     * The account name is the sign-in e-mail, kept under "email" (staged).
     */
    public void setUsername(String username) {
        setEmail(username);
    }

    public String username() {
        return getEmail();
    }

    /**
     * Counts one more significant event on the shared editor; persistRatingPromptState writes it.
     */
    public void recordSkippedRatingPrompt() {
        getEditor().putInt("significant_events-6.6", getSignificantEvents() + 1);
    }

    public void persistRatingPromptState() {
        // Writes whatever recordSkippedRatingPrompt and any other setter have staged.
        commitEditor();
    }

    public void markRatingPromptShown() {
        markRated();
    }

    /**
     * On when an update interval is chosen; interval 0 is off.
     */
    public boolean isBackgroundSyncEnabled() {
        return getBackgroundUpdatesInterval() > 0;
    }

    public boolean isTextJustified() {
        return isTextJustifyEnabled();
    }

    public boolean showPageNumbers() {
        return isPdfPageNumbersEnabled();
    }

    public boolean isPaginationAnimationEnabled() {
        return isPaginationAnimated();
    }

    /**
     * After a change made outside the list (archive, move), the list syncs on its next resume.
     */
    public void markListChanged() {
        setShouldRefresh(true);
    }

    /**
     * Unlimited for subscribers, 5 highlights a month otherwise.
     */
    public int getHighlightLimit() {
        // The same limits as getSelectionLimit.
        if (isSubscribed()) {
            return Integer.MAX_VALUE;
        }

        return 5;
    }

    /**
     * 0 = pages turn by swipe only, 1 = by swipe and tap.
     */
    public int getTapNavigationMode() {
        return getScrollModePaginationFlip();
    }

    /**
     * 1 = paginated, 0 = scrolling.
     */
    public int getReadingMode() {
        return getPaginationEnabled();
    }

    /**
     * 1 = the volume keys turn pages.
     */
    public int getVolumeKeyMode() {
        return getVolumeScroll();
    }

    public int getFullscreenMode() {
        return getFullscreen();
    }

    /**
     * Whether the reader may follow the device rotation; on by default.
     */
    public boolean isRotationTracked() {
        return prefs.getBoolean("rotation_new", true);
    }

    public int getSpeedReadsRemaining() {
        // Both speed-reading aliases return getRemainingSpeedReadings, which is 10 minus the
        // month's count.
        return getRemainingSpeedReadings();
    }

    public int getSpeedReadingArticlesLeft() {
        return getRemainingSpeedReadings();
    }

    /**
     * Set from the server's "kindle" flag when the account has a send-to address.
     */
    public boolean hasKindleAddress() {
        return hasKindle();
    }

    public int getWordsPerMinute(int defaultValue) {
        return getWpm(defaultValue);
    }

    public void setWordsPerMinute(int value) {
        setWpm(value);
    }

    public boolean getTagsExpanded() {
        return isDrawerTagsExpanded();
    }

    public void setTagsExpanded(boolean value) {
        setDrawerTagsExpanded(value);
    }

    public boolean getFoldersExpanded() {
        return isDrawerFoldersExpanded();
    }

    public void setFoldersExpanded(boolean value) {
        setDrawerFoldersExpanded(value);
    }

    public int getFolderSortRaw() {
        return getFolderSort();
    }

    public int getTagSortRaw() {
        return getTagSort();
    }

    public boolean isSortByArticle() {
        return isNotesSortByArticle();
    }

    public void setSortByArticle(boolean value) {
        setNotesSortByArticle(value);
    }

    public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerListener(listener);
    }

    /**
     * The sign-in e-mail, as setUsername stores it.
     */
    public String getUsername() {
        return getEmail();
    }

    /**
     * The server's user id, handed to billing as the account id.
     */
    public String getAccountId() {
        return getUserId();
    }
}
