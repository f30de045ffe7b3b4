/*
 * Wraps one private SharedPreferences file with typed getters and setters for account, sharing,
 * sync and reader settings. Most setters stage values on a single lazily created Editor held in
 * mEditor, so nothing reaches storage until commit() runs. A few setters, and the getters that
 * migrate stored types, commit on their own, which also flushes any other changes already staged.
 * Several settings have been stored in more than one type, so getStringValAsInt and
 * getBooleanValAsInt rewrite a value in the type its getter expects, and the constructor calls
 * those getters once to migrate them up front. Setters for theme, font, scroll mode and fullscreen
 * also pass the choice to the Analytics instance when one is present.
 */
package com.cytaren.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;

public class Preferences {

    /**
     * Name of the file the constructor opens in MODE_PRIVATE; every key below lives in that one
     * file.
     */
    public static final String PREFERENCES_NAME = "cytaren_preferences";

    public static final String KEY_EMAIL = "email";
    public static final String KEY_USER_ID = "user_id";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOKEN_SECRET = "token_secret";

    /**
     * Read by getETag, which returns null when no value has been stored.
     */
    public static final String KEY_ETAG = "etag";
    /**
     * Stored as a string; only the exact text "1" counts as active in isSubscriptionActive, and a
     * missing value reads as "0".
     */
    public static final String KEY_SUBSCRIPTION_IS_ACTIVE = "subscription_is_active";
    /**
     * Legacy key holding an interval in milliseconds; getBackgroundUpdateInterval reads it only to
     * migrate when KEY_BACKGROUND_UPDATE_CHOICES is absent.
     */
    public static final String KEY_BACKGROUND_UPDATES = "background_updates";
    /**
     * Holds a choice index from 0 to 3 as a string, which getBackgroundUpdateInterval maps to 0,
     * 1, 12 or 24 hours.
     */
    public static final String KEY_BACKGROUND_UPDATE_CHOICES = "background_updates_list";
    public static final String KEY_FOLDERS = "folders";

    public static final String KEY_FACEBOOK_NAME = "fb_name";
    /**
     * Each account's *_ENABLED flag is written together with its name by the matching setter and
     * read through isAccountEnabled.
     */
    public static final String KEY_FB_ENABLED = "fb_enabled";

    /**
     * The {@link SharedPreferences} key associated with the user's Facebook access token.
     * @see #setFacebookAccessToken(String)
     */
    public static final String KEY_FACEBOOK_ACCESS_TOKEN = "fb_access_token";

    /**
     * The {@link SharedPreferences} key associated with the user's twitter username.
     */
    public static final String KEY_TWITTER_USERNAME = "twitter_username";
    public static final String KEY_TWITTER_ENABLED = "twitter_enabled";

    /**
     * The {@link SharedPreferences} key associated with the user's evernote email address.
     */
    public static final String KEY_EVERNOTE_EMAIL = "evernote_email";
    public static final String KEY_EVERNOTE_ENABLED = "evernote_enabled";

    /**
     * The {@link SharedPreferences} key associated with the user's Pinboard username.
     */
    public static final String KEY_PINBOARD_USERNAME = "pinboard_username";
    public static final String KEY_PINBOARD_ENABLED = "pinboard_enabled";

    /**
     * The {@link SharedPreferences} key associated with the user's preference for
     * posting new highlights to social networks automatically.
     */
    public static final String KEY_FACEBOOK_POST_HIGHLIGHTS = "fb_post_highlights";
    public static final String KEY_TWITTER_POST_HIGHLIGHTS = "twitter_post_highlights";
    public static final String KEY_EVERNOTE_POST_HIGHLIGHTS = "evernote_post_highlights";
    public static final String KEY_PINBOARD_POST_HIGHLIGHTS = "pinboard_post_highlights";
    public static final String KEY_TUMBLR_POST_HIGHLIGHTS = "tumblr_post_highlights";

    /**
     * The {@link SharedPreferences} key associated with the user's preference for
     * posting new likes to social networks automatically.
     */
    public static final String KEY_FACEBOOK_POST_LIKES = "fb_post_likes";
    public static final String KEY_TWITTER_POST_LIKES = "twitter_post_likes";
    public static final String KEY_EVERNOTE_POST_LIKES = "evernote_post_likes";
    public static final String KEY_PINBOARD_POST_LIKES = "pinboard_post_likes";
    public static final String KEY_TUMBLR_POST_LIKES = "tumblr_post_likes";

    /**
     * getArticleSort falls back to ARTICLE_SORT_NEWEST; setArticleSort stores whatever string it
     * is given, without checking it.
     */
    public static final String KEY_ARTICLE_SORT = "article_sort";
    public static final String ARTICLE_SORT_NEWEST = "time DESC";
    public static final String ARTICLE_SORT_OLDEST = "time ASC";

