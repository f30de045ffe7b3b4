/*
 * Exposes the bookmarks table of the shared SQLite database as a content provider, plus static
 * helpers that turn a cursor row into a Bookmark and a Bookmark into column values. onCreate must
 * run first, because every query, insert, update and delete uses the writable database it stores.
 * URI_MATCHER resolves a URI to the whole collection (code 1) or one row by numeric id (code 2).
 * query also answers by_tags URIs with raw SQL built by NorbeLorProvider. Writes notify observers
 * of the given URI, and inserts and successful updates also notify HighlightProvider.allUri.
 */
package com.cytaren.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.model.Bookmark;

import app.logging.ExceptionLogger;
import app.storage.CytarenDbHelper;

public class BookmarkProvider extends ContentProvider {
    /**
     * These are the columns insert requires as keys in every ContentValues for the collection URI;
     * the array is filled in the static block.
     */
    public static final String[] BASIC_PROJECTION;
    public static final Uri BY_TAGS_URI = Uri.parse("content://com.cytaren.android.provider.BookmarkProvider/bookmarks/by_tags");
    public static final Uri CONTENT_URI = Uri.parse("content://com.cytaren.android.provider.BookmarkProvider/bookmarks");
    public static final String[] DEFAULT_PROJECTION;
    public static final String[] FULL_PROJECTION = new String[]{"_id", "folder_id", "url", "title", "description", "hash", "time", "starred", "private_source", "progress", "progress_time", "author", "author_url", "source_title", "direction", "paywalled", "pub_time", "words", "rank", "video_id", "video_source", "video_thumbnail", "thumbnail_url", "pending_folder_id", "download_status", "is_video", "category"};
    public static final String[] STATUS_PROJECTION = new String[]{"_id", "url", "download_status"};
    /**
     * The root code -1 is what match returns for any URI that fits neither registered pattern.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    private SQLiteDatabase database;

    static {
        // Same columns as FULL_PROJECTION plus the highlight_count subquery from NorbeLorProvider;
        // query uses it when the caller passes no projection.
        DEFAULT_PROJECTION = new String[]{"_id", "folder_id", "url", "title", "description", "hash", "time", "starred", "private_source", "progress", "progress_time", "author", "author_url", "source_title", "direction", "paywalled", "pub_time", "words", "rank", "video_id", "video_source", "video_thumbnail", "thumbnail_url", "pending_folder_id", "download_status", "is_video", "category", NorbeLorProvider.Companion.highlightCountSubquery()};
        BASIC_PROJECTION = new String[]{"_id", "url", "title", "hash", "time", "starred", "progress", "progress_time"};
        URI_MATCHER.addURI("com.cytaren.android.provider.BookmarkProvider", "bookmarks", 1);
        // The # wildcard matches only a numeric segment, so bookmarks/42 gets code 2 while
        // bookmarks/by_tags/7 matches nothing.
        URI_MATCHER.addURI("com.cytaren.android.provider.BookmarkProvider", "bookmarks/#", 2);
    }

    /**
     * Builds a Bookmark from the cursor's current row, looking up each column by name, so the
     * cursor must already be positioned on a row. _id, title, rank, url, hash, time, starred,
     * progress and progress_time are read without a null check. The other columns are copied only
     * when the row holds a non-null value, so the Bookmark keeps its own default for any column
     * that is NULL.
     */
    public static Bookmark fromCursor(Cursor cursor) {
        Bookmark bookmark = new Bookmark();
        bookmark.setBookmarkId(cursor.getLong(cursor.getColumnIndex("_id")));
        // A CursorIndexOutOfBoundsException on the folder column is logged and swallowed, leaving
        // the folder id unset instead of aborting the whole conversion.
        try {
            int folderIndex = cursor.getColumnIndex("folder_id");
            if (!cursor.isNull(folderIndex)) {
                bookmark.setFolderId(cursor.getLong(folderIndex));
            }
        } catch (CursorIndexOutOfBoundsException e) {
            ExceptionLogger.logSwallowed(e, "BookmarkProvider", "folder id index out of bounds");
        }
        bookmark.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        bookmark.setRank(cursor.getDouble(cursor.getColumnIndex("rank")));
        bookmark.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        bookmark.setHash(cursor.getString(cursor.getColumnIndex("hash")));
        int descriptionIndex = cursor.getColumnIndex("description");
        if (!cursor.isNull(descriptionIndex)) {
            bookmark.setDescription(cursor.getString(descriptionIndex));
        }
        // highlight_count is produced by the NorbeLorProvider subquery in DEFAULT_PROJECTION; its
        // value is stored through setSourceType.
        int highlightCountIndex = cursor.getColumnIndex("highlight_count");
        if (!cursor.isNull(highlightCountIndex)) {
            bookmark.setSourceType(cursor.getInt(highlightCountIndex));
        }
        bookmark.setTimestamp(cursor.getLong(cursor.getColumnIndex("time")));
        int paywalledIndex = cursor.getColumnIndex("paywalled");
        if (!cursor.isNull(paywalledIndex)) {
            bookmark.setSyncState(cursor.getInt(paywalledIndex));
        }
        bookmark.setStarred(cursor.getString(cursor.getColumnIndex("starred")));
        int privateSourceIndex = cursor.getColumnIndex("private_source");
        if (!cursor.isNull(privateSourceIndex)) {
            bookmark.setPrivateSource(cursor.getString(privateSourceIndex));
        }
        bookmark.setProgress(cursor.getFloat(cursor.getColumnIndex("progress")));
        bookmark.setProgressTimestamp(cursor.getLong(cursor.getColumnIndex("progress_time")));
        int pubTimeIndex = cursor.getColumnIndex("pub_time");
        if (!cursor.isNull(pubTimeIndex)) {
            bookmark.setLastOpenedTime(cursor.getLong(pubTimeIndex));
        }
        int sourceTitleIndex = cursor.getColumnIndex("source_title");
        if (!cursor.isNull(sourceTitleIndex)) {
            bookmark.setExcerpt(cursor.getString(sourceTitleIndex));
        }
        int authorIndex = cursor.getColumnIndex("author");
        if (!cursor.isNull(authorIndex)) {
            bookmark.setSiteName(cursor.getString(authorIndex));
        }
        int authorUrlIndex = cursor.getColumnIndex("author_url");
        if (!cursor.isNull(authorUrlIndex)) {
            bookmark.setAuthor(cursor.getString(authorUrlIndex));
        }
        int directionIndex = cursor.getColumnIndex("direction");
        if (!cursor.isNull(directionIndex)) {
            bookmark.setTextDirection(cursor.getString(directionIndex));
        }
        int wordsIndex = cursor.getColumnIndex("words");
        if (!cursor.isNull(wordsIndex)) {
            bookmark.setWordCount(cursor.getInt(wordsIndex));
        }
        int videoIDIndex = cursor.getColumnIndex("video_id");
        if (!cursor.isNull(videoIDIndex)) {
            bookmark.setContent(cursor.getString(videoIDIndex));
        }
        int videoThumbnailIndex = cursor.getColumnIndex("video_thumbnail");
        if (!cursor.isNull(videoThumbnailIndex)) {
            bookmark.setLanguage(cursor.getString(videoThumbnailIndex));
        }
        int thumbnailUrlIndex = cursor.getColumnIndex("thumbnail_url");
        if (!cursor.isNull(thumbnailUrlIndex)) {
            String thumbnailUrl = cursor.getString(thumbnailUrlIndex);
            // A stored four-letter text "null" is treated as absent, so the Bookmark gets a real
            // null thumbnail URL.
            if (thumbnailUrl.equals("null")) {
                Log.w("BookmarkProvider", "thumbnailUrl is literally null.");
                thumbnailUrl = null;
            }
            bookmark.setThumbnailUrl(thumbnailUrl);
        }
        int videoSourceIndex = cursor.getColumnIndex("video_source");
        if (!cursor.isNull(videoSourceIndex)) {
            bookmark.setAlternateTitle(cursor.getString(videoSourceIndex));
        }
        // These last three columns are optional. getColumnIndex returns -1 when the projection
        // omits them, for example with BASIC_PROJECTION, and the field is then left untouched
        // rather than read.
        int lastSyncTimeIndex = cursor.getColumnIndex("pending_folder_id");
        if (lastSyncTimeIndex != -1) {
            bookmark.setLastSyncTime(cursor.getLong(lastSyncTimeIndex));
        }
        int bookmarkTypeIndex = cursor.getColumnIndex("download_status");
        if (bookmarkTypeIndex != -1) {
            bookmark.setBookmarkType(cursor.getInt(bookmarkTypeIndex));
        }
        int categoryIndex = cursor.getColumnIndex("category");
        if (categoryIndex != -1) {
            bookmark.setCategory(cursor.getInt(categoryIndex));
        }
        return bookmark;
    }

