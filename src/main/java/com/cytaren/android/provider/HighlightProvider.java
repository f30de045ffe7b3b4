/*
 * Serves a "highlights" SQLite table through a ContentProvider, addressing rows by article id, row
 * id, highlight_hash, local_id or api_id, and offering an "all" URI that joins each highlight to
 * its row in a bookmarks table. Hash and local-id keys are bound as "?" arguments, while numeric
 * keys are concatenated into the WHERE clause. Every insert, update and delete notifies both the
 * URI used and allUri, so cursors on the joined view refresh whenever any highlight changes.
 * Static helpers build the URIs and convert between Highlight objects, ContentValues and cursors;
 * onCreate must open the database before any other call.
 */
package com.cytaren.android.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.cytaren.android.api.model.Highlight;

import app.storage.CytarenDbHelper;

/**
 * {@link ContentProvider} that stores {@link Highlight} details.
 */
public class HighlightProvider extends ContentProvider {

    /**
     * The matcher registers only "highlights/#", so this bare URI matches no pattern; query and
     * delete still serve it through their one-segment branches, while insert rejects it.
     */
    public static final Uri highlightsUri = Uri.parse("content://com.cytaren.android.provider.HighlightProvider/highlights");
    public static final Uri highlightUri =  Uri.parse("content://com.cytaren.android.provider.HighlightProvider/highlight");
    public static final Uri highlightByHashUri =  Uri.parse("content://com.cytaren.android.provider.HighlightProvider/highlight_by_hash");
    public static final Uri highlightByLocalIdUri =  Uri.parse("content://com.cytaren.android.provider.HighlightProvider/highlight_by_local_id");
    public static final Uri highlightByApiIdUri =  Uri.parse("content://com.cytaren.android.provider.HighlightProvider/highlight_by_api_id");
    public static final Uri allUri = Uri.parse("content://com.cytaren.android.provider.HighlightProvider/all");


    /**
     * insert throws IllegalArgumentException if any of these is missing; _id, highlight_hash,
     * hash, note and local_id are optional.
     */
    private static final String[] requiredColumns = {
            "api_id", "article_id", "position",
            "text", "time",
    };

    /**
     * Used by query when the projection is null; it supplies every column fromCursor(cursor,
     * false) reads, plus highlight_hash, hash and local_id.
     */
    public static final String[] defaultProjection = {
            "_id", "highlight_hash",
            "api_id", "article_id",
            "position", "text",
            "time", "hash",
            "note", "local_id"
    };

    /**
     * Adds the article columns that fromCursor(cursor, true) reads unconditionally (title,
     * source_title, author, url) and the optional thumbnail_url, words and progress.
     */
    public static final String[] fullProjection = {
            "_id", "highlight_hash",
            "api_id", "article_id",
            "position", "text",
            "time", "hash",
            "note", "title",
            "source_title", "author",
            "url", "thumbnail_url",
            "words", "progress"
    };

    /**
     * Codes compared against uriMatcher results; URIs that match nothing yield NO_MATCH, which is
     * none of these.
     */
    private static final int HIGHLIGHTS = 2;
    private static final int HIGHLIGHT = 1;
    private static final int HIGHLIGHT_BY_HASH = 4;
    private static final int HIGHLIGHT_BY_LOCAL_ID = 5;
    private static final int HIGHLIGHT_BY_API_ID = 6;
    private static final int HIGHLIGHT_ALL = 3;

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The number in "highlights/<n>" is an article id, and the methods below filter on
        // article_id with it.
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider", "highlights/#", HIGHLIGHTS);
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider","highlight/#", HIGHLIGHT);
        // "*" matches any single segment, so hashes and local ids may be non-numeric; "#" for api
        // ids accepts digits only.
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider","highlight_by_hash/*", HIGHLIGHT_BY_HASH);
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider","highlight_by_local_id/*", HIGHLIGHT_BY_LOCAL_ID);
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider","highlight_by_api_id/#", HIGHLIGHT_BY_API_ID);
        uriMatcher.addURI("com.cytaren.android.provider.HighlightProvider","all", HIGHLIGHT_ALL);
    }

    private SQLiteDatabase database;

    /**
     * Converts a {@link Highlight} object into a {@link ContentValues} object.
     */
    public static ContentValues toContentValues(Highlight highlight){
        ContentValues values = new ContentValues();
        values.put("api_id", highlight.getApiId());
        values.put("article_id", highlight.getArticleId());
        values.put("position", highlight.getPosition());
        values.put("text", highlight.getText());
        values.put("time", highlight.getTime());
        values.put("highlight_hash", highlight.getHighlightHash());
        if(highlight.getHash() != null){
            values.put("hash", highlight.getHash());
        }
        if(highlight.getNote() != null){
            values.put("note", highlight.getNote());
        }
        return values;
    }

