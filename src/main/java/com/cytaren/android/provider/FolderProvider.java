/*
 * Exposes a "folders" SQLite table through a ContentProvider, with static helpers that convert
 * between its rows, two Folder model types and JSON. onCreate must run first, because it opens the
 * writable database that every query, insert, update and delete uses. A URI is handled either as
 * the whole collection or as "folders/<id>", and single-row operations combine an _id condition
 * with any caller selection. Each write notifies observers of the URI it was given, and query
 * cursors register for that URI so they refresh after those writes.
 */
package com.cytaren.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.model.Folder;
import app.storage.CytarenDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ContentProvider} that stores {@link Folder} details.
 */
public class FolderProvider extends ContentProvider {

    /**
     * Collection URI; insert builds the URI of a stored row by appending its row id to this one,
     * not to the URI it was called with.
     */
    public static final Uri contentUri = Uri.parse("content://com.cytaren.android.provider.FolderProvider/folders");

    /**
     * insert throws IllegalArgumentException if any of these keys is absent; pending_status and
     * sync_to_mobile may be left out.
     */
    private static final String[] requiredColumns = {
            "_id", "title", "position",
            "sync_to_mobile", "is_public"
    };

    /**
     * Used by query when the caller passes a null projection; it includes pending_status, which
     * fromCursor and folderFromCursor both read, so cursors queried this way can be handed to
     * either.
     */
    public static final String[] defaultProjection = {
            "_id", "title", "position",
            "sync_to_mobile", "is_public",
            "pending_status"
    };

    private static final int FOLDERS = 1;
    private static final int FOLDERS_ID = 2;

    private static final UriMatcher uriMatcher;

    static {
        // A URI matching neither pattern yields NO_MATCH, so isCollectionUri returns false and the
        // methods treat it as a single-row URI.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.cytaren.android.provider.FolderProvider", "folders", FOLDERS);
        // "#" matches only a numeric segment, so "folders/12" matches and "folders/abc" does not.
        uriMatcher.addURI("com.cytaren.android.provider.FolderProvider", "folders/#", FOLDERS_ID);
    }

    private SQLiteDatabase database;

