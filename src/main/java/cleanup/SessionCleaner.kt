package cleanup

import api.ApiFactory

/**
 * Ends the signed-in session the API client holds in memory, so nothing sent after sign-out is
 * signed with the old account. The stored token goes with the preferences in
 * DatabaseRepository.onLogout.
 */
object SessionCleaner {
    fun clear() {
        ApiFactory.setCredentials(null, null)
    }
}
