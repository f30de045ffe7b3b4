/*
 * Wipes the app's local data for two flows, each running on the IO dispatcher and catching any
 * exception, which is logged and returned as a failed Result. Logout clears tasks,
 * content-provider rows, the database, stored files, all preferences and WebView data. Redownload
 * resets only the etag, clears rows, files and tasks, then queues a full redownload. Steps run in
 * a fixed order with no rollback, so a failure leaves earlier steps done and later ones skipped.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import app.articles.RedownloadAllTask
import app.logging.ExceptionLogger
import app.support.PreferenceStore
import task.TaskManager
import kotlinx.coroutines.Dispatchers
import com.cytaren.android.database.AppDatabase
import kotlinx.coroutines.withContext
import app.cache.StorageRoots

class DatabaseRepository(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val contentResolver: ContentResolver,
    private val appDatabase: AppDatabase
) {

    companion object {

        private const val LOG_TAG: String = "DatabaseRepository"
    }

    suspend fun onLogout(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            clearStorage()
            deleteProviderRows()
            clearAppDatabase()
            clearStoredFiles()
            clearPreferenceState()
            clearWebStorage()
            Result.success(true)
        } catch (e: Exception) {
            ExceptionLogger.logSwallowed(e, LOG_TAG, "Error onLogout")
            Result.failure(e)
        }
    }

    suspend fun onRedownload(): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // Only the etag is reset here, unlike clearAll on logout, so other preferences survive
            // a redownload.
            clearPreferences()
            deleteProviderRows()
            clearStoredFiles()
            clearStorage()
            // Queued last, once provider rows, stored files and tasks are already cleared.
            RedownloadAllTask.enqueueRedownloadAll(context)
            Result.success(true)
        } catch (e: Exception) {
            ExceptionLogger.logSwallowed(e, LOG_TAG, "Error onRedownload")
            Result.failure(e)
        }
    }

    private fun clearPreferences() {
        preferences.setEtag(null)
        preferences.commitEditor()
    }

    private fun clearStoredFiles() {
        StorageRoots.clearStorage(context)
    }

    private fun clearAppDatabase() {
        appDatabase.clearAllTables()
    }

    private fun clearPreferenceState() {
        preferences.clearAll()
    }

    private fun deleteProviderRows() {
        contentResolver.delete(BookmarkProvider.CONTENT_URI, null, null)
        contentResolver.delete(FolderProvider.contentUri, null, null)
        contentResolver.delete(HighlightProvider.allUri, null, null)
        contentResolver.delete(TagProvider.tagsUri, null, null)
        contentResolver.delete(NorbeLorProvider.CONTENT_URI, null, null)
    }

    private fun clearStorage() {
        TaskManager.clearAllTasks()
    }

    private fun clearWebStorage() {
        // removeAllCookies runs asynchronously with no callback; flush then asks the cookie store
        // to write its current state to disk.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
