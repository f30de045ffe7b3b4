/*
 * Searches bookmarks either on the server or in the local content provider, and wraps each hit in
 * a SearchResult variant. search picks the path: remote only when a subscription is active and the
 * caller asked for REMOTE, otherwise a title match within one folder. Remote hits are looked up in
 * the provider by id, so stored ones come back with local data and tags while the rest stay
 * NotInDatabase. refreshSearchResults later re-reads stored hits so that edits, moves and
 * deletions show up. Failures of either search are logged and returned as Result.failure rather
 * than thrown.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.net.Uri
import api.ApiComponent as CytarenApi
import app.model.SearchResult.NotInDatabase
import app.model.SearchResult
import app.model.SearchResult.ThumbnailDownloader
import app.support.PreferenceStore
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.fragment.search.SearchSource
import app.logging.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchRepository(
    private val tagsRepository: TagsRepository,
    private val service: CytarenApi,
    private val preferences: PreferenceStore,
    private val contentResolver: ContentResolver,
    articleLocalDataSource: ArticleLocalDataSource
) {

    /**
     * Passes through the local data source's bookmark change stream, whose Unit? values carry no
     * payload of their own.
     */
    val articles: Flow<Unit?> = articleLocalDataSource.getBookmarkChanges()

    suspend fun search(
        folderId: Long,
        searchSource: SearchSource,
        submittedQuery: String
    ): Result<List<SearchResult>> {
        // Both conditions must hold, so an inactive subscription falls back to local search even
        // when REMOTE was requested. folderId is not used on the remote path.
        return if (preferences.isSubscriptionActive && searchSource == SearchSource.REMOTE) {
            remoteSearch(submittedQuery)
        } else {
            localSearch(submittedQuery, folderId)
        }
    }

    private suspend fun localSearch(query: String, folderId: Long): Result<List<SearchResult>> =
        withContext(Dispatchers.IO) {
            try {
                // The query text is bound as a parameter wrapped in % wildcards, so "rust" matches
                // any title containing it. Results are limited to folderId and sorted by title.
                val cursor = contentResolver.query(
                    BookmarkProvider.CONTENT_URI,
                    BookmarkProvider.DEFAULT_PROJECTION,
                    "title LIKE ? AND folder_id = ?",
                    arrayOf("%$query%", "${folderId}"),
                    "title ASC",
                )
                // A null cursor yields an empty list rather than a failure, and use closes the
                // cursor once it has been read.
                val results: List<SearchResult> = cursor?.use {
                    buildList {
                        while (cursor.moveToNext()) {
                            add(
                                SearchResult.Local(
                                    BookmarkProvider.fromCursor(cursor)
                                )
                            )
                        }
                    }
                } ?: emptyList()
                Result.success(results)
            } catch (e: Exception) {
                ExceptionLogger.logSwallowed(e, "SearchRepository", "Error searching for bookmarks in local db: $query")
                Result.failure(e)
            }
        }

    /**
     * Proxy a request for remote search.
     */
    private suspend fun remoteSearch(query: String): Result<List<SearchResult>> =
        withContext(Dispatchers.IO) {
            try {
                // execute() blocks, which is why this runs inside withContext(Dispatchers.IO).
                val response = service.search(query).execute()
                val code = response.code()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // A missing body is read as an empty string. JSONArray then throws
                    // JSONException, which parseSearchResponse turns into an empty list.
                    val bookmarks = parseSearchResponse(responseBody.orEmpty())
                    Result.success(mergeLocalBookmarks(bookmarks))
                } else {
                    // A non-successful status is turned into an exception, so it shares the catch
                    // below and is returned as Result.failure.
                    throw Exception("Search failed with status code: $code, error: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                ExceptionLogger.logSwallowed(e, "SearchRepository", "Error searching for bookmarks")
                Result.failure(e)
            }
        }

    /**
     * Runs one provider query per remote hit on the caller's thread. The output keeps the server's
     * order.
     */
    private fun mergeLocalBookmarks(bookmarks: List<Bookmark>): List<SearchResult> =
        bookmarks.map {
            val uri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, it.bookmarkId.toString())
            val cursor = contentResolver.query(
                uri,
                BookmarkProvider.DEFAULT_PROJECTION, null, null, null
            )

            // If the id is found, the local row and its freshly loaded tags become a
            // ThumbnailDownloader. If there is no cursor or no row, the server copy is kept as
            // NotInDatabase.
            if (cursor != null && cursor.moveToFirst()) {
                val localBookmark = BookmarkProvider.fromCursor(cursor)
                localBookmark.tags = tagsRepository.getTagsForBookmark(it.bookmarkId)
                // No use block wraps this cursor, so each branch closes it before returning.
                cursor.close()
                ThumbnailDownloader(localBookmark)
            } else {
                cursor?.close()
                NotInDatabase(it)
            }
        }

    suspend fun refreshSearchResults(
        results: List<SearchResult>,
        folderId: Long
    ): List<SearchResult> =
        withContext(Dispatchers.IO) {
            // Each stored hit is re-read by id. mapNotNull drops rows that are gone from the
            // provider, and NotInDatabase entries pass through unchanged.
            results.mapNotNull { searchResult ->
                when (searchResult) {
                    // If a local bookmark is no longer in the current folder, or it was deleted in between searches, remove it from the results
                    is SearchResult.Local,
                    is ThumbnailDownloader -> {
                        val bookmarkId = searchResult.bookmark.bookmarkId
                        val uri =
                            Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, bookmarkId.toString())
                        val cursor =
                            contentResolver.query(uri, BookmarkProvider.DEFAULT_PROJECTION, null, null, null)
                        if (cursor != null && cursor.moveToFirst()) {
                            val bookmark = BookmarkProvider.fromCursor(cursor)
                            bookmark.tags = tagsRepository.getTagsForBookmark(bookmarkId)
                            cursor.close()
                            when {
                                // Only Local hits are filtered by folder, because they came from a
                                // folder-scoped search. For example, a Local hit moved from folder
                                // 3 to folder 5 disappears when refreshing with folderId 3, while
                                // a ThumbnailDownloader hit stays.
                                searchResult is SearchResult.Local && bookmark.folderId != folderId -> null
                                searchResult is SearchResult.Local -> SearchResult.Local(bookmark)
                                searchResult is ThumbnailDownloader -> ThumbnailDownloader(
                                    bookmark
                                )

                                else -> null
                            }
                        } else {
                            cursor?.close()
                            null
                        }
                    }

                    is NotInDatabase -> searchResult
                }
            }
        }

    /**
     * Builds Bookmark previews from a top-level JSON array. A malformed document yields an empty
     * list instead of an error.
     */
    private fun parseSearchResponse(json: String): List<Bookmark> {
        try {
            val responseArray = JSONArray(json)
            val bookmarks = mutableListOf<Bookmark>()

            for (i in 0 until responseArray.length()) {
                // Elements that are not JSON objects are skipped rather than failing the whole
                // parse.
                val bookmarkJson = responseArray.get(i) as? JSONObject ?: continue
                val bookmark = Bookmark.fromJsonPreview(bookmarkJson)!!
                bookmarks.add(bookmark)
            }

            return bookmarks.toList()
        } catch (e: JSONException) {
            ExceptionLogger.logSwallowed(e, "SearchRepository", "Error parsing Search JSON response")
            return emptyList()
        }
    }
}
