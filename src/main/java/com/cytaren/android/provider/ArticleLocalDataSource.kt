/*
 * Reads bookmark data through a ContentResolver and turns provider and preference change
 * notifications into Kotlin flows. Bookmark changes come from one shared callbackFlow whose
 * ContentObserver runs on its own HandlerThread. That observer stays registered only while someone
 * subscribes, plus the timeout grace period. Drawer counts use a new callbackFlow for each
 * collector, and every signal triggers a fresh query of all counts on the IO dispatcher. Reading
 * and editing a single article switch to IO on their own.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.content.SharedPreferences
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import app.bookmarks.DrawerCounts
import app.bookmarks.counterKeys
import app.bookmarks.timeout
import app.support.PreferenceStore
import com.cytaren.android.api.model.Bookmark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext

/**
 * Reads and observes bookmark and drawer-count data through the content providers.
 */
class ArticleLocalDataSource(
    private val resolver: ContentResolver,
    private val preferences: PreferenceStore,
) {

    /**
     * Backs the shared flow below; the SupervisorJob keeps one failing child from cancelling the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * shareIn with WhileSubscribed registers the observer when the first subscriber arrives and
     * removes it once the last one has been gone for the timeout; with no replay, a late
     * subscriber sees no earlier signal.
     */
    private val bookmarkChanges: Flow<Unit> =
        callbackFlow {
            // Observer callbacks are delivered on this thread's looper rather than the main
            // thread; awaitClose quits the thread.
            val handlerThread = HandlerThread("ArticleLocalDataSource").apply { start() }
            val handler = Handler(handlerThread.looper)

            val observer = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    // The signal carries no payload, so receivers must re-read whatever data they
                    // need.
                    trySend(Unit)
                }
            }

            // Passing true also delivers changes for per-bookmark URIs below CONTENT_URI.
            resolver.registerContentObserver(BookmarkProvider.CONTENT_URI, true, observer)

            awaitClose {
                resolver.unregisterContentObserver(observer)
                handlerThread.quitSafely()
            }
        }
            .shareIn(scope, SharingStarted.WhileSubscribed(timeout.inWholeMilliseconds))

    /**
     * Updates a saved article's title and description in its local row and
     * logs whether a row was changed.
     */
    suspend fun editSavedArticle(bookmarkId: Long, title: String, description: String) =
        withContext(Dispatchers.IO) {
            val values = ContentValues().apply {
                put("title", title)
                put("description", description)
            }
            // update returns the number of rows changed, so 0 means no row matched this id.
            val affected = resolver.update(
                BookmarkProvider.buildBookmarkUri(bookmarkId),
                values,
                null,
                null,
            )
            if (affected == 0) {
                Log.e("ArticleLocalDataSource", "Failed to update article locally: $bookmarkId, title: $title, description: $description")
            } else {
                Log.d("ArticleLocalDataSource", "Article updated locally: $bookmarkId, title: $title, description: $description")
            }
        }

    /**
     * Both a null cursor and an empty cursor become a failed Result holding
     * NoBookmarkFoundException instead of a thrown exception.
     */
    suspend fun getArticle(bookmarkId: Long): Result<Bookmark> =
        runCatching {
            withContext(Dispatchers.IO) {
                val cursor = resolver.query(
                    BookmarkProvider.buildBookmarkUri(bookmarkId),
                    BookmarkProvider.DEFAULT_PROJECTION,
                    null,
                    null,
                    null,
                ) ?: throw NoBookmarkFoundException(bookmarkId)
                // use closes the cursor on both paths, including when it throws.
                cursor.use {
                    if (it.moveToFirst()) {
                        BookmarkProvider.fromCursor(it)
                    } else {
                        throw NoBookmarkFoundException(bookmarkId)
                    }
                }
            }
        }

    /**
     * Emits whenever bookmark data changes.
     */
    fun getBookmarkChanges(): Flow<Unit> = bookmarkChanges

    /**
     * Unlike bookmarkChanges, this flow is not shared, so each collector gets its own thread,
     * observer and queries.
     */
    fun observeDrawerCounts(): Flow<DrawerCounts> = callbackFlow {
        val handlerThread = HandlerThread("ArticleLocalDataSource-counts").apply { start() }
        val handler = Handler(handlerThread.looper)
        // One observer is registered on four URIs, so the single unregister in awaitClose removes
        // it from all of them.
        val observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                trySend(Unit)
            }
        }

        resolver.registerContentObserver(BookmarkProvider.CONTENT_URI, true, observer)
        resolver.registerContentObserver(HighlightProvider.highlightsUri, true, observer)
        resolver.registerContentObserver(HighlightProvider.allUri, true, observer)
        resolver.registerContentObserver(FolderProvider.contentUri, true, observer)

        // Count-header preference changes.
        val sharedPrefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key in counterKeys) trySend(Unit)
        }
        // Unread, liked and archive counts come from preferences rather than providers, which is
        // why changes to those keys must also emit.
        preferences.registerListener(sharedPrefListener)

        // Emit once immediately
        trySend(Unit)

        awaitClose {
            resolver.unregisterContentObserver(observer)
            preferences.unregisterListener(sharedPrefListener)
            handlerThread.quitSafely()
        }
    }.map { queryDrawerCounts() }.flowOn(Dispatchers.IO)

    /**
     * Runs the queries once for each signal from the map step above, on IO because of flowOn.
     */
    private fun queryDrawerCounts(): DrawerCounts {
        val bookmarkCountsByFolderId = hashMapOf<Long, Int>()
        var starredCount = 0
        var videoCount = 0

        resolver.query(
            BookmarkProvider.CONTENT_URI,
            arrayOf(
                "folder_id",
                "starred",
                "is_video",
            ),
            null,
            null,
            null,
        )?.use {
            val folderIdColumn = it.getColumnIndexOrThrow("folder_id")
            val starredColumn = it.getColumnIndexOrThrow("starred")
            val videoColumn = it.getColumnIndexOrThrow("is_video")
            while (it.moveToNext()) {
                val fid = it.getLong(folderIdColumn)
                // Rows (folder 5, starred "1", video 1) and (folder -2, "0", video 1) give {5:1,
                // -2:1}, starred 1 and video 1, because the second video is skipped.
                bookmarkCountsByFolderId[fid] = (bookmarkCountsByFolderId[fid] ?: 0) + 1
                // starred is read as a string and only "1" counts.
                if (it.getString(starredColumn) == "1") starredCount++
                // Videos in folder -2 are left out of the video count
                if (it.getInt(videoColumn) != 0 &&
                    fid != -2L
                ) {
                    videoCount++
                }
            }
        }

        // Only the row count is used, so a null projection is enough; a null cursor gives 0.
        val highlightCount = resolver.query(
            HighlightProvider.allUri,
            null,
            null,
            null,
            null,
        )?.use { it.count } ?: 0

        return DrawerCounts(
            bookmarkCountsByFolderId,
            starredCount,
            videoCount,
            highlightCount,
            preferences.getUnreadCount(),
            preferences.getLikedCount(),
            preferences.getArchiveCount(),
            queryFolderCounts(),
        )
    }

    /**
     * Reads each folder's `count` column. Returns only non-negative counts.
     */
    private fun queryFolderCounts(): Map<Long, Int> {
        val result = HashMap<Long, Int>()
        resolver.query(
            FolderProvider.contentUri,
            arrayOf("_id", "count"),
            "\"count\" >= 0", // double quotes, not single — single quotes would make it a string literal
            null,
            null,
        )?.use {
            val idColumn = it.getColumnIndexOrThrow("_id")
            val countColumn = it.getColumnIndexOrThrow("count")
            while (it.moveToNext()) {
                result[it.getLong(idColumn)] = it.getInt(countColumn)
            }
        }
        return result
    }
}
