/*
 * Loads, refreshes and removes saved bookmarks using on-disk article files, an in-memory text
 * cache, a remote content source and the bookmark content provider. Reads try the local file, then
 * the cache, then the network, and report problems as Result failures rather than throwing. Row
 * changes go through the ContentResolver, and each public suspend call runs its work on the IO
 * dispatcher.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.BaseColumns._ID
import app.articles.ArticleActionTask
import app.articles.BookmarkContentTask
import app.bookmarks.BookmarkContentRepository
import kotlinx.coroutines.Dispatchers
import com.cytaren.android.R
import app.cache.ArticleFiles
import app.cache.FileUtilsKt
import app.storage.TextMemoryCache
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.support.PreferenceStore
import java.io.File

class BookmarkRepository(
        private val context: Context,
        private val bookmarkRemoteSource: BookmarkContentRepository,
        private val preferences: PreferenceStore,
        private val contentResolver: ContentResolver
) {
    /**
     * If a local file is found, its content is the answer; the cache and the download are tried
     * only when that file is missing, and a failed download's Result is returned unchanged.
     */
    suspend fun getBookmarkHtml(bookmarkId: Long): Result<String> = withContext(Dispatchers.IO) {
        val file = getBookmarkFile(bookmarkId).getOrElse { error ->
            if (error !is NoBookmarkFoundInDatabaseException) {
                // Any other error from getBookmarkFile becomes this generic failure, so its
                // original exception is not passed on.
                return@withContext Result.failure(IllegalStateException("Unknown error"))
            }

            // No local file: fall back to the cache, then to the server
            val fromCache = TextMemoryCache.getInstance().getText(bookmarkId)

            return@withContext if (fromCache != null) {
                Result.success(fromCache)
            } else {
                downloadBookmarkHtml(bookmarkId)
            }
        }

        val html = FileUtilsKt.readFile(file)

        // A file that exists but reads back blank is a failure, with no fallback to the cache or
        // the network.
        if (html.isBlank()) {
            return@withContext Result.failure(UnableToReadBookmarkException("Not able to read html from file"))
        }

        return@withContext Result.success(html)
    }

    /**
     * getBookmarkHtml for Java callers that wait for it; throws when the HTML can't be had.
     */
    fun getHtml(bookmarkId: Long): String = runBlocking { getBookmarkHtml(bookmarkId).getOrThrow() }

    /**
     * Changes only the download_status column of that bookmark's row and returns the updated row
     * count.
     */
    suspend fun setDownloadStatus(bookmarkId: Long, status: Int) = withContext(Dispatchers.IO) {
        val contentUri = BookmarkProvider.buildBookmarkUri(bookmarkId)
        val values =  ContentValues()
        values.put("download_status", status)
        contentResolver.update(contentUri,values, null, null)
    }

    private suspend fun downloadBookmarkHtml(bookmarkId: Long): Result<String> = withContext(Dispatchers.IO) {
        // runCatching turns any exception from the fetch into a failed Result.
        runCatching { bookmarkRemoteSource.fetchBookmarkHtml(bookmarkId) }
    }

    private suspend fun getBookmarkFile(bookmarkId: Long): Result<File> = withContext(Dispatchers.IO) {
        try {
            val file = ArticleFiles.getStorageArticleDir(context, bookmarkId)

            // A missing directory is the only case getBookmarkHtml treats as a cue to fall back.
            if (file.exists()) {
                Result.success(file)
            } else {
                Result.failure(NoBookmarkFoundInDatabaseException("No bookmark found in database with id $bookmarkId"))
            }

        } catch (e: Exception) {
            e.toString()
            Result.failure(e)
        }
    }

    private suspend fun setDescription(bookmarkId: Long, description: String) = withContext(Dispatchers.IO) {

        val uri: Uri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI,bookmarkId.toString())
        val values =  ContentValues()
        values.put("description", description)
        contentResolver.update(uri,values, null, null)
    }

    suspend fun redownloadBookmark(bookmarkId: Long, originalDescription: String?) = withContext(Dispatchers.IO) {
        val new_description = context.getString(R.string.bookmarks_downloading_placeholder)

        // The queued task receives the original description, and only afterwards is the stored
        // description replaced by the placeholder string.
        BookmarkContentTask.enqueueContentWithPriority(
                context,
                bookmarkId,
                originalDescription
        )

        setDescription(bookmarkId, new_description)
    }

    suspend fun deleteBookmark(bookmarkId: Long): Result<Long> = withContext(Dispatchers.IO) {
        try {
            // The steps have no rollback: if a later step throws, the earlier ones stay done and a
            // failure is returned.
            ArticleActionTask.delete2(context, bookmarkId)
            contentResolver.delete(BookmarkProvider.CONTENT_URI, _ID + " = ?", arrayOf(bookmarkId.toString()))

            preferences.incrementSignificantEvents()

            // Remove the bookmark's downloaded files
            val dir = ArticleFiles.INSTANCE.getArticleDir(context, bookmarkId)
            // Only the entries directly inside the directory are deleted, not the directory
            // itself; a null listFiles result skips the loop.
            if (dir.exists()) {
                dir.listFiles()?.forEach {
                    FileUtilsKt.deleteFile(it)
                }
            }
            Result.success(bookmarkId)
        }catch (e: Exception){
            e.toString()
            Result.failure(e)
        }
    }
}
