/*
 * Joins the playlist manager's items with its current player item into PlaylistBookmark rows for
 * the playlist screen. It also forwards reorder and play requests to that manager.
 */
package com.cytaren.android.fragment.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.playlist.PlaylistBookmark

class PlaylistViewModel(
    private val playlistManager: PlaylistManager,
) : ViewModel() {

    private val mutableItems = MutableStateFlow<List<PlaylistBookmark>>(emptyList())
    val items: StateFlow<List<PlaylistBookmark>> = mutableItems.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits once both flows have a value, and again whenever either one changes.
            // The mapped list then replaces mutableItems.
            combine(playlistManager.itemsFlow, playlistManager.currentPlayerItemFlow) { playlists, icon ->
                val playlistId = icon?.bookmark?.id
                // If icon is null, playlistId is null too, so every row gets null.
                val isPlaying = icon?.progress


                // Map both Bookmarks & isPlaying into a PlaylistBookmark
                playlists.map { bookmark ->
                    PlaylistBookmark(
                        bookmark.bookmark,
                        if (playlistId != null && bookmark.bookmarkId == playlistId) isPlaying else null,
                    )
                }

            }.collect { mutableItems.value = it }
        }
    }

    fun moveItem(fromIndex: Int, toIndex: Int) {
        playlistManager.moveItem(fromIndex, toIndex)
    }

    fun playBookmark(bookmark: Bookmark) {
        // An index of -1 means the bookmark is not in the playlist, and the tap does nothing.
        val idx = playlistManager.indexOfBookmarkId(bookmark.id)
        if (idx != -1) {
            playlistManager.playFrom(idx)
        }
    }


}
