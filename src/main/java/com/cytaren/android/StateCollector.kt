package com.cytaren.android

import kotlinx.coroutines.flow.FlowCollector
import app.sync.DownloadTasksProgress
import app.util.postTransformedValue

/**
 * Collects the download task progress and puts each value into the state
 * of the [MainViewModel].
 */
internal class StateCollector(
    private val model: MainViewModel
) : FlowCollector<DownloadTasksProgress> {

    /**
     * Every progress value replaces progressState. Equal states are dropped later by
     * distinctUntilChanged on stateData.
     */
    override suspend fun emit(value: DownloadTasksProgress) {
        emitPlaylist(value)
    }

    private fun emitPlaylist(
        progress: DownloadTasksProgress
    ) = model.mutableState.postTransformedValue { currentViewState ->
        currentViewState.withPlaylist(progress)
    }

    private fun MainViewState.withPlaylist(
        playlistProgress: DownloadTasksProgress
    ) = copy(
        sortFilterState, playlistProgress
    )
}
