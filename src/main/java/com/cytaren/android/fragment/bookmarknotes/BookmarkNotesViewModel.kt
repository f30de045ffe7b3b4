/*
 * Holds the screen state for one bookmark's highlight notes and turns it into share events. The
 * state starts as Loading. loadHighlights fetches the bookmark's highlights from the repository
 * and publishes Empty or Success, ordered by a caller-given id list or else by time.
 * shareHighlights reads that Success state and emits a one-shot ShareChooser event.
 */
package com.cytaren.android.fragment.bookmarknotes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.NavigationEvent
import app.livedata.SingleLiveEvent
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.provider.HighlightRepository

class BookmarkNotesViewModel(
    private val highlightsRepository: HighlightRepository
) : ViewModel() {

    private val mutableViewState =
        MutableLiveData<BookmarkNotesViewState>(BookmarkNotesViewState.Loading)
    val viewState: LiveData<BookmarkNotesViewState> = mutableViewState

    private val mutableEvents = SingleLiveEvent<NavigationEvent>()
    val events: LiveData<NavigationEvent> = mutableEvents

    /**
     * Precondition: the current state must be Success, or the cast throws. The texts and notes
     * lists line up by index.
     */
    fun shareHighlights() {
        val currentViewState = mutableViewState.value
        currentViewState as BookmarkNotesViewState.Success
        mutableEvents.value = BookmarkNotesShareAction.ShareChooser(
            currentViewState.highlights.map { it.text },
            currentViewState.highlights.map { it.note }
        )
    }

    /**
     * Sets state through value, so it must resume on the main thread. An empty repository result
     * gives Empty whatever ids are passed.
     */
    suspend fun loadHighlights(bookmarkId: Long, sortedHighlightIds: List<String>?) {
        val highlightsForBookmark = highlightsRepository.getHighlightsForBookmark(bookmarkId)
        mutableViewState.value = if (highlightsForBookmark.isEmpty()) {
            BookmarkNotesViewState.Empty
        } else {
            val sortedHighlights = if (sortedHighlightIds.isNullOrEmpty()) {
                highlightsForBookmark.sortedWith(HighlightSortComparator())
            } else {
                // Example: ids [b, x, a] with highlights a and b gives [b, a]. If no id matches,
                // the result is Success with an empty list. Duplicate hashes keep the last
                // highlight.
                val idHighlightMap =
                    highlightsForBookmark.associateBy { it.highlightHash }

                // Keep the caller's order and skip ids without a matching highlight
                sortedHighlightIds.mapNotNull { id ->
                    idHighlightMap[id]
                }
            }
            BookmarkNotesViewState.Success(sortedHighlights)
        }
    }

    /**
     * Orders highlights by ascending time using compareValues.
     */
    private class HighlightSortComparator : Comparator<Highlight> {
        override fun compare(o1: Highlight, o2: Highlight): Int {
            return compareValues(o1.time, o2.time)
        }
    }

    companion object
}