    /**
     * Builds the column map for an insert or update. It always puts every BASIC_PROJECTION key, so
     * its output passes insert's required-column check. It includes _id, so the bookmark's own id
     * becomes the row id.
     */
    public static ContentValues toContentValues(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("_id", Long.valueOf(bookmark.getBookmarkId()));
        long folderId = bookmark.getFolderId();
        // -1 means no folder. Leaving the key out keeps the column's current or default value
        // instead of storing -1.
        if (folderId != -1) {
            values.put("folder_id", Long.valueOf(folderId));
        }
        values.put("title", bookmark.getTitleForDisplay());
        values.put("url", bookmark.getUrl());
        values.put("hash", bookmark.getHash());
        String entryDescription = bookmark.getDescription();
        // Null and empty strings both become SQL NULL, which fromCursor's isNull checks then skip
        // when reading back.
        if (TextUtils.isEmpty(entryDescription)) {
            values.putNull("description");
        } else {
            values.put("description", entryDescription);
        }
        values.put("time", Long.valueOf(bookmark.getTimestamp()));
        values.put("starred", bookmark.getStarred());
        String privateSource = bookmark.getPrivateSource();
        if (TextUtils.isEmpty(privateSource)) {
            values.putNull("private_source");
        } else {
            values.put("private_source", privateSource);
        }
        // A rank of exactly 0.0 is left out, so updating with such a bookmark keeps the rank
        // already stored.
        if (bookmark.getRank() != 0.0d) {
            values.put("rank", Double.valueOf(bookmark.getRank()));
        }
        values.put("progress", Float.valueOf(bookmark.getProgress()));
        values.put("progress_time", Long.valueOf(bookmark.getProgressTimestamp()));
        values.put("words", Integer.valueOf(bookmark.getWordCount()));
        values.put("pub_time", Long.valueOf(bookmark.getLastOpenedTime()));
        // lastSyncTime is kept in the pending_folder_id column, which is the same column
        // fromCursor reads it back from.
        values.put("pending_folder_id", bookmark.getLastSyncTime());
        String authorStr = bookmark.getSiteName();
        if (TextUtils.isEmpty(authorStr)) {
            values.putNull("author");
        } else {
            values.put("author", authorStr);
        }
        String authorUrlStr = bookmark.getAuthor();
        if (TextUtils.isEmpty(authorUrlStr)) {
            values.putNull("author_url");
        } else {
            values.put("author_url", authorUrlStr);
        }
        // The source_title column is written from getDisplayName(true), while fromCursor reads
        // that column into the excerpt.
        String sourceTitle = bookmark.getDisplayName(true);
        if (TextUtils.isEmpty(sourceTitle)) {
            values.putNull("source_title");
        } else {
            values.put("source_title", sourceTitle);
        }
        String direction = bookmark.getTextDirection();
        if (TextUtils.isEmpty(direction)) {
            values.putNull("direction");
        } else {
            values.put("direction", direction);
        }
        values.put("category", Integer.valueOf(bookmark.getCategory()));
        return values;
    }

