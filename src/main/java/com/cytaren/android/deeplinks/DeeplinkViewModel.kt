/*
 * Turns a deep-link URI into one route event, delivered through navigation. loadBookmark routes to
 * login when userRepository.isOfflineEnabled() returns false. It then reads the bookmark id from
 * the URI host and routes home if that id is missing or not positive, or if the article lookup
 * fails. Otherwise it resolves an optional highlight hash from api_id, highlight_id and local_id
 * and emits a bookmark route.
 */
package com.cytaren.android.deeplinks

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.ArticleRepository
import com.cytaren.android.provider.HighlightRepository
import kotlinx.coroutines.launch
import app.bookmarks.UserLocalSourceWrapper as UserRepository
import app.livedata.SingleLiveEvent

internal class DeeplinkViewModel(
    private val userRepository: UserRepository,
    private val articleRepository: ArticleRepository,
    private val highlightRepository: HighlightRepository,
) : ViewModel() {
    private val navigationEvents = SingleLiveEvent<DeepLinkRoute>()
    val navigation: LiveData<DeepLinkRoute> = navigationEvents

    fun loadBookmark(data: Uri?) {
        viewModelScope.launch {
            val isLoggedIn = userRepository.isOfflineEnabled()
            if (!isLoggedIn) {
                navigationEvents.value = DeepLinkRoute.LoginRoute.INSTANCE
                return@launch
            }
            val hostId = parseHostId(data)
            if (hostId <= 0L) {
                navigationEvents.value = DeepLinkRoute.HomeRoute.INSTANCE
                return@launch
            }
            val bookmark = articleRepository.getArticle(hostId)
                .getOrElse {
                    navigationEvents.value = DeepLinkRoute.HomeRoute.INSTANCE
                    return@launch
                }
            val apiId = parseApiId(data)
            val highlightId = parseHighlightId(data)
            val localId = parseLocalId(data)
            val highlightHash =
                highlightRepository.resolveHighlightHash(apiId, highlightId, localId).getOrNull()
            navigationEvents.value = DeepLinkRoute.BookmarkRoute(bookmark, highlightHash)
        }
    }

    private fun parseHostId(data: Uri?): Long {
        // For example, a URI whose host is 42 gives 42, while a host of abc, or no host, gives 0,
        // which loadBookmark treats as no bookmark.
        return data?.host?.toLongOrNull() ?: 0L
    }

    private fun parseApiId(data: Uri?): Long? {
        // A missing, non-numeric, zero or negative value becomes null, as in parseHighlightId.
        return data?.getQueryParameter("api_id")?.toLongOrNull()?.takeIf { it > 0L }
    }

    private fun parseHighlightId(data: Uri?): Long? {
        return data?.getQueryParameter("highlight_id")?.toLongOrNull()?.takeIf { it > 0L }
    }

    private fun parseLocalId(data: Uri?): String? {
        // The local_id query parameter takes priority; otherwise path segments note/abc yield abc.
        data?.getQueryParameter("local_id")?.takeIf(String::isNotEmpty)?.let { return it }
        val pathSegments = data?.pathSegments ?: return null
        if (pathSegments.size >= 2 && pathSegments[0] == "note") {
            return pathSegments[1].takeIf(String::isNotEmpty)
        }
        return null
    }

    companion object
}
