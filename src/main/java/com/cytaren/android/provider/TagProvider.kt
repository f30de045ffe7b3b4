/*
 * Exposes the local tags table to the app through a content provider backed by SQLite. URIs either
 * address the whole table or a single row by numeric id. A by_bookmark path is handled only by
 * query, which runs raw SQL supplied by NorbeLorProvider. Each write notifies observers of the URI
 * it was given, and query cursors register for change notifications on their URI. The companion
 * converts between Tag objects, ContentValues and cursors, and onCreate must run first because it
 * opens the database that every other method uses.
 */
package com.cytaren.android.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.text.TextUtils
import com.cytaren.android.api.model.Tag
import app.storage.CytarenDbHelper

class TagProvider : ContentProvider() {

    companion object {
        @JvmField
        val tagsUri = Uri.parse("content://com.cytaren.android.provider.TagProvider/tags")

        /**
         * Base for getByBookmarkUriFor and the notification URI of every by-bookmark cursor,
         * whatever bookmark id was asked for.
         */
        val byBookmarkUri = Uri.parse("content://com.cytaren.android.provider.TagProvider/tags/by_bookmark")

        /**
         * Default projection when query gets a null or empty one.
         */
        val tagColumns = arrayOf("_id", "tag_id", "name", "slug", "count", "time", "hash")

        /**
         * Code 1 is the whole table and code 2 is one row, where "#" matches only a numeric
         * segment.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.cytaren.android.provider.TagProvider", "tags", 1)
            addURI("com.cytaren.android.provider.TagProvider", "tags/#", 2)
        }

        /**
         * Omits _id so SQLite assigns the row id; insert rejects values missing any of these.
         */
        private val requiredInsertColumns = arrayOf("tag_id", "name", "slug", "count", "time", "hash")

        /**
         * For example, 42 gives .../tags/by_bookmark/42, whose last segment query reads as the
         * bookmark id.
         */
        fun getByBookmarkUriFor(articleId: Long): Uri = Uri.parse("$byBookmarkUri/$articleId")

        fun getTagUri(tagId: Long): Uri = Uri.parse("$tagsUri/$tagId")

        /**
         * Uses the default "_id" column, so the Tag's id is the local row id rather than tag_id.
         */
        fun tagFromCursorById(cursor: Cursor): Tag {
            return tagFromCursor(cursor)
        }

        fun tagFromCursor(cursor: Cursor, idColumnName: String = "_id"): Tag = Tag(
            cursor.getLong(cursor.getColumnIndexOrThrow(idColumnName)),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getString(cursor.getColumnIndexOrThrow("slug")),
            cursor.getInt(cursor.getColumnIndexOrThrow("count")),
            cursor.getLong(cursor.getColumnIndexOrThrow("time")),
            cursor.getString(cursor.getColumnIndexOrThrow("hash")),
        )

        /**
         * tag.id goes into tag_id, not _id, so only tagFromTagIdCursor reads it back as the Tag's
         * id.
         */
        fun toContentValues(tag: Tag) = ContentValues().apply {
            put("tag_id", tag.id)
            put("name", tag.name)
            put("slug", tag.slug)
            put("count", tag.count)
            put("time", tag.time)
            put("hash", tag.hash)
        }

        fun tagFromTagIdCursor(cursor: Cursor): Tag = Tag(
            id = cursor.getLong(cursor.getColumnIndexOrThrow("tag_id")),
            name = cursor.getString(cursor.getColumnIndexOrThrow("name")),
            slug = cursor.getString(cursor.getColumnIndexOrThrow("slug")),
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count")),
            time = cursor.getLong(cursor.getColumnIndexOrThrow("time")),
            hash = cursor.getString(cursor.getColumnIndexOrThrow("hash")),
        )
    }

    private lateinit var database: SQLiteDatabase
    private lateinit var cytarenDatabaseHelper: CytarenDbHelper

