package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import app.bookmarks.RefreshDelayConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn
import app.model.Folder

/**
 * Local persistence layer for folder data.
 *
 * Wraps [FolderProvider] for CRUD operations and uses
 * [ContentObserver] to expose reactive folder change events
 * across process boundaries.
 */
internal class FolderLocalDataSource(
    private val contentResolver: ContentResolver
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * All collectors share one observer and thread. It stays registered for the refresh delay
     * after the last collector leaves, and with replay 0 late collectors see no earlier changes.
     */
    private val folderChanges: SharedFlow<Unit> = callbackFlow {
        val observerThread = HandlerThread("FolderLocalDataSource").apply { start() }
        val observerHandler = Handler(observerThread.looper)
        val observer = object : ContentObserver(observerHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Formats the uri without using the result
                uri.toString()
                // trySend never blocks the handler thread. If the buffer is full the signal is
                // dropped, which loses nothing since every emission is the same Unit.
                trySend(Unit)
            }
        }
        // Descendant notifications are on, so updates to per-folder URIs such as CONTENT_URI/id
        // also trigger.
        contentResolver.registerContentObserver(
            FolderProvider.contentUri, true, observer
        )
        // Changes made before the observer was registered reach the first collector this way.
        trySend(Unit)
        awaitClose {
            contentResolver.unregisterContentObserver(observer)
            // The observer is unregistered first so no new callbacks are queued. The looper then
            // finishes already-posted ones before the thread ends.
            observerThread.quitSafely()
        }
    }.shareIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(RefreshDelayConstants.getRefreshDelayMillis()),
        replay = 0
    )

    // --- CRUD operations delegating to FolderProvider ---

    fun getFolder(folderId: Long): Folder? {
        val cursor = contentResolver.query(
            FolderProvider.contentUri,
            FolderProvider.defaultProjection,
            "_id = ?",
            arrayOf(folderId.toString()),
            null
        )
        return cursor?.use { c ->
            if (c.moveToFirst()) FolderProvider.fromCursor(c) else null
        }
    }

    fun updateFolder(folderId: Long, folderName: String, syncToMobile: Boolean) {
        val uri = Uri.withAppendedPath(FolderProvider.contentUri, folderId.toString())
        val values = FolderProvider.buildValues(folderId, folderName, syncToMobile)
        contentResolver.update(uri, values, null, null)
    }

    /**
     * Update the position of folders in the local provider.
     *
     * Each pair is `(folderId, newPosition)`; every folder is
     * updated with its own call.
     */
    fun updatePositions(positioned: List<Pair<Long, Long>>) {
        // This is not atomic: a failure midway leaves earlier positions written, and observers may
        // fire once per folder.
        positioned.forEach { (folderId, pos) ->
            val uri = Uri.withAppendedPath(FolderProvider.contentUri, folderId.toString())
            val values = ContentValues().apply {
                put("position", pos)
            }
            contentResolver.update(uri, values, null, null)
        }
    }

    fun hasFolders(): Boolean {
        val cursor = contentResolver.query(
            FolderProvider.contentUri,
            arrayOf("_id"),
            null, null, null
        )
        return cursor?.use { it.moveToFirst() } ?: false
    }

    fun getFoldersToSync(): List<Folder> {
        val cursor = contentResolver.query(
            FolderProvider.contentUri,
            FolderProvider.defaultProjection,
            "sync_to_mobile=? AND pending_status != ?",
            arrayOf("1", "-1"),
            null
        ) ?: return emptyList()
        return cursor.use { c -> c.readFolders() }
    }

    /**
     * A shared flow that emits [Unit] whenever any
     * folder in the [FolderProvider] is created,
     * updated, or deleted from any process.
     *
     * The flow starts a [HandlerThread] keyed to
     * `"FolderLocalDataSource"` when collected,
     * and shuts it down via [HandlerThread.quitSafely]
     * when the subscriber drops (via [awaitClose]).
     *
     * [callbackFlow] is used to bridge the
     * [ContentObserver] callback API to a
     * [SharedFlow] so that multiple collectors
     * share the same underlying observer thread.
     */
    fun getFolderChanges(): SharedFlow<Unit> {
        return folderChanges
    }
}

/**
 * Reading starts from the cursor's current position, so it must sit before the first row, as a
 * fresh query cursor does.
 */
private fun Cursor.readFolders(): List<Folder> {
    val results = ArrayList<Folder>(count)
    while (moveToNext()) {
        results.add(FolderProvider.fromCursor(this))
    }
    return results
}
