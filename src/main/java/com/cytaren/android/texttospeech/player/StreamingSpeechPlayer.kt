/*
 * Plays an article as synthesized speech through an ExoPlayer, one audio file per playable chunk,
 * and publishes playback state and progress as a StateFlow. start() either hands off to the intro
 * player while preloading the first chunks, or goes straight to playOrLoadChunk. loadChunk
 * synthesizes a chunk in a coroutine, retrying with backoff, and onChunkReady starts it when the
 * state is Loading on that chunk. When ExoPlayer reports STATE_ENDED the next chunk plays; after
 * the last one finishPlayback hands over to the outro, whose skip ends in completePlayback. Seeks,
 * skips and position polling translate between sentence indices (config.article.sentenceChunks)
 * and playable chunk indices, using each chunk's timestamps. The chunks list, pendingSeekMs and
 * the two jobs are shared by the Main-dispatcher coroutines and the player listener.
 */
package com.cytaren.android.texttospeech.player

import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.cytaren.android.texttospeech.network.SpeechAuthException
import com.cytaren.android.texttospeech.network.SpeechRepository
import com.cytaren.android.texttospeech.player.model.ChunkState
import com.cytaren.android.util.files.InsufficientStorageException

import java.io.File

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import app.analytics.SpeechEvents
import app.cache.AudioCache
import app.playback.PlayableChunk
import app.playback.PlaybackSpeed
import app.playback.PlayerConfig
import app.tts.chunk.SentenceChunk
import app.tts2.TtsVoice

/**
 * Drives a single playback session; once stop() has run, the instance cannot be started again.
 */
