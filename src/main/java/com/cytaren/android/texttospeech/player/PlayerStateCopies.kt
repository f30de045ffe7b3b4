/*
 * Each function defaults every parameter to the receiver's current value and calls the member copy
 * that takes all fields, passing them positionally. The argument order must therefore match that
 * member's parameter order. Fields left out of the parameter list, such as bookmark,
 * playlistProgress, article or textChunk, are always carried over unchanged.
 */
package com.cytaren.android.texttospeech.player

import app.playback.PlayableChunk
import app.playback.PlaybackProgress
import com.cytaren.android.texttospeech.player.model.ChunkState
import java.io.File
import model.TimestampParser

/*
 * Copies of the players' value classes that change only the named fields, for Kotlin callers (the
 * classes themselves only offer a copy that takes every field).
 */

fun SpeechPlayerState.copy(
    playbackState: SpeechPlayerState.PlaybackState = this.playbackState,
    progress: PlaybackProgress = this.progress,
): SpeechPlayerState = copy(bookmark, playlistProgress, playbackState, article, progress)

/**
 * This has the same seven parameters as the member copy. Kotlin prefers a member over an
 * extension, so a call with all seven positional arguments, including the one inside here, goes to
 * the member; only calls that use names or omit arguments reach this function.
 */
fun PlaybackProgress.copy(
    hasPlayedIntro: Boolean = this.hasPlayedIntro,
    progressGranular: Float? = this.progressGranular,
    progress: Float = this.progress,
    currentChunkIndex: Int? = this.currentChunkIndex,
    totalChunks: Int = this.totalChunks,
    currentSentenceIndex: Int? = this.currentSentenceIndex,
    totalSentences: Int = this.totalSentences,
): PlaybackProgress = copy(
    hasPlayedIntro,
    progressGranular,
    progress,
    currentChunkIndex,
    totalChunks,
    currentSentenceIndex,
    totalSentences,
)

/**
 * textChunk is never replaced, so a copied chunk always holds the same text.
 */
fun PlayableChunk.copy(
    chunkState: ChunkState = this.chunkState,
    tempFile: File? = this.tempFile,
    timestamps: List<TimestampParser>? = this.timestamps,
    retries: Int = this.retries,
    lastLoadFailure: Throwable? = this.lastLoadFailure,
): PlayableChunk = copy(textChunk, chunkState, tempFile, timestamps, retries, lastLoadFailure)
