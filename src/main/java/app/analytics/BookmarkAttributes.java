/*
 * Turns a bookmark into a flat map of string-keyed analytics attributes and maps numeric billing
 * response codes to labels; it holds no state, so the single INSTANCE can be shared by every
 * logger.
 */
package app.analytics;

import com.cytaren.android.api.model.Bookmark;

import java.util.List;
import java.util.Map;

import app.tuples.Tuples;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Extracts bookmark attributes for analytics logging and names billing response codes.
 */
public final class BookmarkAttributes {

    public static final BookmarkAttributes INSTANCE = new BookmarkAttributes();

    private BookmarkAttributes() {
    }

    /**
     * Returns download status string for telemetry.
     */
    private String downloadStatus(Bookmark bookmark) {
        // Values 0 through 3 of getBookmarkType map to the four status labels; any other value,
        // for example 7, falls through to Unknown.
        if (bookmark.getBookmarkType() == 0) {
            return "Waiting";
        } else if (bookmark.getBookmarkType() == 1) {
            return "Downloading";
        } else if (bookmark.getBookmarkType() == 2) {
            return "Downloaded";
        } else if (bookmark.getBookmarkType() == 3) {
            return "Failed";
        } else {
            return "Unknown";
        }
    }

    /**
     * Map BillingClient response codes to human-readable names.
     */
    public final String billingResponseName(int responseCode) {
        // Negative codes have their own cases; codes from 9 to 11, or any other unmatched value,
        // return UNKNOWN.
        switch (responseCode) {
            case 0:
                return "OK";
            case 1:
                return "USER_CANCELED";
            case 2:
                return "SERVICE_UNAVAILABLE";
            case 3:
                return "BILLING_UNAVAILABLE";
            case 4:
                return "ITEM_UNAVAILABLE";
            case 5:
                return "DEVELOPER_ERROR";
            case 6:
                return "ERROR";
            case 7:
                return "ITEM_ALREADY_OWNED";
            case 8:
                return "ITEM_NOT_OWNED";
            case -1:
                return "SERVICE_DISCONNECTED";
            case -2:
                return "FEATURE_NOT_SUPPORTED";
            case -3:
                return "SERVICE_TIMEOUT";
            case 12:
                return "NETWORK_ERROR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Returns map of Bookmark attributes.
     */
    public final Map<String, Object> bookmarkAttributes(Bookmark bookmark) {
        // A null bookmark produces no attributes, so callers such as ArticleEvents still log their
        // own extras.
        if (bookmark == null) {
            return MapsKt.emptyMap();
        }
        // getDisplayName may return null, and that case is replaced with an empty string under
        // source_title.
        String displayName = bookmark.getDisplayName(true);
        String thumbnailUrl = bookmark.getThumbnailUrl();
        // Tags are joined with ", " and no limit, so [news, tech] becomes "news, tech"; a null
        // list becomes an empty string.
        List tags = bookmark.getTags();
        // Numeric fields are stored as decimal text, while starred and private_source keep the
        // getter's value as is; BaseEventLogger later turns every value into a string and writes
        // "null" for a null one. Display name and thumbnail URL fall back to an empty string
        // instead.
        return MapsKt.mapOf(
                Tuples.pair("bookmark_id", String.valueOf(bookmark.getBookmarkId())),
                Tuples.pair("folder", String.valueOf(bookmark.getFolderId())),
                Tuples.pair("url", bookmark.getUrl()),
                Tuples.pair("title", bookmark.getTitleForDisplay()),
                Tuples.pair("download_status", downloadStatus(bookmark)),
                Tuples.pair("time", String.valueOf(bookmark.getTimestamp())),
                Tuples.pair("starred", bookmark.getStarred()),
                Tuples.pair("private_source", bookmark.getPrivateSource()),
                Tuples.pair("progress", String.valueOf(bookmark.getProgress())),
                Tuples.pair("progress_time", String.valueOf(bookmark.getProgressTimestamp())),
                Tuples.pair("words", String.valueOf(bookmark.getWordCount())),
                Tuples.pair("source_title", displayName != null ? displayName : ""),
                Tuples.pair("video_source", bookmark.getAlternateTitle()),
                Tuples.pair("video_thumbnail", bookmark.getLanguage()),
                Tuples.pair("pending_folder_id", String.valueOf(bookmark.getLastSyncTime())),
                Tuples.pair("highlight_count", String.valueOf(bookmark.getSourceType())),
                Tuples.pair("thumbnail_url", thumbnailUrl != null ? thumbnailUrl : ""),
                Tuples.pair("tags", tags != null ? CollectionsKt.joinToString(tags, ", ", "", "", -1, "...", null) : "")
        );
    }
}
