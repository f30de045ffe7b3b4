/*
 * Drives a search screen by exposing a SearchState through LiveData and turning debounced query
 * requests into repository searches. initialize must run first: it loads the premium flag and
 * folder, then starts collecting queries; search only sets the latest request and has no effect
 * until that collection is running. Each state change builds a new state from the current one,
 * keeping its folder and isPremium. While results are shown, changes to the stored articles
 * trigger a refresh of those results.
 */
package com.cytaren.android.fragment.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.postTransformedValue
import app.util.transformValue
import com.cytaren.android.provider.FolderRepository
import com.cytaren.android.provider.SearchRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.bookmarks.UserLocalSource

class SearchViewModel(
    private val userLocalSource: UserLocalSource,
    private val searchRepository: SearchRepository,
    private val folderRepository: FolderRepository
) : ViewModel() {

    /**
     * Starts as a default Initial whose folder may be absent until initialize posts the loaded
     * folder, which is why doSearch checks folder for null.
     */
    private val state = MutableLiveData<SearchState>(SearchState.Initial())
    val liveState: LiveData<SearchState> = state

    /**
     * Holds only the latest request; a StateFlow emits only when its value changes, so setting an
     * equal query again does not re-run a search.
     */
    private val queryFlow = MutableStateFlow<SearchQuery>(SearchQuery.getEMPTY())

    /**
     * Storing the empty query means a later identical query differs from the stored value, so the
     * flow emits it again.
     */
    fun reset() {
        queryFlow.value = SearchQuery.getEMPTY()
        state.transformValue {
            SearchState.Initial(
                folder = it.folder,
                source = it.source,
                query = "",
                isPremium = it.isPremium
            )
        }
    }

    /**
     * The launched coroutine never finishes by itself, because collecting queryFlow does not
     * complete; it ends only when viewModelScope is cancelled.
     */
    fun initialize(folderId: Long) {
        viewModelScope.launch {
            val premium = userLocalSource.isPremium()
            val folder = folderRepository.getAnyFolder(folderId).getOrThrow()
            state.postTransformedValue {
                SearchState.Initial(
                    folder = folder,
                    source = SearchSource.LOCAL,
                    query = "",
                    isPremium = premium
                )
            }
            // A separate child coroutine is needed because the queryFlow collection below suspends
            // for good, so code placed after it would never run.
            launch {
                // Refresh the shown results whenever the stored articles change
                searchRepository.articles.collect {
                    // A refresh happens only while a Success state with at least one result is
                    // shown.
                    val successState = state.value as? SearchState.Success ?: return@collect
                    if (successState.results.isEmpty()) return@collect
                    val refreshedResults =
                        searchRepository.refreshSearchResults(successState.results, successState.folder.id)
                    // The state is checked again because it may have changed while
                    // refreshSearchResults suspended, and a newer non-Success state must not be
                    // overwritten.
                    state.transformValue {
                        if (it !is SearchState.Success) it
                        else SearchState.Success(
                            folder = it.folder,
                            source = it.source,
                            query = it.query,
                            isPremium = it.isPremium,
                            results = refreshedResults
                        )
                    }
                }
            }
            // debounce(300) waits for 300 ms with no new value, so "a", "ab", "abc" typed in quick
            // succession produce a single search for "abc"; distinctUntilChanged then drops a
            // debounced request equal to the one before it.
            queryFlow
                .debounce(300)
                .distinctUntilChanged()
                .collect {
                    doSearch(it.source, it.text)
                }
        }
    }

    fun search(source: SearchSource, query: String) {
        // Blank text never reaches the flow, so clearing the field leaves the shown state as it
        // is.
        if (query.isBlank()) return
        queryFlow.value = SearchQuery(source, query)
    }

    private fun doSearch(source: SearchSource, query: String) {
        // The upsell keeps the previous query text and records only the requested source.
        if (isRemoteSearchNeeded(source)) {
            // remote search and user is not a premium user
            state.transformValue {
                SearchState.PremiumUpsell(
                    folder = it.folder,
                    source = source,
                    query = it.query,
                    isPremium = it.isPremium
                )
            }
            return
        }
        if (query.isBlank()) return
        viewModelScope.launch {
            // The folder is null if initialize has not yet posted its state.
            val folder = state.value?.folder
            if (folder == null) {
                state.transformValue {
                    SearchState.Error(
                        folder = it.folder,
                        source = source,
                        query = query,
                        isPremium = it.isPremium,
                        error = IllegalStateException("No folder id available")
                    )
                }
            } else {
                state.transformValue {
                    // Loading is set before the search suspends so the UI can show progress.
                    SearchState.Loading(
                        folder = it.folder,
                        source = source,
                        query = query,
                        isPremium = it.isPremium
                    )
                }
                val folderId = folder.id
                searchRepository.search(folderId, source, query)
                    .onFailure { ex ->
                        state.transformValue {
                            SearchState.Error(
                                folder = it.folder,
                                source = source,
                                query = query,
                                isPremium = it.isPremium,
                                error = ex
                            )
                        }
                    }
                    .onSuccess { results ->
                        if (results.isEmpty()) {
                            state.transformValue {
                                // An empty result list becomes SuccessNone rather than a Success
                                // with no results.
                                SearchState.SuccessNone(
                                    folder = it.folder,
                                    source = source,
                                    query = query,
                                    isPremium = it.isPremium
                                )
                            }
                        } else {
                            state.transformValue {
                                SearchState.Success(
                                    folder = it.folder,
                                    source = source,
                                    query = query,
                                    isPremium = it.isPremium,
                                    results = results
                                )
                            }
                        }
                    }
            }
        }
    }

    private fun isRemoteSearchNeeded(source: SearchSource): Boolean {
        // With no state yet, the user counts as non-premium, so a REMOTE search shows the upsell.
        val premium = state.value?.isPremium ?: false
        return !premium && source == SearchSource.REMOTE
    }
}