    /**
     * Both timestamps are wall-clock milliseconds, and 0 means the update has not run;
     * resetDailyUpdate and resetFeatureUpdate write that 0.
     */
    public static final String KEY_DAILY_LAST_UPDATE = "daily_last_update";
    public static final String KEY_FEATURES_LAST_UPDATE = "features_last_update";
    /**
     * One day, 86,400,000 ms, which shouldFeatureUpdate adds to the last feature update time.
     */
    public static final long FEATURES_UPDATE_INTERVAL = DateUtils.DAY_IN_MILLIS;

    public static final String KEY_HIGHLIGHT_USED = "highlights_used";
    /**
     * Cap returned by getHighlightLimit when the subscription is not active.
     */
    public static final int HIGHLIGHT_LIMIT = 5;

    /**
     * Holds one of the BACKGROUND_* ints; isDarkMode, isSepiaMode and isStormMode compare against
     * the same numbers written as literals.
     */
    public static final String KEY_BACKGROUND = "background_dark_mode";
    /**
     * Stored as a boolean, but getDarkModeSwitch exposes it as a DARK_MODE_SWITCH_* int.
     */
    public static final String KEY_DARK_MODE_SWITCH = "dark_mode_switch";
    public static final String KEY_FONT_NAME = "font_name";
    public static final String KEY_LINE_HEIGHT = "line_height";
    public static final String KEY_FONT_SIZE = "font_size";
    public static final String KEY_MARGIN = "margins";
    /**
     * KEY_ROTATION is read and written only by the deprecated methods, while isRotationAllowed
     * reads KEY_ROTATION_NEW, so the two keys never share a value.
     */
    public static final String KEY_ROTATION = "rotation";
    public static final String KEY_ROTATION_NEW = "rotation_new";
    public static final String KEY_SCROLL_MODE = "scroll_mode"; // Pagination or Tilt Scrolling
    public static final String KEY_PAGINATION_ENABLED = "pagination_enabled";
    public static final String KEY_TILT_SCROLLING_ENABLED = "tilt_scrolling_enabled";
    public static final String KEY_SCROLL_MODE_TILT_DIRECTION = "scroll_mode_tilt_direction";
    public static final String KEY_SCROLL_MODE_PAGINATION_FLIP = "scroll_mode_pagination_flip";
    public static final String KEY_UPDATE_MODE = "update_mode";
    /**
     * Stored as a boolean but exposed as a VOLUME_SCROLL_* int.
     */
    public static final String KEY_VOLUME_SCROLL = "volume_scroll";
    public static final String KEY_TTS_SPEECH_RATE = "tts_speech_rate";
    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_PROMPTING = "prompting";

    public static final String FONT_ROBOTO      = "roboto";
    public static final String FONT_LYON        = "lyon";
    public static final String FONT_TISA        = "tisa";
    public static final String FONT_IDEAL_SANS  = "ideal-sans";
    public static final String FONT_ELENA       = "elena";
    public static final String FONT_FF_META     = "ff-meta";
    public static final String FONT_PROXIMA_NOVA= "proxima-nova";
    /**
     * getFontName falls back to FONT_LYON, which is the same value.
     */
    public static final String DEFAULT_FONT_NAME = FONT_LYON;

    /**
     * setScrollMode stores these as ints, and getScrollMode rewrites them as strings through
     * getStringValAsInt on the next committed read.
     */
    public static final int SCROLL_MODE_PAGINATION = 0;
    public static final int SCROLL_MODE_TILT_SCROLLING = 1;

    public static final int PAGINATION_DISABLED = 0;
    public static final int PAGINATION_ENABLED = 1;

    public static final int TILT_SCROLLING_DISABLED = 0;
    public static final int TILT_SCROLLING_ENABLED = 1;

    public static final int VOLUME_SCROLL_DISABLED = 0;
    public static final int VOLUME_SCROLL_ENABLED= 1;

    /**
     * FULLSCREEN_AUTO is the default getFullscreen returns when nothing is stored.
     */
    public static final int FULLSCREEN_DISABLED = 0;
    public static final int FULLSCREEN_ON_TAP = 1;
    public static final int FULLSCREEN_AUTO = 2;

    public static final int BACKGROUND_LIGHT = 0;
    public static final int BACKGROUND_SEPIA = 1;
    public static final int BACKGROUND_DARK = 2;
    public static final int BACKGROUND_STORM = 3;

    public static final int DARK_MODE_SWITCH_MANUAL = 0;
    public static final int DARK_MODE_SWITCH_AUTO = 1;

