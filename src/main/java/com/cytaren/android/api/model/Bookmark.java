/*
 * Holds one saved article as a serializable model and fills it from three JSON shapes: a detail
 * response, a list item that carries its folder, and a preview. The static parsers write fields
 * through setters or directly, and every other method reads those fields. Flags derive download,
 * starred, PDF and video state, and the formatting methods turn word count and progress into
 * reading-time text through app string resources. Equality and hashing use only the bookmark id.
 * Some accessors share one field: getImageUrl and getThumbnailUrl return the same value, as do
 * getId and getBookmarkId.
 */
package com.cytaren.android.api.model;

import android.text.TextUtils;

import com.cytaren.android.R;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.logging.ExceptionLogger;
import app.support.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bookmark implements Serializable {

    /**
     * Category constants compared against the category field; UNSET has no initializer, so it is
     * 0, and isDefaultCategory tests for DEFAULT (3).
     */
    public abstract class Category implements Serializable {
        public static int UNSET;
        public static int DEFAULT = 3;
    }

    private long lastOpenedTime;
    private long bookmarkId;
    private String hash;
    private String url;
    private String description;
    private String title;
    private String siteName;
    private String author;
    private String language;
    private String starred;
    private int bookmarkType;
    private int category;
    private String textDirection;
    private List<Tag> tags;
    private String privateSource;
    private long timestamp;
    private int wordCount;
    private String thumbnailUrl;
    private String preview;
    private String content;
    private String excerpt;
    private String alternateTitle;
    private double rank;
    private int sourceType;

    private float progress;

    private long progressTimestamp;

    /**
     * -1 until a parser or setFolderId sets it; fromJsonDetails and fromJsonPreview leave it at
     * -1.
     */
    private long folderId = -1;
    /**
     * isSyncing treats only the value 1 as syncing, so the default 0 reads as not syncing.
     */
    private int syncState = 0;
    private long lastSyncTime;

    /**
     * Every key here is read with a getter that throws JSONException when the key is missing, so a
     * detail object lacking any of them fails as a whole. Category, tags, rank and folder are not
     * set.
     */
    public static Bookmark fromJsonDetails(JSONObject object) throws JSONException {
        Bookmark bookmark = new Bookmark();

        bookmark.setBookmarkId(object.getLong("bookmark_id"));
        bookmark.setDescription(object.getString("description"));
        bookmark.setUrl(object.getString("url"));
        bookmark.setTitle(object.getString("title"));
        bookmark.setTimestamp(object.getLong("time"));
        bookmark.setHash(object.getString("hash"));
        bookmark.setStarred(object.getString("starred"));
        bookmark.setPrivateSource(object.getString("private_source"));

        try {
            // Progress is read as a string and parsed, so a numeric or a quoted value both work;
            // text that is not a number falls back to 0 and is logged instead of failing the
            // parse.
            bookmark.setProgress(Float.parseFloat(object.getString("progress")));
        } catch (NumberFormatException irgnored) {
            ExceptionLogger.logSwallowed(irgnored, "Bookmark", "Error getting progress from bookmark JSON.");
            bookmark.setProgress(0.0f);
        }

        bookmark.setProgressTimestamp(object.getLong("progress_timestamp"));

        return bookmark;
    }

    /**
     * The list item names its id "id" and its description "selection", unlike the detail shape.
     * Fields from private_source on are optional and keep their defaults when absent, but
     * "section" is required.
     */
    public static Bookmark fromJsonWithFolder(JSONObject object) throws JSONException {
        Bookmark bookmark = new Bookmark();

        bookmark.setBookmarkId(object.getLong("id"));
        bookmark.setDescription(object.getString("selection"));
        bookmark.setUrl(object.getString("url"));
        bookmark.setTitle(object.getString("title"));
        bookmark.setTimestamp(object.getLong("time"));
        bookmark.setHash(object.getString("hash"));
        bookmark.setStarred(object.getString("starred"));
        bookmark.setCategory(object.getInt("category"));

        // isNull is true both when the key is missing and when it holds JSON null, so
        // privateSource stays null in either case.
        if (!object.isNull("private_source")) {
            bookmark.setPrivateSource(object.getString("private_source"));
        }

        if(object.has("rank"))
            bookmark.setRank(object.getDouble("rank"));

        if(object.has("tags")) {
            JSONArray jsonTags = object.getJSONArray("tags");
            List<Tag> tags = Tag.TagFactory.fromJsonArray(jsonTags);
            bookmark.setTags(tags);
        }

        if(object.has("progress")) {
            try {
                bookmark.setProgress(Float.parseFloat(object.getString("progress")));
            } catch (NumberFormatException ignored) {
                ExceptionLogger.logSwallowed(ignored, "Bookmark", "Error getting progress");
                bookmark.setProgress(0.0f);
            }
        }

        if(object.has("progress-update-time")) {
            try {
                // The update time is parsed from a string; a value that is not a whole number
                // becomes 0 and is logged.
                bookmark.setProgressTimestamp(Long.parseLong(object.getString("progress-update-time")));
            } catch (NumberFormatException ignored) {
                ExceptionLogger.logSwallowed(ignored, "Bookmark", "Error getting progress_update_time");
                bookmark.setProgressTimestamp(0L);
            }
        }

        // A section that getString returns but that is not a whole number throws
        // NumberFormatException, which is not a JSONException and so reaches the caller as a
        // different exception.
        long section = Long.parseLong(object.getString("section"));

        // The API's section ids -1 and -2 are swapped in the local folder ids.
        if(section == -1) {
            bookmark.setFolderId(-2);
        }else if(section == -2) {
            bookmark.setFolderId(-1);
        }else if(section == 0){
            bookmark.setFolderId(0);
        }else {
            bookmark.setFolderId(section);
        }

        return bookmark;
    }

    public static Bookmark fromJsonPreview(JSONObject jsonObject) throws JSONException {
        Bookmark bookmark = new Bookmark();

        // Fields are assigned directly rather than through setters. summary and words are
        // optional: optString gives an empty string and optInt gives 0 when they are absent.
        bookmark.bookmarkId = jsonObject.getLong("id");
        bookmark.url = jsonObject.getString("url");
        bookmark.title = jsonObject.getString("title");
        bookmark.timestamp = jsonObject.getLong("time");
        bookmark.description = jsonObject.optString("summary");
        bookmark.wordCount = jsonObject.optInt("words");
        // Type 2 makes isDownloaded true for every preview.
        bookmark.bookmarkType = 2;

        String optThumb = jsonObject.optString("thumbnail_url");
        // optString returns the text "null" for a JSON null value and an empty string for a
        // missing key, so both, and whitespace-only values, leave thumbnailUrl null.
        bookmark.thumbnailUrl = optThumb.isBlank() || optThumb.equals("null") ? null : optThumb;

        return bookmark;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public
    ///////////////////////////////////////////////////////////////////////////

    public String getStarred() {
        return starred;
    }

    public List<Tag> getTags() { return tags; }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() { return thumbnailUrl; }

    /** Sets the same field getImageUrl reads: a bookmark keeps one image URL. */
    public void setImageUrl(String imageUrl) { this.thumbnailUrl = imageUrl; }

    /**
     * The video's thumbnail URL, which BookmarkProvider reads from video_thumbnail into language.
     */
    public String getVideoUrl() { return language; }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * For right-to-left text the title gets a leading right-to-left mark (U+200F) so the display
     * starts in that direction; any other or null direction returns the title unchanged.
     */
    public String getTitleForDisplay() {
        if("rtl".equals(textDirection)) {
            return "\u200F" + title;
        }

        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() { return content; }

    public String getAlternateTitle() { return alternateTitle; }

    public String getLanguage() { return language; }

    public int getWordCount() { return wordCount; }

    ///////////////////////////////////////////////////////////////////////////
    // Existence Flags
    ///////////////////////////////////////////////////////////////////////////

    public boolean hasContentOverride() {
        // Both fields must be set; a bookmark with only content still answers false here, though
        // hasContent is true.
        return content != null && alternateTitle != null;
    }

    /**
     * Hidden only when getTotalMinutes rounds to 0, which a word count of 0 does; any count from 1
     * to 250 already gives 1 minute.
     */
    public boolean isPageIndicatorHidden() { return getTotalMinutes() == 0; }

    public boolean isDownloaded() {
        // Type 2 is the value fromJsonPreview assigns; type 3 is tested by isDownloadUnavailable.
        return getBookmarkType() == 2;
    }

    public boolean isDownloadUnavailable() {
        return getBookmarkType() == 3;
    }

    public boolean isDefaultCategory() {
        return category == Category.DEFAULT;
    }

    public boolean isSyncing() {
        return syncState == 1;
    }

    /**
     * A PDF document: the path of its URL names a .pdf file.
     */
    public boolean isPdf() {
        if (url == null) {
            return false;
        }
        // The URL is cut at the first ? or #, then compared without case, so ".../report.PDF?v=2"
        // gives the path ".../report.PDF" and counts as a PDF, while a .pdf that appears only in
        // the query does not.
        String path = url.split("[?#]", 2)[0];
        return path.toLowerCase(java.util.Locale.ROOT).endsWith(".pdf");
    }

    public boolean isPrivate() {
        // Only the scheme prefix decides privacy; getDisplayName uses this to return an empty name
        // for private URLs.
        return url.startsWith("cytaren-private:");
    }

    public boolean isStarred() {
        // Only the exact string "1" counts as starred; null, empty and any other value give false.
        if(!TextUtils.isEmpty(starred))
            return "1".equals(starred);

        return false;
    }

    /**
     * Returns a boxed Boolean but is never null, since the comparison always yields a value.
     */
    public Boolean hasContent() { return content != null; }

    /**
     * A video row: BookmarkProvider reads video_id into content and video_source into
     * alternateTitle.
     */
    public boolean isVideo() { return hasContentOverride(); }

    /** The video's id, which BookmarkProvider reads from video_id into content. */
    public String getVideoId() { return content; }

    /** The video's source (e.g. "YouTube"), which BookmarkProvider reads from video_source into alternateTitle. */
    public String getVideoSource() { return alternateTitle; }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    public String getDomain() {
        // Null or empty URLs give null without parsing.
        if(TextUtils.isEmpty(url)) return null;

        try {
            return new URL(url).getHost().replace("www.", "");
        } catch (MalformedURLException e) {
            ExceptionLogger.logSwallowed(e, "Bookmark", "Error parsing domain name URL");
        }

        return null;
    }

    public String getDescription() {
        // Adds the same right-to-left mark as getTitleForDisplay; getDescription(int) reads the
        // raw field and does not add it.
        if("rtl".equals(textDirection)) {
            return "\u200F" + description;
        }

        return description;
    }

    public String getAuthor() {
        return author;
    }

    public long getBookmarkId() {
        return bookmarkId;
    }

    /**
     * The same value as getBookmarkId.
     */
    public long getId() {
        return bookmarkId;
    }

    /**
     * The title as stored, without the right-to-left mark that getTitleForDisplay adds.
     */
    public String getTitle() {
        return title;
    }

    public String getTextDirection() {
        return textDirection;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getCategory() { return category; }

    public String getPrivateSource() {
        return privateSource;
    }

    public int getBookmarkType() {
        return bookmarkType;
    }

    public long getProgressTimestamp() {
        return progressTimestamp;
    }

    public long getLastOpenedTime() { return lastOpenedTime; }

    public double getRank() { return rank; }

    /**
     * Assumes 250 words a minute and rounds up: 1001 words gives 4.004, so 5 minutes; 0 words
     * gives 0.
     */
    public int getTotalMinutes() { return (int) Math.ceil(wordCount / 250.0f); }

    public long getFolderId() {
        return folderId;
    }

    public String getHash() { return hash; }

    public int getSourceType() { return sourceType; }

    /**
     * The highlight count (BookmarkProvider reads highlight_count into sourceType), shown as the
     * notes chip in the row's tags.
     */
    public int getTagStyle() { return sourceType; }

    /**
     * Boxes the primitive field, so the result is never null; unset it is 0.
     */
    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public float getProgress() {
        return progress;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setters
    ///////////////////////////////////////////////////////////////////////////

    public void setBookmarkId(long bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setDescription(String description) { this.description = description; }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextDirection(String textDirection) { this.textDirection = textDirection; }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLastOpenedTime(long lastOpenedTime) { this.lastOpenedTime = lastOpenedTime; }

    public void setBookmarkType(int type) {
        this.bookmarkType = type;
    }

    public void setStarred(String starred) {
        this.starred = starred;
    }

    public void setTags(List<Tag> tags) { this.tags = tags; }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setCategory(int category) { this.category = category; }

    public void setPrivateSource(String privateSource) {
        this.privateSource = privateSource;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setLanguage(String language) { this.language = language; }

    public void setAlternateTitle(String title) {
        this.alternateTitle = title;
    }

    public void setRank(double rank) {
        this.rank = rank;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setHash(String hash) { this.hash = hash; }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgressTimestamp(long progressTimestamp) {
        this.progressTimestamp = progressTimestamp;
    }

    @Override
    public boolean equals(Object other) {
        if(other == null) return false;
        if(this == other) return true;
        if(!(other instanceof Bookmark)) return false;

        // Two bookmarks are equal when their ids match, whatever their other fields hold.
        return ((Bookmark) other).bookmarkId == bookmarkId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low ones, the same formula Long.hashCode uses,
        // so equal ids give equal hashes.
        return (int) (bookmarkId ^ (bookmarkId >>> 32));
    }

    @Override
    public String toString() {
        return "Bookmark [id=" + getBookmarkId() + ", folderId=" + getFolderId() + ", rank=" + getRank()
                + ", rp=" + getProgress() + ",rpt=" + getProgressTimestamp()
                + ", hash= " + getHash() + ",url" + getUrl() + "]: " + title;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Formatting
    ///////////////////////////////////////////////////////////////////////////

    private int getRemainingMinutes() {
        // Unread words over 250, rounded up, with a floor of 1: 1000 words at progress 0.5 gives
        // 500/250 = 2, and at progress 1.0 the 0 is raised to 1.
        return (int) Math.max(Math.ceil(wordCount * (1.0f - progress) / 250.0f), 1.0);
    }

    /**
     * The share of the article that must be read before it counts as finished grows with length:
     * 45% below 300 words, 75% below 700, 80% below 2000, 90% from there on. For example 500 words
     * read to 0.8 is past 0.75, so it is completed.
     */
    private boolean isReadingCompleted() {
        // < 300
        if(wordCount < 300) {
            return progress > 0.45;
        }

        // < 700
        if(wordCount < 700) {
            return progress > 0.75;
        }

        // < 2000
        if(wordCount < 2000) {
            return progress > 0.80;
        }

        // >= 2000
        return progress > 0.90;
    }

    public String getPageIndicatorText() {
        // Remaining not below total means no whole minute has been read yet. With 1000 words
        // (total 4) at progress 0.1, remaining is ceil(900/250 = 3.6) = 4, so this branch shows 4
        // minutes.
        if(getRemainingMinutes() >= getTotalMinutes() && !isReadingCompleted()) {
            return String.format(AppResources.getString(R.string.read_time), getTotalMinutes());
        }

        if(isReadingCompleted()) {
            return AppResources.getString(R.string.read_time_completed);
        }

        // Partly read: at progress 0.3 the same 1000 words give ceil(700/250 = 2.8) = 3 remaining
        // of 4, passed to the in-progress string in that order.
        return String.format(AppResources.getString(R.string.read_time_in_progress), getRemainingMinutes(), getTotalMinutes());
    }

    /**
     * For rows that know only an article's word count: true when it rounds to no reading time, as
     * isPageIndicatorHidden.
     */
    public static boolean shouldHideProgress(int words) {
        // A throwaway bookmark holds only the word count, so every other field keeps its default.
        Bookmark bookmark = new Bookmark();
        bookmark.wordCount = words;
        return bookmark.isPageIndicatorHidden();
    }

    /**
     * The page indicator text (getPageIndicatorText) of an article with that many words read to
     * that progress.
     */
    public static String formatProgress(int words, float progress) {
        // Only word count and progress matter to getPageIndicatorText, so the other defaults do
        // not affect the result.
        Bookmark bookmark = new Bookmark();
        bookmark.wordCount = words;
        bookmark.progress = progress;
        return bookmark.getPageIndicatorText();
    }

    /**
     * The first call with a non-null description builds and caches preview; later calls return the
     * cache whatever maxLength they pass. One leading newline is removed, the rest trimmed, then
     * cut to maxLength: "\nHello " with 3 gives "Hel". A null description leaves preview null, so
     * it is tried again next time.
     */
    public String getDescription(int maxLength) {
        if(preview == null) {
            if(description != null) {
                preview = description.replaceFirst("^\n", "").trim();
                preview = preview.substring(0, Math.min(preview.length(), maxLength));
            }
        }

        return preview;
    }

    public String getSourceText(boolean inArchive) {
        return getDisplayName(inArchive);
    }

    /**
     * Takes the first non-empty source in a fixed order: privateSource, alternateTitle, then an
     * empty name for private URLs, then excerpt. Only in the archive does it fall back to the
     * domain and then siteName; otherwise, or when both are empty, it returns "".
     */
    public String getDisplayName(boolean inArchive) {
        if(!TextUtils.isEmpty(privateSource)) {
            return privateSource;
        } else if(!TextUtils.isEmpty(alternateTitle)) {
            return alternateTitle;
        } else if(isPrivate()) {
            return "";
        } else if(!TextUtils.isEmpty(excerpt)) {
            return excerpt;
        } else if(inArchive) {
            // getDomain parses the URL again on each call, so the host is parsed twice when it is
            // used.
            if(!TextUtils.isEmpty(getDomain())) {
                return getDomain();
            } else if(!TextUtils.isEmpty(siteName)) {
                return siteName;
            }
        }

        return "";
    }
}
