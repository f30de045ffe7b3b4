package com.cytaren.android.audio.player.model

import com.cytaren.android.texttospeech.playlist.PlaylistState

/**
 * UI states for the audio player controls.
 */
enum class AudioPlayerPlayIcon {
    ERROR,
    PLAY,
    PAUSE,
    LOADING;

    companion object {
        /**
         * Maps a [PlaylistState] to the appropriate UI state for the audio player controls.
         * @param playlistState [PlaylistState] to map from.
         * @return Corresponding [AudioPlayerPlayIcon] state.
         */
        fun fromPlaylistState(playlistState: PlaylistState): AudioPlayerPlayIcon {
            // This when has no else branch, so any new PlaylistState subtype must be mapped here
            // before the code compiles.
            return when (playlistState) {
                is PlaylistState.PlayingState -> PAUSE
                is PlaylistState.ErrorState -> ERROR

                // Paused -> show Play icon
                is PlaylistState.PausedState -> PLAY

                // Loading -> show the loading spinner
                is PlaylistState.LoadingState -> LOADING

                // Ready or Stopped -> show Play icon
                is PlaylistState.ReadyState -> PLAY
                is PlaylistState.StoppedState -> PLAY
            }
        }
    }
}