    public static Uri buildByTagsUri(long bookmarkId) {
        return Uri.parse(BY_TAGS_URI.toString() + "/" + bookmarkId);
    }

    /**
     * The result has the form bookmarks/<id>, which URI_MATCHER resolves to code 2.
     */
    public static Uri buildBookmarkUri(long id) {
        return Uri.withAppendedPath(CONTENT_URI, Long.toString(id));
    }

    /**
     * Only code 1 counts here. Item URIs, by_tags URIs and unmatched URIs all fall into the
     * callers' single-row branches.
     */
    private boolean isCollectionUri(Uri uri) {
        return URI_MATCHER.match(uri) == 1;
    }

    @Override
    public int delete(Uri uri, String selectedId, String[] selectionArgs) {
        int affectedRows;
        if (isCollectionUri(uri)) {
            affectedRows = this.database.delete("bookmarks", selectedId, selectionArgs);
        } else {
            // Parsing the id segment and printing it again means only a number reaches the SQL
            // text; "042" becomes "42", and a non-numeric segment throws NumberFormatException.
            // For bookmarks/42 with the selection "starred=1", the where clause is "_id=42 AND
            // (starred=1)".
            String id = Long.toString(Long.parseLong(uri.getPathSegments().get(1)));
            affectedRows = this.database.delete("bookmarks", "_id=" + id + (!TextUtils.isEmpty(selectedId) ? " AND (" + selectedId + ")" : ""), selectionArgs);
        }
        // Observers are notified even when no row was deleted, whereas update notifies only when
        // rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return affectedRows;
    }