    /**
     * Yields "highlights/<articleId>", which matches HIGHLIGHTS, so queries through it return only
     * that article's highlights that are not deleted.
     */
    public static Uri buildHighlightsUri(long articleId) {
        return Uri.withAppendedPath(HighlightProvider.highlightsUri, Long.toString(articleId));
    }

    public static Uri buildHighlightByApiIdUri(long highlightId) {
        return Uri.withAppendedPath(HighlightProvider.highlightByApiIdUri, Long.toString(highlightId));
    }

    /**
     * The hash becomes the last path segment, which query, update and delete read back with
     * getLastPathSegment.
     */
    public static Uri buildHighlightByHashUri(String highlightHash) {
        return Uri.withAppendedPath(HighlightProvider.highlightByHashUri, highlightHash);
    }

    public static Uri buildHighlightByLocalIdUri(String localId) {
        return Uri.withAppendedPath(HighlightProvider.highlightByLocalIdUri, localId);
    }

    public static Uri buildHighlightUri(long id) {
        return Uri.withAppendedPath(HighlightProvider.highlightUri, Long.toString(id));
    }

    /**
     * Converts a {@link Cursor} from a query into a {@link Highlight} object.
     */
    public static Highlight fromCursor(Cursor cursor){
        // Reads only the highlight's own columns, without the article fields.
        return fromCursor(cursor, false);
    }

