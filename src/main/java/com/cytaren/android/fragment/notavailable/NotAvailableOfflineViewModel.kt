/*
 * Starts a bookmark redownload in the view model's coroutine scope, so the repository call runs
 * off the dialog's click handler and is cancelled when the view model is cleared.
 */
package com.cytaren.android.fragment.notavailable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.BookmarkRepository
import kotlinx.coroutines.launch

class NotAvailableOfflineViewModel(private val bookmarkRepository: BookmarkRepository): ViewModel() {

    fun onRedownload(bookmarkId: Long, bookmarkUrl: String?) {
        viewModelScope.launch {
            bookmarkRepository.redownloadBookmark(bookmarkId, bookmarkUrl)
        }
    }
}