class StreamingSpeechPlayer(
    private val exoPlayer: ExoPlayer,
    private val streamingDirectory: File,
    private val streamingIntroOutroPlayer: StreamingIntroOutroPlayer,
    private val speechRepository: SpeechRepository,
    private val config: PlayerConfig,
    private val voices: TtsVoice,
) : SpeechPlayer {

    /**
     * Null until start() runs and again after stop(); pause, resume, skips and seekTo throw
     * SpeechNoStateSet while it is null.
     */
    private val mutableState = MutableStateFlow<SpeechPlayerState?>(null)
    private val stateFlow: StateFlow<SpeechPlayerState?> = mutableState.asStateFlow()

    override fun getState(): StateFlow<SpeechPlayerState?> = stateFlow

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings; everything
     * launched here runs on the main dispatcher and is cancelled by release().
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** One playable chunk per text block of the article, in the same order. */
    private val chunks = config.article.chunks.map { PlayableChunk(it, ChunkState.INITIAL, null, null, 0, null) }.toMutableList()

    /**
     * Holds the single position-polling loop; startPositionPolling cancels any earlier loop before
     * starting a new one.
     */
    private var positionJob: Job? = null
    /**
     * Millisecond offset to apply once the target chunk can play; set by playOrLoadChunk and
     * seekToChunk, read by onChunkReady and resumeChunk, and cleared by playChunk.
     */
    private var pendingSeekMs: Long? = null

    /**
     * Set only by stop() and never reset, so later start() calls return at once and chunks that
     * finish loading afterwards do not play.
     */
    @Volatile
    private var isStopped = false

    /**
     * Set once in release(); afterwards the player is not touched again and its error callbacks
     * are ignored.
     */
    @Volatile
    private var isReleased = false

    /**
     * Holds the pending start check from schedulePlaybackStartVerify, so a newer chunk can cancel
     * the check left by an older one.
     */
    private var verifyJob: Job? = null

    private val exoPlayerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Ends of chunks and of intro or outro items all come here; onPlayerEnded decides
            // which one it was.
            if (playbackState == Player.STATE_ENDED) {
                onPlayerEnded()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors reported after release are dropped, so a stopped session is not turned into
            // an Error state.
            if (isReleased) return
            handleError(error)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // playerWasReleased is shared by every instance; when this player starts playing after
            // an earlier one was released, the current item is re-prepared in a coroutine that
            // runs after this callback returns.
            if (isPlaying && playerWasReleased) {
                scope.launch {
                    restorePlayback()
                }
            }
            // When playback starts while chunks are playing and the published state still says
            // Paused, the state is brought back to Playing and position polling restarts.
            if (streamingIntroOutroPlayer.phase == StreamingIntroOutroPlayer.Phase.NONE && isPlaying) {
                val current = mutableState.value ?: return
                if (current.playbackState is SpeechPlayerState.PlaybackState.Paused) {
                    mutableState.value = current.copy(playbackState = SpeechPlayerState.PlaybackState.Playing.INSTANCE)
                    startPositionPolling()
                }
            }
        }
    }

    init {
        exoPlayer.addListener(exoPlayerListener)

        // The intro/outro player shares this scope and asks isPaused() for the current pause
        // state; its events flow back through the listener below.
        streamingIntroOutroPlayer.initialize(
            scope = scope,
            isPaused = { isPaused() },
            listener = object : StreamingIntroOutroPlayer.Listener {
                override fun onError(throwable: Throwable) {
                    handleError(throwable)
                }

                override fun onPlaybackEvent(playbackState: SpeechPlayerState.PlaybackState) {
                    setPlaybackStatus(playbackState)
                }

                // Once the intro is done, hasPlayedIntro is recorded in the progress and chunk
                // playback starts at the saved position.
                override fun onFinished() {
                    val current = mutableState.value ?: return
                    mutableState.value = current.copy(
                        progress = current.progress.copy(hasPlayedIntro = true),
                    )
                    scope.launch {
                        playOrLoadChunk(startChunkIndex())
                    }
                }

                // Skipping the outro ends the session as Completed.
                override fun onOutroSkipped() = completePlayback()
            },
        )
    }

    override fun start() {
        if (isStopped) {
            return
        }

        val initialState = SpeechPlayerState.initial(config)
        // An article without content goes straight to an Error state and nothing is loaded.
        if (!config.article.hasContent()) {
            mutableState.value = initialState.copy(
                playbackState = SpeechPlayerState.PlaybackState.Error(
                    SpeechInvalidTextException("Text cannot be empty."),
                ),
            )
            return
        }

        // Totals are filled in before any chunk loads so progress can be shown from the start.
        mutableState.value = initialState.copy(
            progress = initialState.progress.copy(
                totalSentences = config.article.sentenceCount,
                totalChunks = config.article.chunkCount,
            ),
        )
        // When the intro has not been played yet, the first chunks are preloaded during it so they
        // may be ready when onFinished starts playback.
        if (config.progress.hasPlayedIntro) {
            playOrLoadChunk(startChunkIndex())
        } else {
            streamingIntroOutroPlayer.startIntro(config)
            preloadChunks()
        }
    }

    override fun pause() {
        if (isReleased) return

        val state = mutableState.value ?: throw SpeechNoStateSet("No state set.")

        // Only Playing and Loading are paused. If a chunk finishes loading while Paused,
        // onChunkReady does not start it, because the state is no longer Loading; resume() plays
        // it later through resumeChunk.
        when (state.playbackState) {
            is SpeechPlayerState.PlaybackState.Playing,
            is SpeechPlayerState.PlaybackState.Loading,
            -> {
                exoPlayer.pause()
                cancelPositionPolling()
                mutableState.value = state.copy(
                    playbackState = SpeechPlayerState.PlaybackState.Paused.INSTANCE,
                )
            }

            else -> {}
        }
    }

    /**
     * The flag is set first so coroutines already running see it; release() then cancels the scope
     * and frees the player, and clearing the state last makes the public methods throw afterwards.
     */
    override fun stop() {
        isStopped = true
        release()
        mutableState.value = null
    }

    override fun skipBackward() {
        val state = mutableState.value ?: throw SpeechNoStateSet("No state set.")
        if (streamingIntroOutroPlayer.phase == StreamingIntroOutroPlayer.Phase.INTRO) return
        // The arithmetic works on sentence indices, and seekToChunk takes a sentence index; for
        // example, sentence 5 goes to sentence 2, and sentence 1 is clamped to 0.
        val prevIndex = (state.progress.currentSentenceIndex ?: 0) - 3
        seekToChunk(prevIndex.coerceAtLeast(0))
    }

    override fun resume() {
        if (isReleased) return

        val state = mutableState.value ?: throw SpeechNoStateSet("No state set.")

        // During the intro or outro, the intro/outro player owns playback and resumes it itself.
        when (streamingIntroOutroPlayer.phase) {
            StreamingIntroOutroPlayer.Phase.INTRO,
            StreamingIntroOutroPlayer.Phase.OUTRO,
            -> streamingIntroOutroPlayer.resume()
            StreamingIntroOutroPlayer.Phase.NONE -> resumeChunk(state)
        }
    }

    override fun skipForward() {
        val state = mutableState.value ?: throw SpeechNoStateSet("No state set.")

        // During the intro, skipping forward only ends the intro; the chunk position is unchanged.
        if (streamingIntroOutroPlayer.phase == StreamingIntroOutroPlayer.Phase.INTRO) {
            streamingIntroOutroPlayer.skipIntroOrOutro()
            return
        }

        // A missing sentence index counts as 0; the result is clamped to the article's last
        // sentence, so sentence 10 in an 12-sentence article goes to 11.
        val nextIndex = (state.progress.currentSentenceIndex ?: 0) + 3
        seekToChunk(nextIndex.coerceAtMost(config.article.lastSentenceIndex))
    }

    override fun setSpeed(speed: PlaybackSpeed) {
        if (isReleased) return
        // Affects the ExoPlayer's playback speed.
        exoPlayer.setPlaybackSpeed(speed.tempoB)
    }

    override fun seekTo(progress: Float) {
        mutableState.value ?: throw SpeechNoStateSet("No state set.")
        if (streamingIntroOutroPlayer.phase == StreamingIntroOutroPlayer.Phase.INTRO) {
            streamingIntroOutroPlayer.skipIntroOrOutro()
        }
        // The fraction is mapped to a sentence index, which seekToChunk resolves to its playable
        // chunk.
        seekToChunk(config.article.findChunkIndexAtProgress(progress))
    }

    private fun preloadChunks() {
        val startIndex = startChunkIndex()
        // Loads at most two chunks from the start index; with start index 4 and five chunks, only
        // chunk 4 is loaded.
        val endIndex = (startIndex + 2).coerceAtMost(chunks.size)
        for (i in startIndex until endIndex) {
            loadChunk(i)
        }
    }

    /**
     * Resolves the saved position to a playable chunk index. A saved sentence index wins, and an
     * out-of-range one gives 0. Otherwise a progress above 0 is mapped to a sentence and then to
     * its chunk. Every other case starts at chunk 0.
     */
    private fun startChunkIndex(): Int {
        val startTextChunk = config.progress.currentSentenceIndex
        if (startTextChunk != null) {
            val playStartChunk = config.article.sentenceChunks.getOrNull(startTextChunk)
            return playStartChunk?.chunkIndex ?: 0
        }

        val startProgress = config.progress.progress
        if (startProgress > 0f) {
            val textChunkIndex = config.article.findChunkIndexAtProgress(startProgress)
            val startSentence = config.article.sentenceChunks.getOrNull(textChunkIndex)
            if (startSentence != null) {
                return startSentence.chunkIndex
            }
        }

        return 0
    }

    private fun loadChunk(index: Int) {
        val chunk = chunks.getOrNull(index) ?: return
        // Chunks that are already loading, ready or failed are left alone, so repeated preload
        // calls do not start duplicate requests.
        if (chunk.chunkState != ChunkState.INITIAL) {
            return
        }
        // LOADING is set before the coroutine launches, so a call made before it runs still hits
        // the guard above.
        chunks[index] = chunk.copy(chunkState = ChunkState.LOADING)

        scope.launch {
            // A voice URI is used when present; otherwise the voice ID is used.
            val voice = voices.uri ?: voices.voiceId
            // Each chunk is stored in the session directory under its own index-based name.
            val result = speechRepository.synthesizeAndStoreSpeech(
                chunk.textChunk.text,
                voice,
                streamingDirectory,
                "chunk_$index",
            )

            result.fold(
                onSuccess = { chunkResult ->
                    chunks[index] = chunks[index].copy(
                        chunkState = ChunkState.READY,
                        tempFile = chunkResult.file,
                        timestamps = chunkResult.timestamps,
                        lastLoadFailure = null,
                    )
                    onChunkReady(index)
                },
                onFailure = { error ->
                    when (error) {
                        is InsufficientStorageException -> {
                            // A full disk gets no retry; the chunk is marked FAILED with its
                            // cause, and the whole session moves to Error.
                            chunks[index] = chunks[index].copy(
                                chunkState = ChunkState.FAILED,
                                lastLoadFailure = error,
                            )
                            handleError(error)
                        }

                        is SpeechAuthException -> {
                            // Authentication failures are not retried either; lastLoadFailure
                            // stays unset here.
                            chunks[index] = chunks[index].copy(chunkState = ChunkState.FAILED)
                            handleError(error)
                        }

                        else -> {
                            val failedChunk = chunks[index]
                            // A chunk is retried up to three times before it is marked as failed.
                            val willRetry = failedChunk.retries < 3

                            // The log records the attempt number (retries + 1), the maximum of 3,
                            // and whether another try follows.
                            SpeechEvents.logStreamingChunkLoadFailure(
                                error,
                                voices,
                                config.bookmark,
                                index,
                                mutableState.value?.progress?.totalChunks,
                                failedChunk.retries + 1,
                                3,
                                willRetry,
                            )

                            // During the backoff the chunk stays LOADING, so playOrLoadChunk only
                            // shows Loading and does not start a second request. Afterwards it is
                            // set back to INITIAL so loadChunk's guard lets the retry through.
                            if (willRetry) {
                                chunks[index] = failedChunk.copy(
                                    chunkState = ChunkState.LOADING,
                                    retries = failedChunk.retries + 1,
                                    lastLoadFailure = error,
                                )
                                // The delay is computed from the retry count before the increment,
                                // so the first retry waits 500 ms plus jitter.
                                delay(retryDelayMillis(failedChunk.retries))
                                chunks[index] = chunks[index].copy(chunkState = ChunkState.INITIAL)
                                loadChunk(index)
                            } else {
                                // After the third retry has failed, the chunk stays FAILED;
                                // playOrLoadChunk and resumeChunk then report the error again
                                // instead of reloading.
                                chunks[index] = failedChunk.copy(
                                    chunkState = ChunkState.FAILED,
                                    lastLoadFailure = error,
                                )
                                onChunkFailed(index)
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * Exponential backoff of 500 ms times 2^attempt, with attempt clamped to 0..5, plus 0–249 ms
     * of jitter, capped at 8000 ms. Attempt 0 gives 500–749 ms, attempt 2 gives 2000–2249 ms, and
     * attempt 5 (16000 ms) is capped to 8000.
     */
    private fun retryDelayMillis(attempt: Int): Long {
        val exponentialDelay = 500L * (1L shl attempt.coerceIn(0, 5))
        val jitter = Random.nextLong(0L, 250L)
        return (exponentialDelay + jitter).coerceAtMost(8000L)
    }

    private fun onChunkReady(index: Int) {
        currentChunkIndex()
        // While the intro or outro is active, a ready chunk only waits; onFinished starts playback
        // later.
        if (streamingIntroOutroPlayer.phase != StreamingIntroOutroPlayer.Phase.NONE) return
        val currentState = mutableState.value ?: return

        val currentIndex = currentChunkIndex()
        // A chunk starts only if playback is waiting on exactly this chunk. Chunks that finish
        // preloading ahead of the current one just stay READY.
        if (currentIndex != null && currentIndex == index &&
            currentState.playbackState is SpeechPlayerState.PlaybackState.Loading
        ) {
            // An offset from a seek made while loading takes priority; otherwise the current
            // sentence's start is looked up in the new timestamps.
            val startMs = pendingSeekMs ?: findChunkStartMs(index)
            pendingSeekMs = null
            playChunk(index, startMs)
        }
        // Runs even when this chunk is not played, so loading keeps following the current
        // position.
        preloadNextChunks(index)
    }

    private fun onChunkFailed(index: Int) {
        // Uses the stored cause when one exists, and otherwise a generic exception naming the
        // chunk.
        val error = chunks.getOrNull(index)?.lastLoadFailure
            ?: SpeechPlayerException("Chunk $index failed to load.")
        handleError(error)
    }

    /**
     * Does nothing when no state exists. Otherwise it logs the error with the current chunk and
     * its retry count, halts playback, and publishes the Error state.
     */
    private fun handleError(error: Throwable) {
        val currentState = mutableState.value ?: return
        val chunkIndex = currentChunkIndex()
        SpeechEvents.logStreamingPlaybackError(
            error,
            voices,
            config.bookmark,
            chunkIndex,
            currentState.progress.totalChunks,
            chunkIndex?.let { chunks.getOrNull(it)?.retries },
        )
        haltPlayback()
        mutableState.value = currentState.copy(
            playbackState = SpeechPlayerState.PlaybackState.Error(error),
        )
    }

    /**
     * Records the chunk index before any loading, so onChunkReady can recognise the chunk that
     * playback is waiting for.
     */
    private fun playOrLoadChunk(index: Int, startMs: Long? = null) {
        val chunk = chunks.getOrNull(index) ?: return
        // Stored even when the chunk is ready; playChunk clears it again right away.
        pendingSeekMs = startMs

        when (chunk.chunkState) {
            ChunkState.READY -> playChunk(index, startMs)
            // A request is already in flight, so this only marks Loading; onChunkReady plays the
            // chunk when it arrives.
            ChunkState.LOADING -> {
                setChunkIndex(index)
                setPlaybackStatus(SpeechPlayerState.PlaybackState.Loading.INSTANCE)
            }
            ChunkState.INITIAL -> {
                setChunkIndex(index)
                setPlaybackStatus(SpeechPlayerState.PlaybackState.Loading.INSTANCE)
                loadChunk(index)
            }
            // A chunk that has failed for good is not reloaded; its error is published again.
            ChunkState.FAILED -> onChunkFailed(index)
        }
    }

    private fun playChunk(index: Int, startMs: Long?) {
        if (isStopped || isReleased) return

        val chunk = chunks.getOrNull(index) ?: return
        // A chunk without a stored file is skipped without any state change.
        val file = chunk.tempFile ?: return

        pendingSeekMs = null

        // The player is reset completely and given the new chunk's file as its only item.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        exoPlayer.prepare()

        // Only a positive offset is applied; null or 0 starts the file at the beginning.
        if (startMs != null && startMs > 0L) {
            exoPlayer.seekTo(startMs)
        }

        exoPlayer.playWhenReady = true
        exoPlayer.play()

        // Progress is first set to the chunk's first sentence; position polling then moves it to
        // the sentence actually being spoken.
        updateChunkProgress(index)
        setPlaybackStatus(SpeechPlayerState.PlaybackState.Playing.INSTANCE)
        startPositionPolling()

        schedulePlaybackStartVerify()

        preloadNextChunks(index)
    }

    /** Shortly after a chunk started, asks the player to play again if it is still not playing. */
    private fun schedulePlaybackStartVerify() {
        // Only the most recently started chunk is checked.
        cancelPlaybackStartVerify()
        verifyJob = scope.launch {
            // Gives the player 300 ms to start before checking.
            delay(300L)
            if (isStopped || isReleased) return@launch
            if (streamingIntroOutroPlayer.phase != StreamingIntroOutroPlayer.Phase.NONE) return@launch

            val state = mutableState.value ?: return@launch
            if (state.playbackState !is SpeechPlayerState.PlaybackState.Playing) return@launch

            if (exoPlayer.isPlaying) return@launch

            val playbackItemState = exoPlayer.playbackState
            // Play is requested again only when the player is buffering or ready; an idle or ended
            // player is left alone.
            if (playbackItemState == Player.STATE_BUFFERING || playbackItemState == Player.STATE_READY) {
                exoPlayer.playWhenReady = true
                exoPlayer.play()
            }
        }
    }

    private fun cancelPlaybackStartVerify() {
        verifyJob?.cancel()
        verifyJob = null
    }

    private fun restorePlayback() {
        // Acts only on a live instance, and only after some player has been released.
        if (isStopped || isReleased || !playerWasReleased) {
            return
        }

        val savedItem = exoPlayer.currentMediaItem ?: return
        // The shared flag is cleared before re-preparing, so the play() below does not trigger a
        // second restore through onIsPlayingChanged.
        playerWasReleased = false
        // The position is captured before stop() and reapplied after prepare().
        val savedPosition = exoPlayer.currentPosition

        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(savedItem)
        exoPlayer.prepare()

        if (savedPosition > 0L) {
            exoPlayer.seekTo(savedPosition)
        }

        exoPlayer.playWhenReady = true
        exoPlayer.play()
    }

    private fun onPlayerEnded() {
        // An end during the intro or outro moves that on (next intro item, or the outro is done);
        // otherwise the next chunk plays.
        if (!streamingIntroOutroPlayer.skipIntroOrOutro()) {
            playNextChunk()
        }
    }

    private fun playNextChunk() {
        // With no current chunk, for example after finishPlayback has cleared it, an end event
        // does nothing here.
        val currentIndex = currentChunkIndex() ?: return
        cancelPositionPolling()

        val nextIndex = currentIndex + 1
        // Past the last chunk, chunk playback is over and the outro takes over.
        if (nextIndex >= chunks.size) {
            finishPlayback()
            return
        }

        playOrLoadChunk(nextIndex)
    }

    /**
     * Progress is pinned to 1 and both indices are cleared before the outro starts.
     */
    private fun finishPlayback() {
        cancelPositionPolling()
        val currentState = mutableState.value ?: return
        mutableState.value = currentState.copy(
            progress = currentState.progress.copy(
                progressGranular = 1f,
                progress = 1f,
                currentChunkIndex = null,
                currentSentenceIndex = null,
            ),
        )
        streamingIntroOutroPlayer.playOutro()
    }

    /**
     * The index is a sentence index into config.article.sentenceChunks; unknown indices are
     * ignored. Loading counts as playing, so a seek made while waiting keeps waiting on the new
     * target.
     */
    private fun seekToChunk(index: Int) {
        val currentState = mutableState.value ?: return
        if (isReleased) return

        val wasPlaying = currentState.playbackState == SpeechPlayerState.PlaybackState.Playing.INSTANCE ||
            currentState.playbackState == SpeechPlayerState.PlaybackState.Loading.INSTANCE
        cancelPositionPolling()

        val targetChunk = config.article.sentenceChunks.getOrNull(index) ?: return
        val targetIndex = targetChunk.chunkIndex
        val currentIndex = currentChunkIndex()

        // The target is in another chunk, for example sentence 7 in chunk 2 while chunk 1 plays.
        // The current audio stops and the sentence progress is set. Then either chunk 2 is played
        // or loaded from the sentence offset, or the offset is only remembered.
        if (currentIndex == null || targetIndex != currentIndex) {
            exoPlayer.stop()
            updateSentenceProgress(targetIndex, index)
            if (wasPlaying) {
                playOrLoadChunk(targetIndex, sentenceStartMs(targetIndex, targetChunk))
                return
            }
            // While paused, only the offset is kept; resume() reaches playChunk or onChunkReady,
            // and either one uses it.
            pendingSeekMs = sentenceStartMs(targetIndex, targetChunk)
            return
        }

        // Within the current chunk, a ready file is just seeked; a missing sentence offset becomes
        // 0.
        if (chunks.getOrNull(targetIndex)?.chunkState == ChunkState.READY) {
            val targetMs = sentenceStartMs(targetIndex, targetChunk) ?: 0L
            exoPlayer.seekTo(targetMs)
            updateSentenceProgress(targetIndex, index)
            if (wasPlaying) {
                exoPlayer.play()
                setPlaybackStatus(SpeechPlayerState.PlaybackState.Playing.INSTANCE)
                startPositionPolling()
            }
        } else {
            // The current chunk is still loading, so onChunkReady picks up the offset.
            updateSentenceProgress(targetIndex, index)
            pendingSeekMs = sentenceStartMs(targetIndex, targetChunk)
            if (wasPlaying) {
                setPlaybackStatus(SpeechPlayerState.PlaybackState.Loading.INSTANCE)
            }
        }
    }

    /**
     * Returns an offset only when the current sentence belongs to the given chunk. Otherwise it
     * returns null, and playback starts at the chunk's beginning.
     */
    private fun findChunkStartMs(chunkIndex: Int): Long? {
        val currentState = mutableState.value ?: return null
        val textChunkIndex = currentState.progress.currentSentenceIndex ?: return null
        val textChunk = config.article.sentenceChunks.getOrNull(textChunkIndex) ?: return null
        if (textChunk.chunkIndex != chunkIndex) return null
        return sentenceStartMs(chunkIndex, textChunk)
    }

    /**
     * Timestamp offsets count characters from the start of the chunk's text block. If the block
     * starts at 1200 and the sentence at 1350, the first entry at or after offset 150 is used;
     * with startSeconds 4.2, that gives 4200 ms. It returns null when the chunk has no timestamps
     * yet or no entry matches.
     */
    private fun sentenceStartMs(chunkIndex: Int, chunk: SentenceChunk): Long? {
        val playableChunk = chunks.getOrNull(chunkIndex) ?: return null
        val timestamps = playableChunk.timestamps ?: return null
        val blockStart = playableChunk.textChunk.textRange.start
        val chunkRelativeStart = chunk.range.start - blockStart
        val sentence = timestamps.firstOrNull { it.charOffset >= chunkRelativeStart }
        return sentence?.startSeconds?.times(1000)?.toLong()
    }

    /**
     * Loads the next two chunks after index, as long as each stays within two chunks of the
     * current one. With current 3 and index 4, chunk 5 loads (distance 2) and chunk 6 does not
     * (distance 3).
     */
    private fun preloadNextChunks(index: Int) {
        val currentIndex = currentChunkIndex() ?: return

        for (i in 1 until 3) {
            val nextIndex = index + i
            if (nextIndex < chunks.size &&
                nextIndex - currentIndex <= 2 &&
                chunks[nextIndex].chunkState == ChunkState.INITIAL
            ) {
                loadChunk(nextIndex)
            }
        }
    }

    private fun resumeChunk(state: SpeechPlayerState) {
        // Without a current chunk, resuming falls back to chunk 0.
        val currentIndex = currentChunkIndex() ?: 0
        val chunk = chunks.getOrNull(currentIndex) ?: return

        when (chunk.chunkState) {
            ChunkState.READY -> {
                val playbackState = exoPlayer.playbackState
                // An idle or ended player has no usable item, for example after a seek to another
                // chunk stopped it. In that case the chunk is set up again through playChunk, with
                // any pending seek offset.
                if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                    exoPlayer.play()
                    mutableState.value = state.copy(playbackState = SpeechPlayerState.PlaybackState.Playing.INSTANCE)
                    startPositionPolling()
                } else {
                    playChunk(currentIndex, pendingSeekMs)
                }
            }
            ChunkState.LOADING -> {
                mutableState.value = state.copy(playbackState = SpeechPlayerState.PlaybackState.Loading.INSTANCE)
            }
            ChunkState.INITIAL -> {
                mutableState.value = state.copy(playbackState = SpeechPlayerState.PlaybackState.Loading.INSTANCE)
                loadChunk(currentIndex)
            }
            ChunkState.FAILED -> onChunkFailed(currentIndex)
        }
    }

    /**
     * Publishes which chunk playback is waiting on, without touching the other progress fields.
     */
    private fun setChunkIndex(index: Int) {
        val currentState = mutableState.value ?: return
        mutableState.value = currentState.copy(
            progress = currentState.progress.copy(currentChunkIndex = index),
        )
    }

    /**
     * Replaces only the playback state; without a state, the call does nothing.
     */
    private fun setPlaybackStatus(playbackState: SpeechPlayerState.PlaybackState) {
        val currentState = mutableState.value ?: return
        mutableState.value = currentState.copy(playbackState = playbackState)
    }

    /**
     * Sets progress to the first sentence of the chunk. If no sentence maps to the chunk, the
     * previous progress fraction is kept and the sentence index becomes null.
     */
    private fun updateChunkProgress(chunkIndex: Int) {
        val currentState = mutableState.value ?: return
        val article = config.article

        // First text chunk of the article that belongs to this playable chunk, if any.
        val firstTextChunk = article.sentenceChunks
            .indexOfFirst { it.chunkIndex == chunkIndex }
            .takeIf { it >= 0 }
        val progress = if (firstTextChunk != null) {
            article.getSentenceProgress(firstTextChunk)
        } else {
            currentState.progress.progress
        }

        mutableState.value = currentState.copy(
            progress = currentState.progress.copy(
                progress = progress,
                currentChunkIndex = chunkIndex,
                totalSentences = article.sentenceCount,
                currentSentenceIndex = firstTextChunk,
                totalChunks = article.chunkCount,
            ),
        )
    }

    /**
     * Sets progress for an explicit sentence, used by seeks before the new position is playing.
     */
    private fun updateSentenceProgress(chunkIndex: Int, textChunkIndex: Int) {
        val currentState = mutableState.value ?: return
        val article = config.article

        mutableState.value = currentState.copy(
            progress = currentState.progress.copy(
                progress = article.getSentenceProgress(textChunkIndex),
                currentChunkIndex = chunkIndex,
                totalSentences = article.sentenceCount,
                currentSentenceIndex = textChunkIndex,
                totalChunks = article.chunkCount,
            ),
        )
    }

    private fun currentChunkIndex(): Int? {
        val currentState = mutableState.value ?: return null
        return currentState.progress.currentChunkIndex
    }

    /**
     * The loop polls every 100 ms when the current chunk has timestamps and every 500 ms
     * otherwise; it ends only when cancelled.
     */
    private fun startPositionPolling() {
        cancelPositionPolling()
        positionJob = scope.launch {
            while (isActive) {
                updateCurrentPosition()

                val hasTimestamps = currentChunkIndex()
                    ?.let { chunks.getOrNull(it)?.timestamps?.isNotEmpty() }
                    ?: false
                delay(if (hasTimestamps) 100L else 500L)
            }
        }
    }

    private fun cancelPositionPolling() {
        positionJob?.cancel()
        positionJob = null
    }

    /**
     * Updates progress only while the state is Playing and the player is really playing. It needs
     * the current chunk to have timestamps.
     */
    private fun updateCurrentPosition() {
        val currentState = mutableState.value ?: return
        if (isReleased) return
        if (currentState.playbackState !is SpeechPlayerState.PlaybackState.Playing) return
        if (!exoPlayer.isPlaying) return

        val currentIndex = currentChunkIndex() ?: return
        val chunk = chunks.getOrNull(currentIndex) ?: return
        val timestamps = chunk.timestamps?.takeIf { it.isNotEmpty() } ?: return

        val positionSeconds = exoPlayer.currentPosition / 1000.0
        // A position that falls between timestamp entries leaves the state unchanged.
        val sentence = timestamps.firstOrNull {
            positionSeconds >= it.startSeconds && positionSeconds < it.endSeconds
        } ?: return

        val sentenceStart = chunk.textChunk.textRange.start + sentence.charOffset

        val duration = sentence.endSeconds - sentence.startSeconds
        // Interpolates within the sentence. For a sentence from 2.0 s to 4.0 s with 40 characters,
        // position 3.0 s gives fraction 0.5, which is 20 characters. With a block start of 1000
        // and a charOffset of 150, that makes charOffset 1170, or about 0.2 of a 5850-character
        // text.
        val fraction = if (duration > 0.0) ((positionSeconds - sentence.startSeconds) / duration).coerceIn(0.0, 1.0) else 0.0
        val charOffset = (sentence.text.length * fraction).toInt() + sentenceStart

        val textChunkIndex = config.article.findChunkIndexWithin(sentenceStart)
        val totalChars = config.article.text.length.toFloat()
        val textProgress = if (totalChars > 0f) charOffset / totalChars else 0f

        // progressGranular follows characters, while progress follows whole sentences; without a
        // matching sentence, the old value is kept.
        val progress = if (textChunkIndex != null) {
            config.article.getSentenceProgress(textChunkIndex)
        } else {
            currentState.progress.progress
        }

        val newProgress = currentState.progress.copy(
            progressGranular = textProgress.coerceIn(0f, 1f),
            progress = progress.coerceIn(0f, 1f),
            currentChunkIndex = currentIndex,
            currentSentenceIndex = textChunkIndex,
        )

        // A new state is published only when something changed.
        if (newProgress != currentState.progress) {
            mutableState.value = currentState.copy(progress = newProgress)
        }
    }

    /**
     * Handed to the intro/outro player so it can see the shared pause state.
     */
    private fun isPaused(): Boolean =
        mutableState.value?.playbackState == SpeechPlayerState.PlaybackState.Paused.INSTANCE

    /**
     * Stops the current audio and clears the session's cached chunk files, but leaves the player
     * usable; it does nothing after release.
     */
    private fun haltPlayback() {
        if (isReleased) return
        cancelPositionPolling()
        cancelPlaybackStartVerify()
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        AudioCache.INSTANCE.clearSessionDir(streamingDirectory)
    }

    /**
     * Cancelling the scope ends every coroutine of this instance. The player is released only
     * once, and the shared flag then tells the next instance to re-prepare its item. The session
     * directory is deleted on every call.
     */
    private fun release() {
        cancelPositionPolling()
        cancelPlaybackStartVerify()

        scope.cancel()
        if (!isReleased) {
            isReleased = true

            exoPlayer.removeListener(exoPlayerListener)
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            exoPlayer.release()
            playerWasReleased = true
        }

        AudioCache.INSTANCE.deleteSessionDir(streamingDirectory)
    }

    private fun completePlayback() {
        val currentState = mutableState.value ?: return
        // Repeated calls leave an already Completed session unchanged.
        if (currentState.playbackState is SpeechPlayerState.PlaybackState.Completed) return
        haltPlayback()

        mutableState.value = currentState.copy(
            playbackState = SpeechPlayerState.PlaybackState.Completed.INSTANCE,
            progress = currentState.progress.copy(
                progress = 1f,
            ),
        )
    }

    companion object {
        // Set once a player has been released; the next player re-prepares its current item when it starts playing.
        @Volatile
        private var playerWasReleased = false
    }
}
