package com.cytaren.android.deeplinks

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.ArticleRepository
import com.cytaren.android.provider.HighlightRepository
import kotlinx.coroutines.launch
import xb.UserRepository
import zc.SingleLiveEvent

internal class DeeplinkViewModel(
    private val userRepository: UserRepository,
    private val articleRepository: ArticleRepository,
    private val highlightRepository: HighlightRepository,
) : ViewModel() {
    private val navigationEvents = SingleLiveEvent<DeeplinkNavigation>()
    val navigation: LiveData<DeeplinkNavigation> = navigationEvents

    fun loadBookmark(data: Uri?) {
        viewModelScope.launch {
            // Login is checked first, so no fetch runs for a logged-out user.
            val isLoggedIn = userRepository.isLoggedIn()
            if (!isLoggedIn) {
                navigationEvents.value = DeeplinkNavigation.LoginRequired
                return@launch
            }
            // The host holds the bookmark id, e.g. host 1234 gives 1234; a missing or non-numeric
            // host gives 0.
            val hostId = parseHostId(data)
            if (hostId <= 0L) {
                navigationEvents.value = DeeplinkNavigation.MainScreen
                return@launch
            }
            // A failed fetch also falls back to the main screen.
            val bookmark = articleRepository.fetchBookmark(hostId)
                .getOrElse {
                    navigationEvents.value = DeeplinkNavigation.MainScreen
                    return@launch
                }
            val apiId = parseApiId(data)
            val highlightId = parseHighlightId(data)
            val localId = parseLocalId(data)
            // An unresolved highlight does not block opening; the bookmark opens without one.
            val highlightHash =
                highlightRepository.fetchHighlightHash(apiId, highlightId, localId).getOrNull()
            navigationEvents.value = DeeplinkNavigation.OpenBookmark(bookmark, highlightHash)
        }
    }

    private fun parseHostId(data: Uri?): Long {
        return data?.host?.toLongOrNull() ?: 0L
    }

    private fun parseApiId(data: Uri?): Long? {
        // Zero, negative or non-numeric ids count as absent.
        return data?.getQueryParameter("api_id")?.toLongOrNull()?.takeIf { it > 0L }
    }

    private fun parseHighlightId(data: Uri?): Long? {
        return data?.getQueryParameter("highlight_id")?.toLongOrNull()?.takeIf { it > 0L }
    }

    private fun parseLocalId(data: Uri?): String? {
        // The query parameter wins; otherwise a path like /note/abc yields abc.
        data?.getQueryParameter("local_id")?.takeIf(String::isNotEmpty)?.let { return it }
        val pathSegments = data?.pathSegments ?: return null
        if (pathSegments.size >= 2 && pathSegments[0] == "note") {
            return pathSegments[1].takeIf(String::isNotEmpty)
        }
        return null
    }

    companion object
}