    /**
     * Holds only _id, title and is_public, so passing these values alone to insert fails on the
     * required position column; they fit an update of those three columns.
     */
    public static ContentValues buildValues(long id, String title, boolean isPublic) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("is_public", isPublic);
        return values;
    }

    /**
     * Converts a {@link Folder} object into a {@link ContentValues} object.
     */
    public static ContentValues toContentValues(Folder folder) {
        ContentValues values = new ContentValues();

        values.put("_id", folder.getId());
        values.put("title", folder.getName());
        values.put("sync_to_mobile", folder.getSyncToMobile());
        values.put("position", folder.getPosition());
        values.put("is_public", folder.isPublic());

        return values;
    }

    /**
     * Same columns for the older {@link com.cytaren.android.api.model.Folder}, which has no public
     * flag; is_public is written as false so insert() accepts the values.
     */
    public static ContentValues toContentValues(com.cytaren.android.api.model.Folder folder) {
        ContentValues values = new ContentValues();

        values.put("_id", folder.getFolderId());
        values.put("title", folder.getTitle());
        values.put("sync_to_mobile", folder.getSyncToMobile());
        values.put("position", folder.getPosition());
        values.put("is_public", false);

        return values;
    }

    /**
     * getString and getLong throw JSONException when "title" or "position" is missing. is_public
     * takes "public" as a number when it is one; otherwise the fallback turns a boolean into 1 or
     * 0, so {"public": true} gives 1, {"public": 1} gives 1 and a missing key gives 0. No
     * sync_to_mobile is written.
     */
    public static ContentValues fromJsonValues(long id, JSONObject jsonObject) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", jsonObject.getString("title"));
        values.put("position", jsonObject.getLong("position"));
        values.put("is_public", jsonObject.optInt("public", jsonObject.optBoolean("public") ? 1 : 0));
        return values;
    }

    /**
     * Converts a {@link Cursor} from a query into a {@link Folder} object.
     */
    public static Folder fromCursor(Cursor cursor) {
        // All six columns read here, including pending_status, must be in the cursor's projection;
        // defaultProjection provides them.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String syncToMobile = cursor.getString(cursor.getColumnIndex("sync_to_mobile"));
        long position = cursor.getLong(cursor.getColumnIndex("position"));
        // Only a stored 1 counts as public; 0, NULL or any other number gives false.
        boolean isPublic = cursor.getInt(cursor.getColumnIndex("is_public")) == 1;

        Folder folder = new Folder(id, title, syncToMobile, position, isPublic);
        folder.setPendingStatus(cursor.getInt(cursor.getColumnIndex("pending_status")));

        return folder;
    }

    /**
     * Reads the same columns as fromCursor() into the older
     * {@link com.cytaren.android.api.model.Folder}; is_public is not read, as that model has no
     * public flag.
     */
    public static com.cytaren.android.api.model.Folder folderFromCursor(Cursor cursor) {
        com.cytaren.android.api.model.Folder folder = new com.cytaren.android.api.model.Folder(
                cursor.getLong(cursor.getColumnIndex("_id")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getString(cursor.getColumnIndex("sync_to_mobile")),
                cursor.getLong(cursor.getColumnIndex("position")));
        folder.setPendingStatus(cursor.getInt(cursor.getColumnIndex("pending_status")));
        return folder;
    }

    /**
     * Only the bare "folders" path counts as a collection; "folders/<id>" and unmatched URIs fall
     * to the single-row branches.
     */
    private boolean isCollectionUri(Uri uri) {
        return uriMatcher.match(uri) == FOLDERS;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        if(isCollectionUri(uri)){
            count = database.delete("folders", selection, selectionArgs);
        } else {
            // Segment 1 is the id from "folders/<id>"; the caller's selection is wrapped in
            // parentheses and ANDed, so an OR inside it cannot reach rows other than this id.
            String articleId = uri.getPathSegments().get(1);
            count = database.delete("folders", "_id"
                    + "=" + articleId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        }

        // Observers of the URI passed in are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        if(isCollectionUri(uri)){
            return "vnd.android.cursor.dir/vnd.cytaren.folder";
        } else {
            return "vnd.android.cursor.item/vnd.cytaren.folder";
        }
    }

    @Override
    public Uri insert(Uri collectionUri, ContentValues values) {
        if(!isCollectionUri(collectionUri)){
            throw new IllegalArgumentException("Unknown URL " + collectionUri);
        }

        // Verify that all required columns are present
        for(String column : requiredColumns){
            if(!values.containsKey(column)){
                throw new IllegalArgumentException("Missing column: " + column);
            }
        }

        // replace() performs INSERT OR REPLACE, so values whose _id is already stored replace that
        // row instead of failing; it returns -1 on error, which leads to the SQLException below.
        long rowId = database.replace("folders", null, values);
        if(rowId > 0){
            Uri articleUri = ContentUris.withAppendedId(FolderProvider.contentUri, rowId);
            getContext().getContentResolver().notifyChange(collectionUri, null);
            return articleUri;
        } else {
            throw new SQLException("Failed to insert row into " + collectionUri);
        }
    }

    @Override
    public boolean onCreate() {
        // Every other method uses this field, so the provider must be created before any call
        // reaches them.
        database = CytarenDbHelper.getInstance(getContext()).getWritableDatabase();
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("folders");

        // For an item URI, the _id taken from segment 1 is added to the WHERE clause alongside any
        // caller selection.
        if(!isCollectionUri(uri)){
            builder.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
        }

        // An empty or null sortOrder falls back to ascending position.
        if(TextUtils.isEmpty(sortOrder)){
            sortOrder = "position";
        }

        if(projection == null){
            projection = defaultProjection;
        }

        final Cursor cursor = builder.query(database, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Registers for the queried URI, so writes that notify this URI trigger a refresh of the
        // cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        if(isCollectionUri(uri)){
            // On the collection URI, only the caller's selection limits which rows change; a null
            // selection updates every folder.
            count = database.update("folders", values, selection, selectionArgs);
        } else {
            // As in delete, the row's _id comes from segment 1 and the caller's selection is ANDed
            // in parentheses.
            String articleId = uri.getPathSegments().get(1);
            count = database.update("folders", values, "_id" + "="
                    + articleId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                    selectionArgs);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}
