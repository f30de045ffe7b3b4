package com.cytaren.android.texttospeech.player.highlight

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.texttospeech.player.SpeechPlayerState
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import kotlinx.coroutines.launch
import app.support.WakeLockHelper
import tts.SpeechHighlightListener
import tts.SpokenSentence

/**
 * Holds no state of its own; every flag used while observing lives inside the coroutine started by
 * each observe call.
 */
object BookmarkReaderSpeechHelper {

    /**
     * Returns true when the speech state represents an active playback session: Loading,
     * Playing, or Paused. Idle/Completed/Error are not active.
     */
    private fun isPlaybackActive(current: SpeechPlayerState): Boolean {
        // This when is exhaustive with no else branch, so a new PlaybackState subtype will not
        // compile until it is placed in one group here.
        return when (current.playbackState) {
            is SpeechPlayerState.PlaybackState.Loading,
            is SpeechPlayerState.PlaybackState.Playing,
            is SpeechPlayerState.PlaybackState.Paused,
            -> true
            is SpeechPlayerState.PlaybackState.Idle,
            is SpeechPlayerState.PlaybackState.Completed,
            is SpeechPlayerState.PlaybackState.Error,
            -> false
        }
    }

    /**
     * Resolves the current chunk index from [SpeechPlayerState.progress] and returns a
     * lightweight [SpokenSentence] with the sentence's text and occurrence, or null if unavailable.
     * Pure lookup — no WebView calls.
     */
    private fun findChunk(current: SpeechPlayerState): SpokenSentence? {
        // A null index and an out-of-range index both give null instead of throwing.
        val index = current.progress.currentSentenceIndex ?: return null
        val chunk = current.article.sentenceChunks.getOrNull(index) ?: return null
        return SpokenSentence(chunk.text, chunk.occurrence)
    }

    /**
     * Returns the current chunk for the given bookmark from the playlist's current player item, or
     * null when the player is for a different bookmark or no chunk index is available.
     */
    @JvmStatic
    fun getCurrentSentence(
        bookmark: Bookmark,
        playlistManager: PlaylistManager,
    ): SpokenSentence? {
        // Reads the flow's current value once and does not wait for later items.
        val match = playlistManager.currentPlayerItemFlow.value ?: return null
        // Items are matched by bookmarkId only.
        if (match.bookmark.bookmarkId != bookmark.bookmarkId) return null
        return findChunk(match)
    }

    /**
     * Collects the playlist's current player item and keeps the reader's highlight in sync with it:
     * each new chunk of [bookmark] is passed to [SpeechHighlightListener.onSentenceHighlighted], the highlight and the
     * wake lock are started or stopped as playback of [bookmark] becomes active or inactive, and
     * [SpeechHighlightListener.onPlayerShown] is called when another bookmark starts playing.
     * Runs in [lifecycleOwner]'s lifecycle scope until that scope is cancelled.
     */
    @JvmStatic
    fun attach(
        lifecycleOwner: LifecycleOwner,
        bookmark: Bookmark,
        playlistManager: PlaylistManager,
        powerManagerHelper: WakeLockHelper,
        callbacks: SpeechHighlightListener,
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // Each call keeps its own copy of these flags for the life of its collection.
            var wasPlaying = false
            var lastChunkIndex: Int? = null
            var stopIndicatorCheckDone = false
            var wasOtherPlaying = false
            try {
                playlistManager.currentPlayerItemFlow.collect { current ->
                    if (current != null && current.bookmark.bookmarkId == bookmark.bookmarkId) {
                        // Re-arm the one-shot clear that runs once another item (or none) takes over.
                        stopIndicatorCheckDone = false

                        val chunkIndex = current.progress.currentSentenceIndex
                        // Emissions that keep the same chunk index, such as state changes, do not
                        // call speak again. Only a change of index does.
                        if (chunkIndex != null && chunkIndex != lastChunkIndex) {
                            lastChunkIndex = chunkIndex
                            findChunk(current)?.let { chunk ->
                                val sentenceId = chunk.index
                                // Each single quote gets a backslash, so "it's" is passed as
                                // "it\'s".
                                val escapedText = chunk.text.replace("'", "\\'")
                                callbacks.onSentenceHighlighted(escapedText, sentenceId)
                            }
                        } else if (chunkIndex == null) {
                            // Resetting lets a later return to the same index count as new.
                            lastChunkIndex = null
                        }
                    } else {
                        // Clears once per switch away. Further emissions of other items or null do
                        // nothing until this bookmark is current again.
                        if (!stopIndicatorCheckDone) {
                            stopIndicatorCheckDone = true
                            lastChunkIndex = null
                            callbacks.onHighlightCleared()
                        }
                    }

                    // Both flags are false when current is null.
                    val isActive = current != null &&
                        current.bookmark.bookmarkId == bookmark.bookmarkId &&
                        isPlaybackActive(current)

                    val isOtherActive = current != null &&
                        current.bookmark.bookmarkId != bookmark.bookmarkId &&
                        isPlaybackActive(current)

                    // Edge-triggered: this is called once when another bookmark becomes active,
                    // not on every emission while it stays active.
                    if (isOtherActive && !wasOtherPlaying) {
                        callbacks.onPlayerShown()
                    }
                    wasOtherPlaying = isOtherActive

                    // Acquire and release run only when wasPlaying flips, so they stay paired one
                    // for one.
                    if (isActive && !wasPlaying) {
                        callbacks.onPlaybackStarted()
                        powerManagerHelper.acquire()
                        callbacks.onPlaybackStateChanged()
                    } else if (!isActive && wasPlaying) {
                        callbacks.onPlaybackStopped()
                        powerManagerHelper.release()
                        callbacks.onPlaybackStateChanged()
                        callbacks.onPlayerExpanded()
                    }
                    wasPlaying = isActive
                }
            } finally {
                // Runs when the collecting coroutine ends (e.g. the lifecycle scope is cancelled):
                // release the wake lock and stop the highlight if playback was still active.
                if (wasPlaying) {
                    powerManagerHelper.release()
                    // release runs first and onPlaybackStopped is wrapped, so a throwing
                    // onPlaybackStopped cannot skip the release or replace the exception leaving
                    // finally.
                    runCatching { callbacks.onPlaybackStopped() }
                }
            }
        }
    }
}