    public static final int UPDATE_AUTOMATIC = 0;
    public static final int UPDATE_WIFI_ONLY = 1;
    public static final int UPDATE_MANUAL = 2;

    public static final int SCROLL_MODE_TILT_DIRECTION_NORMAL = 0;
    public static final int SCROLL_MODE_TILT_DIRECTION_REVERSE = 1;

    public static final int SCROLL_MODE_PAGINATION_FLIP_SWIPE_ONLY = 0;
    public static final int SCROLL_MODE_PAGINATION_FLIP_SWIPE_TAP = 1;

    public static final int MARGIN_MULTIPLIER_DEFAULT = -2;

    public static final String KEY_TUMBLR_USERNAME = "tumblr_username";
    public static final String KEY_TUMBLR_ENABLED = "tumblr_enabled";
    public static final String KEY_TUMBLR_BLOG = "tumblr_blog";
    public static final String KEY_TUMBLR_BLOGLIST = "tumblr_bloglist";
    public static final String KEY_TUMBLR_POSTSTATE = "tumblr_poststate";

    /**
     * Download limits are stored as strings, with defaults of 100 for read later and 10 each for
     * liked and archive.
     */
    public static final String KEY_DOWNLOAD_LIMIT_ARCHIVE = "archive_limit";
    public static final String KEY_DOWNLOAD_LIMIT_LIKED = "liked_limit";
    public static final String KEY_DOWNLOAD_LIMIT_READ_LATER = "read_later_limit";

    /**
     * The {@link SharedPreferences} key associated with the user's preference for
     * making their profile visible to other users.
     */
    public static final String KEY_SOCIAL_VISIBLE_TO_OTHERS = "social_visible";

    /**
     * The {@link SharedPreferences} key associated with whether or not the user has been shown
     * the profile alert dialog
     */
    private static final String KEY_IS_PROFILE_ALERT = "profile_alerts";


    /**
     * The {@link SharedPreferences} instance this class wraps.
     */
    private SharedPreferences mPrefs;
    /**
     * May be null; every setter that reports to it checks first.
     */
    private Analytics mAnalytics;
    /**
     * Pending shared editor: getEditor creates it on demand and commit() writes and drops it, so
     * all setter calls between two commits land in one write.
     */
    private Editor mEditor;

    public Preferences(Context context, Analytics analytics) {
        // All later reads go through mPrefs and see only committed values, never ones still staged
        // on mEditor.
        mPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = null;
        mAnalytics = analytics;

        // These getters run for their side effects and their results are discarded: each one
        // rewrites a value stored in an older type or format and commits, so later reads find the
        // expected type.
        getReadLaterDownloadLimit();
        getArchiveDownloadLimit();
        getLikedDownloadLimit();
        getBackgroundUpdateInterval();

        // getVolumeScrollEnabled and getDarkModeSwitch convert stored ints to booleans, and the
        // other getters convert ints to strings.
        getVolumeScrollEnabled();
        getUpdateMode();
        getDarkModeSwitch();
        getFullscreen();
        getScrollMode();
        getScrollModePaginationFlip();
        getScrollModeTiltDirection();
    }

    /**
     * Stages the token without committing; a null token removes the key once committed.
     */
    public void setFacebookAccessToken(String accessToken) {
        Editor editor = getEditor();
        editor.putString(KEY_FACEBOOK_ACCESS_TOKEN, accessToken);
    }

    /**
     * Stores the account name and marks the account enabled; a null, blank or "null" value
     * clears the name and disables the account.
     */
    public void setFacebookName(String name) {
        // Trimming first means "  " and " null " both count as empty, while a valid name is stored
        // untrimmed, e.g. " x " stays " x ".
        boolean enabled = name != null && !name.trim().isEmpty() && !name.trim().equals("null");
        Editor editor = getEditor();
        // A null value removes the name key once committed, so a later read gets its default.
        editor.putString(KEY_FACEBOOK_NAME, enabled ? name : null);
        editor.putBoolean(KEY_FB_ENABLED, enabled);
    }

    public void setTwitterUsername(String username) {
        // Same rule as setFacebookName, e.g. "null" stores no username and sets
        // KEY_TWITTER_ENABLED to false.
        boolean enabled = username != null && !username.trim().isEmpty() && !username.trim().equals("null");
        Editor editor = getEditor();
        editor.putString(KEY_TWITTER_USERNAME, enabled ? username : null);
        editor.putBoolean(KEY_TWITTER_ENABLED, enabled);
    }

