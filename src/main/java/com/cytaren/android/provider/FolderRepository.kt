/*
 * Reads, observes and changes folders, combining the fixed default folders with user-created ones
 * held by the local data source. Reads run on the IO dispatcher, except the check for user
 * folders. Changes are written locally where this class does so, then handed to FolderTask as
 * background jobs carrying the same values. Reordering turns the given id order into evenly spaced
 * second timestamps, stores them, and sends them as a JSON payload.
 */
package com.cytaren.android.provider

import android.content.Context
import app.articles.FolderTask
import app.logging.ExceptionLogger
import app.model.Folder
import app.support.PreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class FolderRepository internal constructor(
    private val context: Context,
    private val folderLocalDataSource: FolderLocalDataSource,
    private val preferences: PreferenceStore
) {

    suspend fun getUserCreatedFolder(id: Long): Folder? = withContext(Dispatchers.IO) {
        folderLocalDataSource.getFolder(id)
    }

    /**
     * Default folders are checked before user folders, so a default id wins. An unknown id or any
     * exception is logged and yields success with the first default folder, so callers never
     * receive a failed Result.
     */
    suspend fun getAnyFolder(id: Long): Result<Folder> {
        return withContext(Dispatchers.IO) {

            try {
                val staticFolder = Folder.DEFAULT_FOLDERS.firstOrNull { it.id == id }
                if (staticFolder != null) {
                    return@withContext Result.success(staticFolder)
                }
                val userFolder = getUserCreatedFolder(id)
                if (userFolder != null) {
                    return@withContext Result.success(userFolder)
                } else {
                    throw Exception("Folder not found")
                }
            } catch (e: Exception) {
                ExceptionLogger.logSwallowed(e, TAG, "getFolderName Error: " + e)
                return@withContext Result.success(Folder.DEFAULT_FOLDERS.first())
            }
        }
    }

    /**
     * Unlike the other reads, this runs on the caller's thread.
     */
    fun hasUserFolders(): Boolean = folderLocalDataSource.hasFolders()

    suspend fun addFolder(name: String): Boolean = withContext(Dispatchers.IO) {
        FolderTask.enqueueAddFolder(context, name)
    }

    suspend fun deleteFolder(id: Long) {
        withContext(Dispatchers.IO) {
            FolderTask.enqueueDeleteFolder(context, id)
        }
    }

    /**
     * The local row is updated before the job is enqueued, so the change is stored at once; the
     * returned flag is whatever the enqueue call reports.
     */
    suspend fun editFolder( id: Long, name: String, updateUnread: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            folderLocalDataSource.updateFolder(id, name, updateUnread)

            FolderTask.enqueueEditFolder(context, id, name, updateUnread)
        }
    }

    /**
     * Persists a new folder order and enqueues a background sync.
     *
     * Positions are timestamps in seconds, starting (folder count + 6) * 10 minutes
     * before now and spaced 10 minutes apart in the order of [orderedIds].
     */
    fun updateFolderOrder(orderedIds: List<Long>) {
        // An empty list changes nothing and enqueues no job.
        if (orderedIds.isEmpty()) return
        val orderData = buildTimestamps(orderedIds)
        folderLocalDataSource.updatePositions(orderData)
        FolderTask.enqueueReorderFolders(context, orderData.toOrderJson())
    }

    fun observeUserFolders(): Flow<List<Folder>> {
        // Emitting Unit on start delivers the current list before any change. debounce(50) merges
        // bursts of change signals within 50 ms, and each surviving signal re-reads
        // getFoldersToSync on IO.
        return folderLocalDataSource.getFolderChanges()
            .debounce(50)
            .onStart { emit(Unit) }
            .map { folderLocalDataSource.getFoldersToSync() }
            .flowOn(Dispatchers.IO)
    }

    fun setSortOrder(sortOrder: Int) {
        preferences.setFolderSort(sortOrder)
        FolderTask.enqueueSortFolders(context, sortOrder)
    }

    private fun buildTimestamps(ids: List<Long>): List<Pair<Long, Long>> {
        // Start far enough in the past that the last position still lies before now.
        val startTime = System.currentTimeMillis() / 1000L - (ids.size + 6) * 600L
        // Example: three ids at now = 10000 s give start 10000 - 9*600 = 4600 and positions 4600,
        // 5200, 5800.
        return ids.mapIndexed { i, id -> id to (startTime + i * 600L) }
    }

    /**
     * Produces {"order":[{"folder_id":id,"position":seconds},...]} in list order.
     */
    private fun List<Pair<Long, Long>>.toOrderJson(): String {
        val array = JSONArray()
        forEach { (id, order) ->
            array.put(JSONObject().put("folder_id", id).put("position", order))
        }
        return JSONObject().put("order", array).toString()
    }

    companion object {
        private val TAG: String = "FolderRepository"
    }
}
