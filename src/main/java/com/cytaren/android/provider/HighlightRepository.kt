/*
 * Reads highlights through the content resolver and offers both a shared, self-refreshing flow and
 * one-shot suspend lookups. A content observer pushes change signals into a callback flow. Each
 * signal, plus one initial signal, triggers a full re-query, and shareIn multicasts the latest
 * list to all collectors, replaying one value. The observer and its handler thread live only while
 * the shared flow has subscribers, plus the stop timeout. One-shot lookups run on the IO
 * dispatcher and query specific URIs directly, bypassing the shared flow.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import com.cytaren.android.api.model.Highlight
import app.support.CursorKt.queryToList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import app.bookmarks.RefreshDelayConstants

class HighlightRepository(
    private val context: Context,
    private val contentResolver: ContentResolver,
) {
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cold until collected: each collection registers a fresh observer on a new handler thread.
     * When collection ends, awaitClose unregisters it and stops the thread.
     */
    private val changes: Flow<Unit> = callbackFlow {
        val handlerThread = HandlerThread("HighlightRepository").apply { start() }
        val handler = Handler(handlerThread.looper)
        val observer = HighlightObserver(handler, this)

        // Passing true also notifies for descendant URIs, so changes beneath allUri send signals
        // too.
        contentResolver.registerContentObserver(HighlightProvider.allUri, true, observer)

        awaitClose {
            contentResolver.unregisterContentObserver(observer)
            handlerThread.quitSafely()
        }
    }

    // Emits once up front so subscribers get the current highlights before any change arrives.
    private val highlights: Flow<List<Highlight>> = changes
        .onStart { emit(Unit) }
        .map { queryHighlights() }
        .shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(RefreshDelayConstants.getRefreshDelayMillis()),
            replay = 1,
        )

    fun getHighlights(): Flow<List<Highlight>> = highlights

    suspend fun getHighlightsForBookmark(bookmarkId: Long): List<Highlight> = withContext(Dispatchers.IO) {
        queryToList(
            {
                contentResolver.query(
                    HighlightProvider.buildHighlightsUri(bookmarkId),
                    HighlightProvider.defaultProjection,
                    null,
                    null,
                    null,
                )
            },
            HighlightProvider::fromCursor,
        )
    }

    /**
     * Tries apiId, then highlightId, then localId, and stops at the first one that yields a
     * non-empty hash. Null or non-positive ids and empty localIds are skipped. For example,
     * apiId=0, highlightId=7 queries by highlight id 7 first. Query errors and the not-found case
     * both come back as Result.failure.
     */
    suspend fun resolveHighlightHash(apiId: Long?, highlightId: Long?, localId: String?): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val hashFromApiId = apiId?.takeIf { it > 0 }?.let {
                    readHighlightHash(HighlightProvider.buildHighlightByApiIdUri(it))
                }
                val hashFromHighlightId = hashFromApiId
                    ?: highlightId?.takeIf { it > 0 }?.let {
                        readHighlightHash(HighlightProvider.buildHighlightUri(it))
                    }
                val hashFromLocalId = hashFromHighlightId
                    ?: localId?.takeIf { it.isNotEmpty() }?.let {
                        readHighlightHash(HighlightProvider.buildHighlightByLocalIdUri(it))
                    }
                hashFromLocalId
                    ?: throw IllegalStateException(
                        "Highlight not found for apiId=$apiId highlightId=$highlightId localId=$localId"
                    )
            }
        }

    /**
     * Re-runs on every change signal, reading all rows newest first by time.
     */
    private fun queryHighlights(): List<Highlight> = queryToList(
        {
            contentResolver.query(
                HighlightProvider.allUri,
                HighlightProvider.fullProjection,
                null,
                null,
                "time DESC",
            )
        },
        ::toHighlight,
    )

    private fun toHighlight(cursor: Cursor): Highlight = HighlightProvider.fromCursor(cursor, true)

    /**
     * Returns null when there is no cursor, no row, no highlight_hash column, or a null or empty
     * value. Only the first row is read.
     */
    private fun readHighlightHash(uri: Uri): String? {
        val cursor = contentResolver.query(
            uri,
            arrayOf("highlight_hash"),
            null,
            null,
            null,
        ) ?: return null

        return cursor.use {
            if (!it.moveToFirst()) {
                return@use null
            }
            val index = it.getColumnIndex("highlight_hash")
            if (index < 0) {
                return@use null
            }
            it.getString(index)?.takeIf { value -> value.isNotEmpty() }
        }
    }
}