    @Override
    public String getType(Uri uri) {
        // Any URI that does not match the collection pattern, including unmatched ones, reports
        // the single-item MIME type.
        if (isCollectionUri(uri)) {
            return "vnd.android.cursor.dir/vnd.cytaren.bookmark";
        }
        return "vnd.android.cursor.item/vnd.cytaren.bookmark";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are accepted only on the collection URI. A missing BASIC_PROJECTION key throws
        // IllegalArgumentException before the database is touched.
        if (isCollectionUri(uri)) {
            for (String requiredColumn : BASIC_PROJECTION) {
                if (!values.containsKey(requiredColumn)) {
                    throw new IllegalArgumentException("Missing column: " + requiredColumn);
                }
            }
            long insertId = this.database.insert("bookmarks", null, values);
            if (insertId <= 0 && insertId > -10) {
                throw new SQLException("Failed to insert row into " + uri);
            }
            // The returned item URI is built from the id the database assigned to the new row.
            Uri bookmarkUri = ContentUris.withAppendedId(CONTENT_URI, insertId);
            // Holding the provider's lock makes the two notifications from one insert or update go
            // out together, never interleaved with those of another write.
            synchronized (this) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(HighlightProvider.allUri, null);
            }
            return bookmarkUri;
        }
        throw new IllegalArgumentException("Unknown URL " + uri);
    }

    @Override
    public boolean onCreate() {
        // Returning false when no database could be obtained reports that the provider failed to
        // start.
        this.database = CytarenDbHelper.getInstance(getContext()).getWritableDatabase();
        return this.database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String orderBy;
        // With no sort order given, rows come newest first by time; this order also applies to
        // by_tags lookups.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "time DESC";
        } else {
            orderBy = sortOrder;
        }
        // by_tags is checked before URI_MATCHER, which has no pattern for it. The last path
        // segment is the bookmark id passed into NorbeLorProvider's SQL. In this branch
        // projection, selection and selectionArgs are ignored, and the cursor watches the
        // BY_TAGS_URI base rather than the id-specific URI.
        if (uri.getPathSegments().contains("by_tags")) {
            String id = Long.toString(Long.parseLong(uri.getLastPathSegment()));
            Cursor cursor = this.database.rawQuery(NorbeLorProvider.Companion.selectBookmarksForTag(id, orderBy), null);
            cursor.setNotificationUri(getContext().getContentResolver(), BY_TAGS_URI);
            return cursor;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("bookmarks");
        if (!isCollectionUri(uri)) {
            // appendWhere is ANDed with any caller selection, so a single-row URI never returns
            // other rows.
            qb.appendWhere("_id=" + Long.parseLong(uri.getPathSegments().get(1)));
        }
        // A null projection selects DEFAULT_PROJECTION, the only projection here that includes
        // highlight_count.
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        Cursor resultCursor = qb.query(this.database, projection, selection, selectionArgs, null, null, orderBy);
        resultCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return resultCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int affectedRows;
        if (isCollectionUri(uri)) {
            affectedRows = this.database.update("bookmarks", values, selection, selectionArgs);
        } else {
            String id = Long.toString(Long.parseLong(uri.getPathSegments().get(1)));
            // The id and the extra selection are combined the same way as in delete, so
            // bookmarks/42 with "starred=1" updates only where "_id=42 AND (starred=1)".
            affectedRows = this.database.update("bookmarks", values, "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
        }
        // Observers, including HighlightProvider.allUri, are notified only when at least one row
        // actually changed.
        if (affectedRows > 0) {
            synchronized (this) {
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(HighlightProvider.allUri, null);
            }
        }
        return affectedRows;
    }
}