    /**
     * Only code 1 counts, so code 2 and unmatched URIs both take the single-row branches.
     */
    private fun isTagsUri(uri: Uri): Boolean {
        return uriMatcher.match(uri) == 1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val rowCount: Int = if (isTagsUri(uri)) {
            database.delete("tags", selection, selectionArgs)
        } else {
            // The row id is the second path segment, so tags/7 gives "_id=7". Any caller selection
            // is ANDed in parentheses, which keeps an OR inside it limited to that row.
            database.delete(
                "tags",
                "_id=${uri.pathSegments[1]}${if (TextUtils.isEmpty(selection)) "" else " AND ($selection)"}",
                selectionArgs
            )
        }
        // Observers are notified even when no row was deleted.
        context?.contentResolver?.notifyChange(uri, null)
        return rowCount
    }

    override fun getType(uri: Uri): String {
        return if (isTagsUri(uri)) {
            "vnd.android.cursor.dir/vnd.cytaren.tag"
        } else {
            "vnd.android.cursor.item/vnd.cytaren.tag"
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (isTagsUri(uri)) {
            for (columnName in requiredInsertColumns) {
                // A null values map fails here on the first check, before any write.
                require(values!!.containsKey(columnName)) { "Missing column: $columnName" }
            }
            // replace is INSERT OR REPLACE, so a row conflicting on a unique constraint is
            // replaced instead of failing.
            val rowId = database.replace("tags", null, values)
            // replace returns -1 on error, and SQLite row ids start at 1.
            if (rowId > 0) {
                // Row 12 gives tags/12, the same URI getTagUri(12) builds.
                val articleUri = ContentUris.withAppendedId(tagsUri, rowId)
                context?.contentResolver?.notifyChange(uri, null)
                return articleUri
            }
            throw SQLException("Failed to insert row into $uri")
        } else {
            throw IllegalArgumentException("Unknown URL $uri")
        }
    }

    override fun onCreate(): Boolean {
        cytarenDatabaseHelper = CytarenDbHelper.getInstance(context!!)
        // The one writable connection is kept for the provider's lifetime.
        database = cytarenDatabaseHelper.writableDatabase
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        // Checked before the matcher, which has no by_bookmark pattern. Projection, selection and
        // sort order are ignored here, and a non-numeric last segment makes toLong throw.
        if (uri.pathSegments.contains("by_bookmark")) {
            return uri.lastPathSegment?.let { bookmarkId ->
                database.rawQuery(NorbeLorProvider.selectTagsForArticle(bookmarkId.toLong()), null).apply {
                    setNotificationUri(context?.contentResolver, byBookmarkUri)
                }
            }
        }

        val sqLiteQueryBuilder = SQLiteQueryBuilder().apply {
            tables = "tags"
            if (!isTagsUri(uri)) {
                // Limits the query to the row named by the second path segment.
                appendWhere("_id=${uri.pathSegments[1]}")
            }
        }

        // Without a sort order, rows come back by name, case-insensitively, in ascending order.
        return sqLiteQueryBuilder.query(
            database,
            if (projection.isNullOrEmpty()) tagColumns else projection,
            selection,
            selectionArgs,
            null,
            null,
            if (sortOrder.isNullOrEmpty()) {
                "name COLLATE NOCASE ASC"
            } else {
                sortOrder
            },
        ).apply {
            // Lets the cursor refresh when a write notifies this URI.
            setNotificationUri(context?.contentResolver, uri)
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        // Follows the same single-row rule as delete, and notifies even when zero rows change.
        val rowCount: Int = if (isTagsUri(uri)) {
            database.update("tags", values, selection, selectionArgs)
        } else {
            database.update(
                "tags",
                values,
                "_id=${uri.pathSegments[1]}${if (TextUtils.isEmpty(selection)) "" else " AND ($selection)"}",
                selectionArgs,
            )
        }
        context?.contentResolver?.notifyChange(uri, null)
        return rowCount
    }
}