    /**
     * When includeAdditionalInfo is true, title, source_title, author and url must be present, as
     * in the "all" join or fullProjection, while thumbnail_url, words and progress are optional:
     * if a column is absent or NULL, that field stays at its default.
     */
    public static Highlight fromCursor(Cursor cursor, boolean includeAdditionalInfo){
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long apiId = cursor.getLong(cursor.getColumnIndex("api_id"));
        long articleId = cursor.getLong(cursor.getColumnIndex("article_id"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int position = cursor.getInt(cursor.getColumnIndex("position"));
        long time = cursor.getLong(cursor.getColumnIndex("time"));
        String note = null;
        int columnNumber = cursor.getColumnIndex("note");
        // A NULL or whitespace-only note becomes null, so a note of "   " is treated the same as
        // no note.
        if(!cursor.isNull(columnNumber)){
            note = cursor.getString(columnNumber);
            if(note == null || (note.trim().equals("") || note.equals(""))){
                // Blank notes are treated as no note
                note = null;
            }
        }

        Highlight highlight = new Highlight(id, articleId, apiId, text, position, time, note);

        if(includeAdditionalInfo){
            highlight.title = cursor.getString(cursor.getColumnIndex("title"));
            highlight.sourceTitle = cursor.getString(cursor.getColumnIndex("source_title"));
            highlight.author = cursor.getString(cursor.getColumnIndex("author"));
            highlight.url = cursor.getString(cursor.getColumnIndex("url"));

            int thumbnailUrlColumnIndex = cursor.getColumnIndex("thumbnail_url");
            if(thumbnailUrlColumnIndex!=-1 && !cursor.isNull(thumbnailUrlColumnIndex)){
                highlight.thumbnailUrl = cursor.getString(thumbnailUrlColumnIndex);
            }
            int wordsColumnIndex = cursor.getColumnIndex("words");
            if(wordsColumnIndex!=-1 && !cursor.isNull(wordsColumnIndex)){
                highlight.words = cursor.getInt(wordsColumnIndex);
            }
            int progressColumnIndex = cursor.getColumnIndex("progress");
            if(progressColumnIndex!=-1 && !cursor.isNull(progressColumnIndex)){
                highlight.progress = cursor.getFloat(progressColumnIndex);
            }
        }

        return highlight;
    }

    /**
     * True for "highlights/<n>" and "all"; getType and insert rely on it, and update and delete
     * test HIGHLIGHTS before it, so in their collection branch only "all" reaches it.
     */
    private boolean isCollectionUri(Uri uri) {
        return (uriMatcher.match(uri) == HIGHLIGHTS || uriMatcher.match(uri) == HIGHLIGHT_ALL);
    }

    /**
     * Puts the key first because the key's "?" comes before the caller's selection in the WHERE
     * clause; ("abc", {"x","y"}) gives {"abc","x","y"}, and ("abc", null) gives {"abc"}.
     */
    private static String[] prependArg(final String firstArgument, final String[] moreArguments) {
        if (moreArguments == null || moreArguments.length == 0) {
            return new String[]{firstArgument};
        } else {
            final String[] newLocalSelectionArgs = new String[moreArguments.length + 1];
            newLocalSelectionArgs[0] = firstArgument;
            System.arraycopy(moreArguments, 0, newLocalSelectionArgs, 1, moreArguments.length);
            return newLocalSelectionArgs;
        }
    }

    /**
     * Finds the stored row with this api_id through the resolver and copies its _id into
     * cvToUpdate, so a following insert, which uses replace, targets that row. drawable_hash is
     * copied only when the caller has not set one. An apiId of 0 or below does nothing, and
     * because the query goes through highlightsUri, rows marked is_deleted are not found.
     */
    public static void applyLocalIds(ContentResolver contentResolver,
                                     ContentValues cvToUpdate,
                                     long apiId) {
        if (apiId > 0) {
            try (Cursor localCursor = contentResolver.query(highlightsUri,
                    new String[] { "_id", "drawable_hash" },
                    "api_id" + " = ?", new String[] {String.valueOf(apiId)}, null)) {
                if ((localCursor != null) && localCursor.moveToFirst()) {
                    cvToUpdate.put("_id", localCursor.getLong(0));

                    if (!localCursor.isNull(1) && !cvToUpdate.containsKey("drawable_hash")) {
                        cvToUpdate.put("drawable_hash", localCursor.getString(1));
                    }
                }
            }
        }
    }

    /**
     * Returns the local_id of the first row with this highlight_hash, or null when the hash is
     * empty, no row matches, or the stored local_id is NULL or empty. It queries the database
     * directly, so rows marked deleted count too.
     */
    private String findLocalId(String hash){
        if(TextUtils.isEmpty(hash)){
            return null;
        }
        String localId = null;
        Cursor cursor = database.query(
                "highlights",
                new String[]{ "local_id" },
                "highlight_hash" + "= ?",
                new String[]{ hash },
                null, null, null);
        if (cursor != null){
            try {
                if (cursor.moveToFirst()){
                    if(!cursor.isNull(0)) {
                        String potentialLocalId = cursor.getString(0);
                        if(!TextUtils.isEmpty(potentialLocalId)){
                            localId = potentialLocalId;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return localId;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        // The hash and local-id branches bind the key as the first "?" argument through
        // prependArg, so the key itself is never parsed as SQL.
        if (uriMatcher.match(uri) == HIGHLIGHT_BY_HASH){
            String hash = uri.getLastPathSegment();
            count = database.delete("highlights",
                    "highlight_hash" + "= ? "
                            + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    prependArg(hash, selectionArgs));
        } else if (uriMatcher.match(uri) == HIGHLIGHT_BY_LOCAL_ID) {
            final String LocalId = uri.getLastPathSegment();

            final String finalWhere = "local_id" + "= ?"
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
            final String[] whereArgs = prependArg(LocalId, selectionArgs);
            count = database.delete("highlights",
                    finalWhere,
                    whereArgs);

        } else if (uriMatcher.match(uri) == HIGHLIGHTS) {
            // "highlights/<articleId>" deletes that article's highlights; the caller's selection
            // is ANDed in parentheses.
            count = database.delete("highlights", "article_id" + "=" + uri.getLastPathSegment()
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        } else if (isCollectionUri(uri)) {
            // Reached only by "all"; it deletes from highlights alone, limited by the caller's
            // selection, and never touches the bookmarks table.
            count = database.delete("highlights", selection, selectionArgs);
        } else if(uri.getPathSegments().size() == 1){
            // One-segment URIs that match no pattern, such as the bare highlightsUri, delete by
            // the caller's selection alone.
            count = database.delete("highlights", selection, selectionArgs);
        } else {
            // On any other two-segment URI, segment 1 is compared with _id, or with api_id for
            // the api-id URI.
            String articleId = uri.getPathSegments().get(1);
            String idColumn = uriMatcher.match(uri) == HIGHLIGHT_BY_API_ID ? "api_id" : "_id";
            count = database.delete("highlights", idColumn
                    + "=" + articleId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        }

        // allUri is notified as well, because the joined cursors register only for allUri.
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(allUri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only "highlights/<n>" and "all" report a directory type; every other URI, matched or
        // not, reports the item type.
        if(isCollectionUri(uri)){
            return "vnd.android.cursor.dir/vnd.cytaren.highlight";
        } else {
            return "vnd.android.cursor.item/vnd.cytaren.highlight";
        }
    }

    @Override
    public Uri insert(Uri collectionUri, ContentValues values) {
        // Only "highlights/<n>" or "all" are accepted. The article id in the URI is not copied
        // into values, so article_id must come from the values, as requiredColumns enforces.
        if(!isCollectionUri(collectionUri)){
            throw new IllegalArgumentException("Unknown URL " + collectionUri);
        }

        // Verify that all required columns are present
        for(String column : requiredColumns){
            if(!values.containsKey(column)){
                throw new IllegalArgumentException("Missing column: " + column);
            }
        }

        if(values.containsKey("_id")){
            // A zero id is replaced with the current time
            if (values.getAsLong("_id") == 0){
                values.put("_id", System.currentTimeMillis());
            }
        }

        // If the caller gave a highlight_hash but no local_id, the local_id already stored for
        // that hash is copied in, so the new row carries it too.
        if(values.containsKey("highlight_hash") &&
                !values.containsKey("local_id")){
            String localId = findLocalId(values.getAsString("highlight_hash"));
            if(localId != null){
                values.put("local_id", localId);
            }
        }

        long rowId = database.replace("highlights", null, values);
        if(rowId > 0){
            // The returned URI has the form "highlight/<rowId>", which matches HIGHLIGHT and is
            // handled as a single row by _id.
            Uri articleUri = ContentUris.withAppendedId(highlightUri, rowId);
            getContext().getContentResolver().notifyChange(collectionUri, null);
            getContext().getContentResolver().notifyChange(allUri, null);
            return articleUri;
        } else {
            throw new SQLException("Failed to insert row into " + collectionUri);
        }
    }

    @Override
    public boolean onCreate() {
        database = CytarenDbHelper.getInstance(getContext()).getWritableDatabase();
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The "all" URI is recognised by its last segment alone, before the matcher is consulted.
        String lastPathSegement = uri.getLastPathSegment();
        SQLiteQueryBuilder builder;

        if(!lastPathSegement.equals(allUri.getLastPathSegment())){
            builder = new SQLiteQueryBuilder();
            builder.setTables("highlights");

            // Keyed lookups apply no is_deleted filter, so a row marked deleted can still be
            // fetched by hash, local id, api id or _id.
            if(!isCollectionUri(uri) && uri.getPathSegments().size() > 1){
                if(uriMatcher.match(uri) == HIGHLIGHT_BY_HASH){
                    // If trying to query on a particular highlight hash
                    builder.appendWhere("highlight_hash" + " =  ");
                    // appendWhereEscapeString quotes and escapes the segment as an SQL string
                    // literal.
                    builder.appendWhereEscapeString(uri.getLastPathSegment());
                } else if(uriMatcher.match(uri) == HIGHLIGHT_BY_LOCAL_ID) {
                    // If trying to query by local id
                    builder.appendWhere("local_id" + " =  ");
                    builder.appendWhereEscapeString(uri.getLastPathSegment());
                } else if(uriMatcher.match(uri) == HIGHLIGHT_BY_API_ID){
                    // The api id is numeric because "#" matched it, and it is concatenated
                    // directly into the clause.
                    builder.appendWhere("api_id" + "=" + uri.getLastPathSegment());
                } else {
                    // If trying to query on a particular highlight id
                    builder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                }
            } else {
                // appendWhere joins its pieces into one clause: "highlights/42" yields
                // "article_id=42 AND is_deleted != 1". The bare highlightsUri and "all" get only
                // the is_deleted filter.
                if(uriMatcher.match(uri) == HIGHLIGHTS){
                    // Restrict to the highlights of the article given in the uri
                    builder.appendWhere("article_id" + "=" + uri.getLastPathSegment());
                    builder.appendWhere(" AND ");
                }
                builder.appendWhere("is_deleted" + " != 1");
            }

            // With no sortOrder given, rows come back in ascending time.
            if(TextUtils.isEmpty(sortOrder)){
                sortOrder = "time";
            }

            if(projection == null){
                projection = defaultProjection;
            }

            final Cursor cursor = builder.query(database, projection, selection, selectionArgs,
                    null, null, sortOrder);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        } else {
            // If they've specified all then do a raw join instead
            String sql = "SELECT h.*, "
                    + "a.title, a.source_title, a.url, a.author, a.thumbnail_url, a.words, a.progress "
                    + "FROM highlights h INNER JOIN bookmarks a ON a._id = h.article_id "
                    + "WHERE h.is_deleted != 1";

            // The join ignores projection, selection and selectionArgs. Its cursor holds h.* plus
            // the article columns that fromCursor(cursor, true) needs. sortOrder is appended raw,
            // and without one the order is unspecified.
            if(sortOrder != null && !TextUtils.isEmpty(sortOrder)){
                sql += " ORDER BY " + sortOrder;
            }
            final Cursor cursor = database.rawQuery(sql, null);
            // Registers for allUri whatever URI was used, matching the extra notifyChange(allUri)
            // in every write.
            cursor.setNotificationUri(getContext().getContentResolver(), allUri);
            return cursor;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;

        // These branches mirror delete: the hash and the local id are bound as arguments, and the
        // caller's selection is ANDed in parentheses.
        if (uriMatcher.match(uri) == HIGHLIGHT_BY_HASH){
            final String hash = uri.getLastPathSegment();
            final String finalWhere = "highlight_hash" + "= ? "
                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
            count = database.update("highlights", values, finalWhere, prependArg(hash, selectionArgs));
        } else if (uriMatcher.match(uri) == HIGHLIGHT_BY_LOCAL_ID) {
            final String LocalId = uri.getLastPathSegment();

            final String finalWhere = "local_id" + "= ?"
                     + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
            final String[] whereArgs = prependArg(LocalId, selectionArgs);
            count = database.update("highlights", values, finalWhere, whereArgs);
        } else if(uriMatcher.match(uri) == HIGHLIGHTS) {
            count = database.update("highlights", values, "article_id" + "="
                    + uri.getLastPathSegment()
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        } else if(isCollectionUri(uri)) {
            // Reached only by "all"; it updates every highlight that the caller's selection
            // admits, or all of them if the selection is null.
            count = database.update("highlights", values, selection, selectionArgs);
        } else {
            String highlightId = uri.getPathSegments().get(1);
            // Segment 1 is compared with api_id for "highlight_by_api_id/<n>" and with _id for
            // every other single-row URI, such as "highlight/<n>".
            String idColumn = uriMatcher.match(uri) == HIGHLIGHT_BY_API_ID ? "api_id" : "_id";
            count = database.update("highlights", values, idColumn + "="
                    + highlightId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        }

        // Both URIs are notified, so list cursors and joined "all" cursors each refresh.
        getContext().getContentResolver().notifyChange(uri, null);
        getContext().getContentResolver().notifyChange(allUri, null);

        return count;
    }
}