    public void setEvernoteEmail(String email) {
        // A blank email disables the account and removes the stored address on commit.
        boolean enabled = email != null && !email.trim().isEmpty() && !email.trim().equals("null");
        Editor editor = getEditor();
        editor.putString(KEY_EVERNOTE_EMAIL, enabled ? email : null);
        editor.putBoolean(KEY_EVERNOTE_ENABLED, enabled);
    }

    public void setPinboardUsername(String username) {
        // Both values are staged together, so they persist together at the next commit().
        boolean enabled = username != null && !username.trim().isEmpty() && !username.trim().equals("null");
        Editor editor = getEditor();
        editor.putString(KEY_PINBOARD_USERNAME, enabled ? username : null);
        editor.putBoolean(KEY_PINBOARD_ENABLED, enabled);
    }

    public void setTumblrUsername(String username) {
        // Same enable rule, but it touches only the username and flag and leaves the blog keys as
        // they are.
        boolean enabled = username != null && !username.trim().isEmpty() && !username.trim().equals("null");
        Editor editor = getEditor();
        editor.putString(KEY_TUMBLR_USERNAME, enabled ? username : null);
        editor.putBoolean(KEY_TUMBLR_ENABLED, enabled);
    }

    /**
     * Stored as given, without the enabled check the username setters apply.
     */
    public void setTumblrBlog(String tumblrBlog) {
        Editor editor = getEditor();
        editor.putString(KEY_TUMBLR_BLOG, tumblrBlog);
    }

    public void setTumblrBlogList(String tumblrBlogList) {
        Editor editor = getEditor();
        editor.putString(KEY_TUMBLR_BLOGLIST, tumblrBlogList);
    }

    public void setTumblrPostState(String tumblrPostState) {
        Editor editor = getEditor();
        editor.putString(KEY_TUMBLR_POSTSTATE, tumblrPostState);
    }

    /**
     * Stores true only when the value is "1".
     */
    public void setPostHighlights(String key, String value) {
        Editor editor = getEditor();
        // The caller chooses the key, e.g. KEY_TWITTER_POST_HIGHLIGHTS; " 1 " trims to "1" and
        // stores true, while "true" or null stores false.
        editor.putBoolean(key, value != null && value.trim().equals("1"));
    }

    /**
     * Stores true only when the value is "1".
     */
    public void setPostLikes(String key, String value) {
        Editor editor = getEditor();
        // Same rule for the *_POST_LIKES keys: any value other than a trimmed "1" clears the flag.
        editor.putBoolean(key, value != null && value.trim().equals("1"));
    }

    public void setSpeechRate(float speechRate) {
        // Commits the shared editor directly, so any other staged values are written too, but
        // mEditor is kept and reused by later setters.
        getEditor().putFloat(KEY_TTS_SPEECH_RATE, speechRate).commit();
    }

    public float getSpeechRate() {
        // Falls back to 1.0 when no rate is stored.
        return mPrefs.getFloat(KEY_TTS_SPEECH_RATE, 1.0f);
    }

    public boolean isAccountEnabled(String key) {
        // Works for any boolean key, such as KEY_FB_ENABLED; a missing key reads as false.
        return mPrefs.getBoolean(key, false);
    }

    /**
     * Register a listener to respond to preference changes.
     * @param listener The listener to register.
     */
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Android holds these listeners weakly, so the caller must keep its own reference for
        // callbacks to keep arriving.
        mPrefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Unregister a listener to respond to preference changes.
     * @param listener The listener to unregister.
     */
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPrefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Clears all application preferences.
     */
    public void clearPreferences() {
        SharedPreferences.Editor editor = getEditor();
        // Android applies clear before the same editor's puts on commit, so values staged earlier
        // on the shared editor survive the clear.
        editor.clear();
        commit();
    }

    public Editor getEditor() {
        // Because the editor is created lazily, every setter until the next commit() shares this
        // instance.
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }

