/*
 * Turns the stream of highlights from HighlightRepository into a LiveData view state, and relays
 * highlight and bookmark clicks as navigation events and failed bookmark lookups as notices. The
 * init block collects the stream for the view model's lifetime and rebuilds the state on each
 * emission with the current sort mode. Changing the sort mode stores it in PreferenceStore and
 * rebuilds once from the stream's first value, so both paths write the same state.
 */
package com.cytaren.android.fragment.highlights

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.R
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.provider.ArticleRepository
import com.cytaren.android.provider.HighlightRepository
import highlightlist.HighlightListItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import notice.Notice
import app.support.PreferenceStore

class NotesViewModel(
    private val articleRepository: ArticleRepository,
    private val highlightRepository: HighlightRepository,
    private val preferences: PreferenceStore
) : ViewModel() {

    private val stateMutable = MutableLiveData<NotesViewState>()
    val state: LiveData<NotesViewState> = stateMutable

    private val sortModeMutable = MutableLiveData(loadSortMode())
    val sortMode: LiveData<HighlightSortMode> = sortModeMutable

    private val highlightClickMutable = MutableLiveData<NotesNavigation>()
    val highlightClicks: LiveData<NotesNavigation> = highlightClickMutable

    private val messageMutable = MutableLiveData<Notice>()
    val messages: LiveData<Notice> = messageMutable

    /**
     * Property initializers above run first, so sortModeMutable already holds the stored mode when
     * this collection starts.
     */
    init {
        viewModelScope.launch {
            highlightRepository.getHighlights()
                .collect {
                    // Falls back to grouping by article when no sort mode is set
                    setHighlightsState(it, sortModeMutable.value ?: HighlightSortMode.ByArticle)
                }
        }
    }

    /**
     * A true flag maps to ByArticle and false to Recent; updateSortMode writes the same flag back.
     */
    private fun loadSortMode(): HighlightSortMode {
        return if (preferences.isSortByArticle()) {
            HighlightSortMode.ByArticle
        } else {
            HighlightSortMode.Recent
        }
    }

    private fun setHighlightsState(highlights: List<Highlight>, sortMode: HighlightSortMode) {
        // An empty list gives Empty whatever the sort mode, so sections are built only for at
        // least one highlight.
        val state = if (highlights.isEmpty()) {
            NotesViewState.Empty
        } else {
            val sections = HighlightListItem.buildItems(highlights, sortMode)
            NotesViewState.Content(sortMode, sections)
        }
        stateMutable.value = state
    }

    fun onBookmarkClick(id: Long) {
        viewModelScope.launch {
            // A failed lookup posts a notice instead of a navigation event.
            articleRepository.getArticle(id)
                .onSuccess { bookmark ->
                    highlightClickMutable.value = NotesNavigation.OpenBookmark(bookmark)
                }
                .onFailure {
                    messageMutable.value = Notice.ResourceMessage(R.string.generic_bookmark_error)
                }
        }
    }

    fun onHighlightClick(highlight: Highlight) {
        highlightClickMutable.value = NotesNavigation.OpenHighlight(highlight)
    }

    fun updateSortMode(sortMode: HighlightSortMode) {
        // Choosing the current mode again skips the preference write and the rebuild.
        if (sortModeMutable.value == sortMode) return
        // Set before the rebuild is launched, so any emission collected in init meanwhile already
        // uses the new mode.
        sortModeMutable.value = sortMode
        preferences.setSortByArticle(sortMode == HighlightSortMode.ByArticle)
        viewModelScope.launch {
            setHighlightsState(
                highlightRepository.getHighlights().first(),
                sortMode
            )
        }
    }
}
