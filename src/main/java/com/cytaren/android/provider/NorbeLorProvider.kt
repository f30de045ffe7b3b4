/*
 * Serves the bookmark_tags table, which links articles to tags, through a content provider, and
 * builds raw SQL and ContentValues for callers that work with those links. The provider opens one
 * writable database in onCreate and uses it for every later call. A UriMatcher splits URIs into
 * the collection path and a numeric single-row path; query, update and delete add an _id filter
 * for the latter. Update, delete and a successful insert notify observers on the URI they were
 * given.
 */
package com.cytaren.android.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.text.TextUtils
import app.logging.ExceptionLogger
import com.cytaren.android.api.model.Tag
import app.storage.CytarenDbHelper

class NorbeLorProvider : ContentProvider() {

    private lateinit var cytarenDatabaseHelper: CytarenDbHelper
    private lateinit var database: SQLiteDatabase

    override fun onCreate(): Boolean {
        cytarenDatabaseHelper = context!!.let { CytarenDbHelper.getInstance(it) }
        database = cytarenDatabaseHelper.writableDatabase
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val builder = SQLiteQueryBuilder()
        builder.tables = "bookmark_tags"

        // Any URI that isn't the collection pattern, even an unmatched one, is treated as a single
        // row keyed by its second path segment, so bookmarkTags/7 adds _id=7.
        val singleItem = !isCollectionUri(uri)
        if (singleItem) {
            builder.appendWhere("_id=" + uri.pathSegments[1])
        }

        // With no sort order, rows are ordered by time; with no projection, all four known columns
        // are returned.
        val orderBy = if (sortOrder.isNullOrEmpty()) "time" else sortOrder
        val fetchColumns = if (projection.isNullOrEmpty()) DEFAULT_PROJECTION else projection

        val cursor = builder.query(database, fetchColumns, selection, selectionArgs, null, null, orderBy)
        // Lets observers of this URI re-query when the write methods below call notifyChange on
        // it.
        cursor.setNotificationUri(context?.contentResolver, uri)
        return cursor
    }