        return mEditor;
    }

    /**
     * Commits and clears the current editor instance
     */
    public void commit() {
        if (mEditor != null) {
            // Writes synchronously; the boolean result is ignored.
            mEditor.commit();
            // Dropping the instance makes the next getEditor start a fresh editor.
            mEditor = null;
        }
    }

    /**
     * Resets the feature update to simulate that it's never run before
     */
    public void resetFeatureUpdate() {
        Editor editor = getEditor();
        // Once committed, 0 makes shouldFeatureUpdate return true, since 0 plus one day is long
        // past.
        editor.putLong(KEY_FEATURES_LAST_UPDATE, 0);
    }

    /**
     * Resets the daily update to simulate that it's never run before
     */
    public void resetDailyUpdate() {
        Editor editor = getEditor();
        // Not committed here; it takes effect at the next commit().
        editor.putLong(KEY_DAILY_LAST_UPDATE, 0);
    }

    /**
     * Sets the feature update to the current time
     */
    public void setFeatureUpdate() {
        long now = System.currentTimeMillis();
        Editor editor = getEditor();
        // Staged only, so shouldFeatureUpdate, which reads mPrefs, sees the old time until
        // commit() runs.
        editor.putLong(KEY_FEATURES_LAST_UPDATE, now);
    }

    /**
     * Sets the daily update to the current time
     */
    public void setDailyUpdate() {
        long now = System.currentTimeMillis();
        Editor editor = getEditor();
        editor.putLong(KEY_DAILY_LAST_UPDATE, now);
        // Commits the shared editor directly, flushing any other staged values but leaving mEditor
        // in place.
        editor.commit();
    }

    public void setProfilePublic(boolean isVisible) {
        // Committed at once, along with anything else already staged.
        getEditor().putBoolean(KEY_SOCIAL_VISIBLE_TO_OTHERS, isVisible).commit();
    }

    public boolean didShowProfilesAlert() {
        // Stays false until setDidShowProfileAlerts commits true; within this class only
        // clearPreferences removes it again.
        return getSharedPrefs().getBoolean(KEY_IS_PROFILE_ALERT, false);
    }

    public void setDidShowProfileAlerts() {
        getEditor().putBoolean(KEY_IS_PROFILE_ALERT, true).commit();
    }

    public boolean isProfilePublic() {
        return getSharedPrefs().getBoolean(KEY_SOCIAL_VISIBLE_TO_OTHERS, false);
    }

    /**
     * Returns true if more than a day has passed since the last feature update,
     * otherwise false.
     */
    public boolean shouldFeatureUpdate() {
        // A missing key reads as 0, so a first run always qualifies.
        final long previous = mPrefs.getLong(KEY_FEATURES_LAST_UPDATE, 0);
        final long next = previous + FEATURES_UPDATE_INTERVAL;
        final long now = System.currentTimeMillis();

        // Requires a strictly later time: e.g. previous 1,000 gives next 86,401,000, and now must
        // exceed that.
        return now > next;
    }

    public void setNumHighlights(int numLiked) {
        Editor editor = getEditor();
        // Stores the highlight count that getNumHighlights returns; it is staged until commit().
        editor.putInt(KEY_HIGHLIGHT_USED, numLiked);
    }

    public int getNumHighlights() {
        return mPrefs.getInt(KEY_HIGHLIGHT_USED, 0);
    }

    public int getHighlightLimit() {
        // Subscribers get Integer.MAX_VALUE, so any int count is at or below the limit; everyone
        // else gets HIGHLIGHT_LIMIT, which is 5.
        if (isSubscriptionActive()) {
            return Integer.MAX_VALUE;
        } else {
            return HIGHLIGHT_LIMIT;
        }
    }

    public SharedPreferences getSharedPrefs() {
        // Writes made directly through the returned object bypass the shared editor.
        return mPrefs;
    }

    public String getEmail() {
        return mPrefs.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        Editor editor = getEditor();
        editor.putString(KEY_EMAIL, email);
    }

    public String getUserId() {
        return mPrefs.getString(KEY_USER_ID, null);
    }

    public void setUserID(String userId) {
        Editor editor = getEditor();
        editor.putString(KEY_USER_ID, userId);
    }

    public String getToken() {
        return mPrefs.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        Editor editor = getEditor();
        editor.putString(KEY_TOKEN, token);
    }

    public String getTokenSecret() {
        return mPrefs.getString(KEY_TOKEN_SECRET, null);
    }

    public void setTokenSecret(String tokenSecret) {
        Editor editor = getEditor();
        editor.putString(KEY_TOKEN_SECRET, tokenSecret);
    }

    public boolean isLoggedIn() {
        // Both values must be non-null and non-empty; either one alone is not enough.
        return !TextUtils.isEmpty(getToken()) && !TextUtils.isEmpty(getTokenSecret());
    }

    public void setETag(String eTag) {
        Editor editor = getEditor();
        editor.putString(KEY_ETAG, eTag);
    }

    public String getETag() {
        return mPrefs.getString(KEY_ETAG, null);
    }

    public void setSubscriptionIsActive(String isActive) {
        Editor editor = getEditor();
        editor.putString(KEY_SUBSCRIPTION_IS_ACTIVE, isActive);
    }

    public String getSubscriptionIsActive() {
        return mPrefs.getString(KEY_SUBSCRIPTION_IS_ACTIVE, "0");
    }

    public boolean isSubscriptionActive() {
        // Putting the constant first avoids a null check; values such as "true" or " 1" count as
        // inactive.
        return "1".equals(getSubscriptionIsActive());
    }

    public long getBackgroundUpdateInterval() {
        // -1 marks the choice key as absent, since stored choices are 0 to 3.
        int choices = getStringValAsInt(KEY_BACKGROUND_UPDATE_CHOICES, -1);

        // Migrate the old interval value to a choice index
        if (choices == -1) {
            // Only exact matches migrate: e.g. 12 hours (43,200,000 ms) becomes choice 2, and any
            // other value, including 0, becomes choice 0.
            long oldVal = mPrefs.getLong(KEY_BACKGROUND_UPDATES, 0);

            if (oldVal == (1 * DateUtils.HOUR_IN_MILLIS)) {
                choices = 1;
            } else if (oldVal == (12 * DateUtils.HOUR_IN_MILLIS)) {
                choices = 2;
            } else if (oldVal == (24 * DateUtils.HOUR_IN_MILLIS)) {
                choices = 3;
            } else {
                choices = 0;
            }

            // Saved as a string so later reads take the normal path; commit() also flushes
            // anything else already staged.
            getEditor().putString(KEY_BACKGROUND_UPDATE_CHOICES, choices + "");
            commit();
        }

        long value;

        // Choice 2 yields 12 * 3,600,000 = 43,200,000 ms, and any unknown index falls back to 0.
        switch (choices) {
            case 1: value = 1 * DateUtils.HOUR_IN_MILLIS; break;
            case 2: value = 12 * DateUtils.HOUR_IN_MILLIS; break;
            case 3: value = 24 * DateUtils.HOUR_IN_MILLIS; break;
            case 0:
            default:
                value = 0; break;
        }

        return value;
    }

    public void setBackgroundUpdateInterval(long updateInterval) {
        Editor editor = getEditor();
        // Writes only the legacy long key, which getBackgroundUpdateInterval reads only while the
        // choice key is absent.
        editor.putLong(KEY_BACKGROUND_UPDATES, updateInterval);
    }

    public boolean hasFolders() {
        return mPrefs.getBoolean(KEY_FOLDERS, false);
    }

    public void setFolders(boolean status) {
        Editor editor = getEditor();
        editor.putBoolean(KEY_FOLDERS, status);
    }


    public int getStringValAsInt(String key, int defaultVal) {
        int originalValue = defaultVal;

        try {
            // The default goes in as text so a missing key parses back to defaultVal, e.g. 100
            // becomes "100" and then 100.
            String val = mPrefs.getString(key, defaultVal + "");
            originalValue = Integer.parseInt(val);
        } catch (ClassCastException e) {
            // Stored as an int; convert it to a string
            originalValue = mPrefs.getInt(key, defaultVal);

            // Rewrites the int as a string and commits, so the next read takes the string path;
            // e.g. a stored int 2 becomes "2".
            getEditor().putString(key, originalValue + "");
            commit();
        }

        return originalValue;
    }

    public int getBooleanValAsInt(String key, int defaultVal) {
        int originalValue = defaultVal;

        try {
            // A default of 1 maps to true, and any other default maps to false.
            boolean val = mPrefs.getBoolean(key, defaultVal == 1 ? true : false);
            originalValue = (val == true) ? 1 : 0;
        } catch (ClassCastException e) {
            // Stored as an int; convert it to a boolean
            originalValue = mPrefs.getInt(key, defaultVal);
            // Only the int 1 is saved as true, and the commit means the next read finds a boolean.
            getEditor().putBoolean(key, originalValue == 1 ? true : false);
            commit();
        }

        return originalValue;
    }

    public int getReadLaterDownloadLimit() {
        // Returns 100 when nothing is stored.
        return getStringValAsInt(KEY_DOWNLOAD_LIMIT_READ_LATER, 100);
    }

    public void setReadLaterDownloadLimit(int readLaterLimit) {
        Editor editor = getEditor();
        // Stored as text to match the string read in getReadLaterDownloadLimit.
        editor.putString(KEY_DOWNLOAD_LIMIT_READ_LATER, readLaterLimit + "");
    }

    public int getLikedDownloadLimit() {
        return getStringValAsInt(KEY_DOWNLOAD_LIMIT_LIKED, 10);
    }

    public void setLikedDownloadLimit(int likedLimit) {
        Editor editor = getEditor();
        editor.putString(KEY_DOWNLOAD_LIMIT_LIKED, likedLimit + "");
    }

    public int getArchiveDownloadLimit() {
        return getStringValAsInt(KEY_DOWNLOAD_LIMIT_ARCHIVE, 10);
    }

    public void setArchiveDownloadLimit(int archiveLimit) {
        Editor editor = getEditor();
        editor.putString(KEY_DOWNLOAD_LIMIT_ARCHIVE, archiveLimit + "");
    }

    public boolean isDarkMode() {
        // 2 is BACKGROUND_DARK; a missing key reads as 0, which is BACKGROUND_LIGHT.
        return mPrefs.getInt(KEY_BACKGROUND, 0) == 2;
    }

    public boolean isSepiaMode() {
        return mPrefs.getInt(KEY_BACKGROUND, 0) == 1;
    }

    public boolean isStormMode() {
        return mPrefs.getInt(KEY_BACKGROUND, 0) == 3;
    }

    public int getBackground() {
        return mPrefs.getInt(KEY_BACKGROUND, 0);
    }

    public void setBackground(int background) {
        Editor editor = getEditor();
        // Staged only, so getBackground keeps returning the old value until commit().
        editor.putInt(KEY_BACKGROUND, background);

        if (mAnalytics != null) {
            // Any value other than sepia, dark or storm, including out-of-range ints, is reported
            // as Light.
            if (background == BACKGROUND_SEPIA) {
                mAnalytics.tagThemeChanged("Sepia");
            } else if (background == BACKGROUND_DARK) {
                mAnalytics.tagThemeChanged("Dark");
            } else if (background == BACKGROUND_STORM) {
                mAnalytics.tagThemeChanged("Storm");
            } else {
                mAnalytics.tagThemeChanged("Light");
            }
        }
    }

    public int getDarkModeSwitch() {
        // 0 is DARK_MODE_SWITCH_MANUAL; a stored true comes back as 1, DARK_MODE_SWITCH_AUTO.
        return getBooleanValAsInt(KEY_DARK_MODE_SWITCH, 0);
    }

    public void setDarkModeSwitch(int darkModeSwitch) {
        Editor editor = getEditor();
        // Any value other than DARK_MODE_SWITCH_MANUAL stores true.
        editor.putBoolean(KEY_DARK_MODE_SWITCH, (darkModeSwitch == DARK_MODE_SWITCH_MANUAL) ? false : true);
    }

    public String getFontName() {
        return mPrefs.getString(KEY_FONT_NAME, FONT_LYON);
    }

    public void setFontName(String fontName) {
        Editor editor = getEditor();
        editor.putString(KEY_FONT_NAME, fontName);

        if (mAnalytics != null) {
            mAnalytics.tagFontChanged(fontName);
        }
    }

    public float getLineHeight() {
        // Returns 0 when no value is stored, as getFontSize and getMargins do.
        return mPrefs.getFloat(KEY_LINE_HEIGHT, 0.f);
    }

    public void setLineHeight(float lineHeight) {
        Editor editor = getEditor();
        editor.putFloat(KEY_LINE_HEIGHT, lineHeight);
    }

    public int getFontSize() {
        return mPrefs.getInt(KEY_FONT_SIZE, 0);
    }

    public void setFontSize(int fontSize) {
        Editor editor = getEditor();
        editor.putInt(KEY_FONT_SIZE, fontSize);
    }

    public int getMargins() {
        return mPrefs.getInt(KEY_MARGIN, 0);
    }

    public void setMargins(int margins) {
        Editor editor = getEditor();
        editor.putInt(KEY_MARGIN, margins);
    }

    public boolean isRotationAllowed() {
        // Returns true when no value is stored.
        return mPrefs.getBoolean(KEY_ROTATION_NEW, true);
    }

    /**
     * XXX Deprecated. Use isRotationAllowed instead.
     */
    @Deprecated
    public boolean isRotationDisabled() {
        return mPrefs.getBoolean(KEY_ROTATION, false);
    }

    /**
     * XXX Deprecated.
     */
    @Deprecated
    public void setDisableRotation(boolean allowRotation) {
        Editor editor = getEditor();
        // Stores the argument unchanged under the old key.
        editor.putBoolean(KEY_ROTATION, allowRotation);
    }

    public int getScrollMode() {
        // setScrollMode stores an int, so the first read after a commit takes the
        // ClassCastException path in getStringValAsInt and rewrites the value as a string.
        return getStringValAsInt(KEY_SCROLL_MODE, 0);
    }

    /**
     * Pass one of the available scroll mode options of Pagination or Tilt Scrolling.
     * @param scrollMode
     *          {@link #SCROLL_MODE_PAGINATION} or {@link #SCROLL_MODE_TILT_SCROLLING}
     */
    public void setScrollMode(int scrollMode) {
        if (mAnalytics != null) {
            // Other values are stored without an analytics call.
            if (scrollMode == SCROLL_MODE_PAGINATION) {
                mAnalytics.tagScrollMode("Pagination");
            } else if (scrollMode == SCROLL_MODE_TILT_SCROLLING) {
                mAnalytics.tagScrollMode("Tilt Scroll");
            }
        }

        Editor editor = getEditor();
        // Staged as an int, not a string.
        editor.putInt(KEY_SCROLL_MODE, scrollMode);
    }

    public int getPaginationEnabled() {
        return mPrefs.getInt(KEY_PAGINATION_ENABLED, PAGINATION_DISABLED);
    }

    public void setPaginationEnabled(int paginationEnabled) {
        Editor editor = getEditor();
        editor.putInt(KEY_PAGINATION_ENABLED, paginationEnabled);
    }

    public int getTiltScrollingEnabled() {
        return mPrefs.getInt(KEY_TILT_SCROLLING_ENABLED, TILT_SCROLLING_DISABLED);
    }

    public void setTiltScrollingEnabled(int tiltScrollingEnabled) {
        Editor editor = getEditor();
        editor.putInt(KEY_TILT_SCROLLING_ENABLED, tiltScrollingEnabled);
    }

    public int getScrollModeTiltDirection() {
        return getStringValAsInt(KEY_SCROLL_MODE_TILT_DIRECTION, SCROLL_MODE_TILT_DIRECTION_NORMAL);
    }

    public void setScrollModeTiltDirection(int scrollModeTiltDirection) {
        Editor editor = getEditor();
        // Stored as an int, which getScrollModeTiltDirection converts to a string on the next read
        // after a commit.
        editor.putInt(KEY_SCROLL_MODE_TILT_DIRECTION, scrollModeTiltDirection);
    }

    public int getScrollModePaginationFlip() {
        return getStringValAsInt(KEY_SCROLL_MODE_PAGINATION_FLIP, SCROLL_MODE_PAGINATION_FLIP_SWIPE_ONLY);
    }

    public void setScrollModePaginationFlip(int scrollModePaginationFlip) {
        Editor editor = getEditor();
        // Stored as an int, which getScrollModePaginationFlip converts to a string on its next
        // committed read.
        editor.putInt(KEY_SCROLL_MODE_PAGINATION_FLIP, scrollModePaginationFlip);
    }

    public int getVolumeScrollEnabled() {
        return getBooleanValAsInt(KEY_VOLUME_SCROLL, VOLUME_SCROLL_DISABLED);
    }

    public void setVolumeScrollEnabled(int volumeScroll) {
        Editor editor = getEditor();
        // Any nonzero value stores true, which reads back as 1.
        editor.putBoolean(KEY_VOLUME_SCROLL, (volumeScroll == VOLUME_SCROLL_DISABLED) ? false : true);
    }

    public int getFullscreen() {
        return getStringValAsInt(KEY_FULLSCREEN, FULLSCREEN_AUTO);
    }

    public void setFullscreen(int fullscreenEnabled) {
        if (mAnalytics != null) {
            // Values outside the three options are stored without an analytics call.
            if (fullscreenEnabled == FULLSCREEN_AUTO) {
                mAnalytics.tagSettingsFullScreenMode("Auto");
            } else if (fullscreenEnabled == FULLSCREEN_ON_TAP) {
                mAnalytics.tagSettingsFullScreenMode("Manual");
            } else if (fullscreenEnabled == FULLSCREEN_DISABLED) {
                mAnalytics.tagSettingsFullScreenMode("Off");
            }
        }

        Editor editor = getEditor();
        // Stored as an int, which getFullscreen reads as a string and converts.
        editor.putInt(KEY_FULLSCREEN, fullscreenEnabled);
    }

    public int getUpdateMode() {
        return getStringValAsInt(KEY_UPDATE_MODE, UPDATE_AUTOMATIC);
    }

    public void setUpdateMode(int updateMode) {
        Editor editor = getEditor();
        // Stored as text to match the read in getUpdateMode, so no conversion is needed.
        editor.putString(KEY_UPDATE_MODE, updateMode + "");
    }

    public String getArticleSort() {
        return mPrefs.getString(KEY_ARTICLE_SORT, ARTICLE_SORT_NEWEST);
    }

    public void setArticleSort(String articleSort) {
        Editor editor = getEditor();
        editor.putString(KEY_ARTICLE_SORT, articleSort);
    }

    /**
     * Stores whether prompting is enabled
     * @param isEnabled
     */
    public void setPromptingEnabled(boolean isEnabled) {
        Editor editor = getEditor();
        editor.putBoolean(KEY_PROMPTING, isEnabled);
    }

    /**
     * Returns whether prompting is enabled
     */
    public boolean isPromptingEnabled() {
        // Returns true when the value has never been set.
        return mPrefs.getBoolean(KEY_PROMPTING, true);
    }
}
