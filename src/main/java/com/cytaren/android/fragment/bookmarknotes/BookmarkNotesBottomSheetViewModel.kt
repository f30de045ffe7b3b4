/*
 * Loads a bookmark's highlights into a LiveData view state that starts as Loading. It can then
 * turn a loaded list into share data of texts and notes. publishShareContent requires the state to
 * be Success, so loadHighlights must have finished with highlights first. In the Loading or Empty
 * state the cast fails.
 */
package com.cytaren.android.fragment.bookmarknotes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.fragment.bookmarknotes.ShareChooserState.ShareChooserData
import com.cytaren.android.provider.HighlightRepository
import kotlinx.coroutines.launch
import app.livedata.SingleLiveEvent

class BookmarkNotesBottomSheetViewModel(
    private val highlightsRepository: HighlightRepository,
) : ViewModel() {

    private val mutableState =
        MutableLiveData<BookmarkNotesViewState>(BookmarkNotesViewState.Loading)

    val state: LiveData<BookmarkNotesViewState> = mutableState

    private val mutableShareContent = SingleLiveEvent<ShareChooserData>()

    val shareContent: LiveData<ShareChooserData> = mutableShareContent

    fun publishShareContent() {
        // Destructuring takes the Success state's first component, its highlight list.
        val (highlights) = mutableState.value as BookmarkNotesViewState.Success
        val highlightList = highlights.map { it.text }
        val noteList = highlights.map { it.note }
        mutableShareContent.value = ShareChooserData(highlightList, noteList)
    }

    fun loadHighlights(bookmarkId: Long, keys: List<String>?) {
        viewModelScope.launch {
            val highlights = highlightsRepository.getHighlightsForBookmark(bookmarkId)
            // Empty applies only when the repository returns nothing. If keys are given but none
            // of them match, the state is Success with an empty list.
            mutableState.value = if (highlights.isEmpty()) {
                BookmarkNotesViewState.Empty
            } else {
                BookmarkNotesViewState.Success(
                    if (keys.isNullOrEmpty())
                        highlights.sortedWith(HighlightComparator())
                    else
                        highlights.associateBy { it.key }.let { keyedHighlights ->
                            keys.mapNotNull { keyedHighlights[it] }
                        }
                )
            }
        }
    }

    private class HighlightComparator : Comparator<Highlight> {
        override fun compare(first: Highlight, second: Highlight): Int {
            // Orders highlights by ascending time when no keys are given.
            return compareValues(first.time, second.time)
        }

    }

    companion object
}
