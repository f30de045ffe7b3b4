package cleanup

import task.TaskManager

/**
 * Drops the queued and stored background tasks at once on sign-out, so no sync or download of
 * the old account writes rows back while DatabaseRepository.onLogout clears the stores.
 */
object DatabaseCleaner {
    fun clear() {
        TaskManager.clearAllTasks()
    }
}