    override fun getType(uri: Uri): String {
        return if (isCollectionUri(uri)) {
            "vnd.android.cursor.dir/vnd.cytaren.norbeLor"
        } else {
            "vnd.android.cursor.item/vnd.cytaren.norbeLor"
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Only the collection URI is accepted, and values must hold all four required columns;
        // null values fail at the first check.
        require(isCollectionUri(uri)) { "Unknown URL $uri" }
        for (requiredColumn in REQUIRED_COLUMNS) {
            require(values!!.containsKey(requiredColumn)) { "Missing column: $requiredColumn" }
        }

        try {
            // Conflicting rows are replaced rather than rejected; a negative row id or any SQLite
            // error is logged and returns Uri.EMPTY without notifying.
            val result = database.replaceOrThrow("bookmark_tags", null, values)

            if (result < 0) {
                throw SQLiteException("Error Inserting NorbeLor")
            }

            val newUri = ContentUris.withAppendedId(NorbeLorProvider.CONTENT_URI, result)
            context?.contentResolver?.notifyChange(uri, null)
            return newUri
        } catch (e: SQLiteException) {
            ExceptionLogger.logSwallowed(e, "NorbeLorProvider", "Error Inserting NorbeLor")
            return Uri.EMPTY
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        val rows = if (isCollectionUri(uri)) {
            database.update("bookmark_tags", values, selection, selectionArgs)
        } else {
            val id = uri.pathSegments[1]
            // The caller's selection is ANDed after the id, e.g. bookmarkTags/7 with tag_id=?
            // gives _id=7 AND (tag_id=?).
            val where = "_id=$id" + if (!TextUtils.isEmpty(selection)) " AND ($selection)" else ""
            database.update("bookmark_tags", values, where, selectionArgs)
        }
        context?.contentResolver?.notifyChange(uri, null)
        return rows
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val rows = if (isCollectionUri(uri)) {
            database.delete("bookmark_tags", selection, selectionArgs)
        } else {
            val id = uri.pathSegments[1]
            val where = "_id=$id" + if (!TextUtils.isEmpty(selection)) " AND ($selection)" else ""
            database.delete("bookmark_tags", where, selectionArgs)
        }
        context?.contentResolver?.notifyChange(uri, null)
        return rows
    }

    private fun isCollectionUri(uri: Uri): Boolean {
        return URI_MATCHER.match(uri) == URI_COLLECTION
    }

    companion object {
        private const val PROVIDER_NO_SLASH = "com.cytaren.android.provider.NorbeLorProvider"
        private const val PATH_BOOKMARK_TAGS = "bookmarkTags"

        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://$PROVIDER_NO_SLASH/$PATH_BOOKMARK_TAGS")

        private const val URI_COLLECTION = 1
        private const val URI_SINGLE = 2
        private val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(PROVIDER_NO_SLASH, PATH_BOOKMARK_TAGS, URI_COLLECTION)
            addURI(PROVIDER_NO_SLASH, "$PATH_BOOKMARK_TAGS/#", URI_SINGLE)
        }

        private val DEFAULT_PROJECTION = arrayOf("_id", "article_id", "tag_id", "time")
        private val REQUIRED_COLUMNS = arrayOf("_id", "article_id", "tag_id", "time")

        fun selectTagsForArticle(articleId: Long): String {
            // Selects every tag column under the t alias for tags linked to one article; articleId
            // is a Long, so it goes in as a plain number.
            return "SELECT ${TagProvider.tagColumns.map { "t.$it" }.joinToString(", ")} FROM tags t INNER JOIN bookmark_tags bt ON t._id = bt.tag_id WHERE bt.article_id = $articleId"
        }

        fun selectBookmarksForTag(tagId: String, orderBy: String): String {
            val bookmarkColumns = BookmarkProvider.FULL_PROJECTION.map { "b.$it" }.joinToString(", ")
            val formattedOrder = formatOrderBy(orderBy)
            // tagId is parsed to a Long first, so a non-numeric id throws NumberFormatException;
            // deleted highlights are not counted, and COALESCE gives 0 to bookmarks without
            // highlights.
            return "SELECT $bookmarkColumns, COALESCE(hc.highlight_count, 0) AS highlight_count FROM bookmarks b INNER JOIN bookmark_tags bt ON b._id = bt.article_id LEFT JOIN (SELECT article_id, COUNT(_id) AS highlight_count FROM highlights WHERE is_deleted != 1 GROUP BY article_id) hc ON b._id = hc.article_id WHERE bt.tag_id = ${tagId.toLong()} ORDER BY $formattedOrder"
        }

        // Prefixes each ordering term with the bookmarks alias, except terms starting with a parenthesis.
        fun formatOrderBy(orderBy: String): String {
            // e.g. "time DESC, (title) ASC" becomes "b.time DESC, (title) ASC".
            return orderBy.split(",")
                .map { it.trim() }
                .map { term -> if (term.startsWith("(")) term else "b.$term" }
                .joinToString(", ")
        }

        fun highlightCountSubquery(): String {
            // Correlated with the unaliased bookmarks table, so it fits only queries naming that
            // table; with GROUP BY, an article without live highlights gets NULL, not 0.
            return "(SELECT COUNT(_id) FROM highlights h WHERE h.is_deleted != 1 AND h.article_id = bookmarks._id GROUP BY (h.article_id) ) as highlight_count"
        }

        fun createValues(tag: Tag, tagId: Long, articleId: Long): ContentValues {
            return ContentValues().apply {
                // _id is the article and tag ids as text, e.g. article 5 and tag 3 give "5, 3", so
                // one pair always yields the same _id.
                put("_id", "$articleId, $tagId")
                put("tag_id", tagId)
                put("article_id", articleId)
                put("time", tag.time)
            }
        }

        fun createValuesForArticle(tag: Tag, articleId: Long): ContentValues {
            return ContentValues().apply {
                put("_id", "$articleId, ${tag.id}")
                put("tag_id", tag.id)
                put("article_id", articleId)
                put("time", tag.time)
            }
        }

        fun dirtyValues(): ContentValues {
            return ContentValues().apply { put("is_dirty", 1) }
        }
    }
}
