/*
 * Keeps the main screen's state: the selected folder, the sort and filter options, and download
 * progress. Sort and filter choices are written to PreferenceStore and also mirrored into the
 * in-memory MainViewState. init first builds the state from stored preferences and the tracker's
 * current value, then follows the tracker's flow for later progress. Each change passes through
 * viewState.update with a private function that copies MainViewState, replacing one part and
 * keeping the rest. Observers read a distinctUntilChanged view, so an update that yields an equal
 * state is not redelivered.
 */
package com.cytaren.android

import app.sync.DownloadTasksProgress
import app.analytics.GeneralEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.support.PreferenceStore
import app.support.update
import com.cytaren.android.util.sortfilter.FilterOption
import com.cytaren.android.util.sortfilter.SortOption
import kotlinx.coroutines.launch
import task.TaskStateTracker

class MainViewModel(
    private val downloadTaskTracker: TaskStateTracker,
    private val preferences: PreferenceStore,
) : ViewModel() {

    private val viewState = MutableLiveData<MainViewState>(MainViewState.DEFAULT)

    /** The writable state, for [StateCollector]. */
    internal val mutableState: MutableLiveData<MainViewState> get() = viewState

    private val distinctViewState: LiveData<MainViewState> = viewState.distinctUntilChanged()

    fun getState(): LiveData<MainViewState> = distinctViewState

    init {
        // This runs synchronously before collection starts, so the first state already carries the
        // stored sort and filter.
        viewState.update { updateDownloadState(it) }
        viewModelScope.launch {
            // Each emission is cast to DownloadTasksProgress?, and an emission of another type
            // would throw ClassCastException inside this coroutine.
            downloadTaskTracker.getStateFlow().collect { account ->
                viewState.update { withAccount(account as DownloadTasksProgress?, it) }
            }
        }
    }

    companion object {

        private val specialFolderIds = listOf(-4L, -8L, -10L, -20L, -5L)

        @JvmStatic
        fun getFolderIds(): List<Long> {
            // Returns the fixed list in its declared order.
            return specialFolderIds
        }
    }

    fun selectFolder(folderId: Long) {
        viewState.update { withFolder(folderId, it) }
    }

    fun clearAll() {
        // Preferences are cleared before the state, and clearSelections logs removal only for
        // options that were actually set.
        preferences.clearArticleSort()
        preferences.clearArticleFilter()
        viewState.update { clearSelections(it) }
    }

    fun setFilterOption(filterOption: FilterOption) {
        preferences.setArticleFilter(filterOption)
        viewState.update { withFilterOption(filterOption, it) }
    }

    fun setSortOption(sortOption: SortOption) {
        preferences.setArticleSort(sortOption)
        viewState.update { viewState ->
            withSortOption(sortOption, viewState)
        }
    }

    private fun updateDownloadState(currentViewState: MainViewState): MainViewState {
        // The folder is kept, sort and filter are reloaded from preferences, and progress is read
        // from the tracker's current value, not from the state.
        return currentViewState.copy(
            currentViewState.sortFilterState.copy(
                currentViewState.sortFilterState.folderId,
                preferences.getArticleSort(),
                preferences.getArticleFilter(),
            ),
            downloadTaskTracker.getStateFlow().value as DownloadTasksProgress?)
    }

    private fun withFolder(folderId: Long, currentViewState: MainViewState): MainViewState {
        return currentViewState.copy(
            currentViewState.sortFilterState.copy(folderId, currentViewState.sortFilterState.sortOption, currentViewState.sortFilterState.filterOption),
            currentViewState.progressState)
    }

    private fun clearSelections(currentViewState: MainViewState): MainViewState {
        // For example, with a sort set and no filter, only logSortRemoved fires.
        if (currentViewState.sortFilterState.sortOption != null) {
            GeneralEvents.logSortRemoved()
        }
        if (currentViewState.sortFilterState.filterOption != null) {
            GeneralEvents.logFilterRemoved()
        }
        return currentViewState.copy(
            currentViewState.sortFilterState.copy(
                currentViewState.sortFilterState.folderId,
                null,
                null),
            currentViewState.progressState)
    }

    private fun withFilterOption(
        option: FilterOption,
        currentViewState: MainViewState,
    ): MainViewState {
        return currentViewState.copy(
            currentViewState.sortFilterState.copy(currentViewState.sortFilterState.folderId, currentViewState.sortFilterState.sortOption, option),
            currentViewState.progressState)
    }

    private fun withSortOption(option: SortOption, currentViewState: MainViewState): MainViewState {
        return currentViewState.copy(
            currentViewState.sortFilterState.copy(currentViewState.sortFilterState.folderId, option, currentViewState.sortFilterState.filterOption),
            currentViewState.progressState)
    }

    private fun withAccount(account: DownloadTasksProgress?, currentViewState: MainViewState): MainViewState {
        // Only the progress is replaced; the folder, sort and filter carry over unchanged.
        return currentViewState.copy(currentViewState.sortFilterState, account)
    }
}
