/*
 * Writes a bookmark's download status through BookmarkRepository in a coroutine on viewModelScope,
 * so callers do not wait and the write is cancelled if the ViewModel is cleared first.
 */
package com.cytaren.android.widget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.BookmarkRepository
import kotlinx.coroutines.launch

internal class OffscreenWebViewModel(
    private val bookmarkRepository: BookmarkRepository,
) : ViewModel() {
    companion object;

    fun setBookmarkDownloadStatus(
        bookmarkId: Long,
        downloadStatus: Int,
    ) {
        viewModelScope.launch { bookmarkRepository.setDownloadStatus(bookmarkId, downloadStatus) }
    }
}
