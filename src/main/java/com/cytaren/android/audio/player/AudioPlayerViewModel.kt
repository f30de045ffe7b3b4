/*
 * Turns the playlist manager's playback state, queue and current player item, together with the
 * chosen speech rate, into one StateFlow of AudioPlayerUiState for the audio player screen, and
 * passes user actions on to PlaylistManager and SpeechRateRepository. buildUiStateFlow merges the
 * four source flows and calls buildUiState on each emission. buildUiState uses buildNowPlayingInfo
 * to pick the queue entry at the playlist index. Synchronous readers such as bookmark and
 * speechRate read the current value of the same flows instead of collecting them.
 */
package com.cytaren.android.audio.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audioplayer.AudioPlayerMetadata
import audioplayer.AudioPlayerProgress
import audioplayer.AudioPlayerUiState
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.audio.player.model.AudioPlayerPlayIcon
import com.cytaren.android.texttospeech.player.SpeechPlayerState
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import com.cytaren.android.texttospeech.playlist.PlaylistState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import app.playback.PlaybackSpeed
import app.playlist.PlaylistItem
import app.speech.SpeechRateRepository

class AudioPlayerViewModel(
    private val playlistManager: PlaylistManager,
    private val speechRateHelper: SpeechRateRepository
): ViewModel() {
    val playlistState = playlistManager.playbackStateFlow

    /**
     * Built during construction, after playlistManager and speechRateHelper are set, because
     * buildUiStateFlow reads their current values for the initial state.
     */
    private val uiStateFlow: StateFlow<AudioPlayerUiState> = buildUiStateFlow()

    /**
     * List of available playback speeds.
     */
    val speedOptions: List<PlaybackSpeed> = PlaybackSpeed.getSpeeds()

    private fun buildUiStateFlow(): StateFlow<AudioPlayerUiState> {
        // Playback state and current player item are debounced by debounceDuration so rapid bursts
        // collapse to the last value, while the queue and speed pass through at once. Equal
        // consecutive states are dropped, and the upstream keeps running for 5 s after the last
        // collector leaves. The initial value is built from each flow's current value, so
        // collectors get a state without waiting for the debounce.
        return combine(
            playlistManager.playbackStateFlow.debounce(debounceDuration),
            playlistManager.itemsFlow,
            playlistManager.currentPlayerItemFlow.debounce(debounceDuration),
            speechRateHelper.speedFlow
        ) { playlistState, items, playbackState, speed ->
            buildUiState(
                playlistState = playlistState,
                queue = items,
                playbackState = playbackState,
                speed = speed
            )
        }.distinctUntilChanged().stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5000),
            initialValue = buildUiState(
                playlistState = playlistManager.playbackStateFlow.value,
                queue = playlistManager.itemsFlow.value,
                playbackState = playlistManager.currentPlayerItemFlow.value,
                speed = speechRateHelper.speedFlow.value
            )
        )
    }

    private fun buildNowPlayingInfo(
        playlistState: PlaylistState,
        queue: List<PlaylistItem>
    ): AudioPlayerMetadata? {
        // getOrNull gives null for an index outside the queue, and an item without a bookmark also
        // gives null, so no metadata is shown in either case.
        return queue.getOrNull(playlistState.index)
            ?.bookmark?.let { bookmark ->
            AudioPlayerMetadata(
                bookmark.bookmarkId,
                bookmark.title,
                bookmark.thumbnailUrl,
            )
        }
    }

    private fun buildUiState(
        playlistState: PlaylistState,
        queue: List<PlaylistItem>,
        playbackState: SpeechPlayerState?,
        speed: PlaybackSpeed
    ): AudioPlayerUiState {
        val audibleProgress = playbackState?.progress?.preciseProgress ?: 0.0f
        // Progress is turned into whole thousandths and clamped: 0.4567 becomes 456 because toInt
        // truncates, 1.2 becomes 1000, and a missing player state gives 0.
        val imageProgress = (audibleProgress * 1000)
            .toInt()
            .coerceIn(0,1000)

        // The last argument is true only while the playlist is in LoadingState.
        return AudioPlayerUiState(
            buildNowPlayingInfo(playlistState, queue),
            AudioPlayerPlayIcon.fromPlaylistState(playlistState),
            speed.label,
            AudioPlayerProgress.create(
                imageProgress,
                playbackState,
                speed.value
            ),
            playlistState is PlaylistState.LoadingState,
        )
    }

    val uiState: StateFlow<AudioPlayerUiState> get() = uiStateFlow

    fun isPlaying(): Boolean = playlistManager.hasItems()

    /**
     * Reads the current values directly rather than through uiState, so it answers even when
     * nothing collects. It returns null for an out-of-range index or an item without a bookmark.
     */
    fun bookmark(): Bookmark? {
            val state = playlistManager.playbackStateFlow.value
            val queue = playlistManager.itemsFlow.value

            return queue.getOrNull(state.index)
                ?.bookmark
        }

    /**
     * Reads the repository's current speed on each access rather than a cached copy.
     */
    var speechRate: PlaybackSpeed
        get() = speechRateHelper.speedFlow.value
        set(speed) {
            speechRateHelper.setSpeed(speed)
        }

    fun playPause() = playlistManager.togglePlayPause()

    fun togglePlayback() = playlistManager.clear()

    fun fastForward() = playlistManager.stop()

    fun rewind() = playlistManager.pause()

    fun seekTo(progress: Float) = playlistManager.setSpeed(progress.coerceIn(0f, 1f))

    companion object {
        // Shared by both debounced inputs of buildUiStateFlow.
        val debounceDuration: Duration = 250.milliseconds

        /**
         * Playlist states that the player view handles alike: the same kind of state, whatever the
         * article index, except that each new error counts.
         */
        fun playlistStateComparator(): (PlaylistState, PlaylistState) -> Boolean = { old, new ->
            old::class == new::class && (old !is PlaylistState.ErrorState || old == new)
        }
    }
}
