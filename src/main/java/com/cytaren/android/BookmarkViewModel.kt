/*
 * Holds the state of a screen that shows one bookmark's HTML, plus one-off screen events, each
 * exposed as LiveData filtered by distinctUntilChanged. getBookmarkToLoad asks the repository for
 * the HTML in viewModelScope and posts Loaded or an Error whose string resource depends on the
 * failure type. deleteBookmark asks the repository to delete and then emits Finish. State starts
 * as Loading until a load completes.
 */
package com.cytaren.android

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.provider.BookmarkRepository
import com.cytaren.android.provider.NoBookmarkFoundInLRUCacheException
import com.cytaren.android.provider.UnableToReadBookmarkException
import kotlinx.coroutines.launch
import notice.Notice

class BookmarkViewModel(
    private val bookmarkRepository: BookmarkRepository,
) : ViewModel() {

    private val stateSource: MutableLiveData<BookmarkState> = MutableLiveData<BookmarkState>(BookmarkState.Loading)

    private val distinctState: LiveData<BookmarkState> = stateSource.distinctUntilChanged()

    fun getState(): LiveData<BookmarkState> = distinctState

    private val eventSource = MutableLiveData<ScreenEvent>()

    /**
     * Finish is the same INSTANCE each time, so a second Finish right after the first equals the
     * last value and is not delivered to observers.
     */
    private val distinctEvents: LiveData<ScreenEvent?> = eventSource.distinctUntilChanged()

    fun getEvents(): LiveData<ScreenEvent?> = distinctEvents

    fun deleteBookmark(bookmark: Bookmark) {
        viewModelScope.launch {
            // Finish is emitted on both failure and success, so the screen closes whether or not
            // the delete worked.
            bookmarkRepository.deleteBookmark(bookmark.id)
                .onFailure {
                    eventSource.value = ScreenEvent.Finish.INSTANCE
                }.onSuccess {
                    eventSource.value = ScreenEvent.Finish.INSTANCE
                }
        }
    }

    fun getBookmarkToLoad(bookmark: Bookmark) {
        viewModelScope.launch {
            bookmarkRepository.getBookmarkHtml(bookmark.id)
                .onFailure {
                    when (it) {
                        is UnableToReadBookmarkException -> {
                            // postValue is used here, while the delete path sets value directly;
                            // both run inside viewModelScope.
                            stateSource.postValue(BookmarkState.Error(Notice.ResourceMessage(R.string.generic_bookmark_error)))
                        }

                        is NoBookmarkFoundInLRUCacheException -> {
                            stateSource.postValue(BookmarkState.Error(Notice.ResourceMessage(R.string.bookmark_download_error)))
                        }

                        else -> {
                            stateSource.postValue(BookmarkState.Error(Notice.ResourceMessage(R.string.generic_unexpected_error)))
                        }
                    }
                }.onSuccess {
                    stateSource.postValue(BookmarkState.Loaded(it))
                }
        }
    }
}
