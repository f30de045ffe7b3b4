package com.cytaren.android.texttospeech.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.cytaren.android.R
import com.cytaren.android.texttospeech.network.SpeechRepository
import com.cytaren.android.texttospeech.player.SpeechPlayerState.PlaybackState
import com.cytaren.android.util.files.InsufficientStorageException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.playback.PlayerConfig
import app.tts2.TtsVoice
import java.io.File

/**
 * Plays the spoken intro (silences, synthesized article position, title and author, then the intro
 * earcon) and the outro earcon.
 *
 * [initialize] must be called before any other method.
 *
 * [phase] is the source of truth for the current intro/outro state.
 */
class StreamingIntroOutroPlayer(
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val streamingDirectory: File,
    private val introEarconFile: File,
    private val outroEarconFile: File,
    private val speechRepository: SpeechRepository,
    private val voices: TtsVoice,
) {
    private sealed class IntroItem {
        data class Silence(val durationMs: Long) : IntroItem()
        data class Synthesize(val text: String) : IntroItem()
        data class Earcon(val file: File) : IntroItem()
    }

    /**
     * queueIndex starts at -1 so the first advanceIndex plays item 0.
     */
    private data class IntroState(
        val queue: List<IntroItem>,
        val queueIndex: Int = -1,
        val currentFile: File? = null,
    )

    /** Which phase of intro/outro is currently active. */
    enum class Phase { NONE, INTRO, OUTRO }

    /** Current intro/outro phase. */
    var phase: Phase = Phase.NONE
        private set

    /** Event callbacks emitted by the player. */
    interface Listener {
        /** Emitted when a playback state change occurs. */
        fun onPlaybackEvent(state: PlaybackState)

        /** Emitted when the intro queue is exhausted or the player is stopped. */
        fun onFinished()

        /** Emitted when an outro is skipped. */
        fun onOutroSkipped()

        /** Emitted when intro synthesis fails for lack of storage. */
        fun onError(error: Throwable)
    }

    /**
     * These are set only by initialize. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    private lateinit var isPaused: () -> Boolean
    private lateinit var listener: Listener

    /**
     * Initializes the player with the scope, pause gate, and event listener.
     *
     * Must be called before any other method.
     *
     * @param scope The owning coroutine scope; synthesis and silences launch into this scope.
     * @param isPaused Lambda that returns `true` if playback is paused; checked before starting
     *   audio output.
     * @param listener Event sink for state changes, completion, and errors.
     */
    fun initialize(scope: CoroutineScope, isPaused: () -> Boolean, listener: Listener,) {
        this.scope = scope
        this.isPaused = isPaused
        this.listener = listener
    }

    // --- Public API ---

    /** Skips the current intro item or the outro. Returns `true` if something was skipped. */
    fun skipIntroOrOutro(): Boolean = when (phase) {
        Phase.INTRO -> {
            advanceIndex()
            true
        }
        Phase.OUTRO -> {
            phase = Phase.NONE
            listener.onOutroSkipped()
            true
        }
        Phase.NONE -> false
    }

    /** Begins the outro sequence. */
    fun playOutro() {
        phase = Phase.OUTRO
        // The player is stopped and cleared first so the outro earcon replaces whatever intro or
        // article media was loaded.
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(outroEarconFile)))
        exoPlayer.prepare()
        exoPlayer.play()
        listener.onPlaybackEvent(PlaybackState.Playing.INSTANCE)
    }

    /**
     * Resumes playback appropriate to the current phase.
     *
     * During [Phase.INTRO], resumes the current intro item.
     * During [Phase.OUTRO], resumes the outro earcon. No-ops during [Phase.NONE].
     */
    fun resume() {
        when (phase) {
            Phase.INTRO -> resumeIntro()
            Phase.OUTRO -> resumeOutro()
            Phase.NONE -> {}
        }
    }

    /** Stops all playback and resets to [Phase.NONE]. */
    fun stop() {
        exoPlayer.stop()
        finish()
    }

    /**
     * Begins the intro sequence for [config].
     */
    fun startIntro(config: PlayerConfig) {
        phase = Phase.INTRO
        state = IntroState(buildIntroItems(config))
        listener.onPlaybackEvent(PlaybackState.Loading.INSTANCE)
        // Loading is emitted before the first item, because that item is always a silence with no
        // audio.
        advanceIndex()
    }

    // --- Private ---

    private var state: IntroState? = null

    private fun buildIntroItems(config: PlayerConfig): List<IntroItem> {
        val items = mutableListOf<IntroItem>()
        items += IntroItem.Silence(400L)
        val progress = config.playlistProgress

        // The position is announced only for playlists of two or more. articleIndex is zero-based,
        // so index 0 of 5 reads as 1 of 5.
        if (progress.playlistSize > 1) {
            items += IntroItem.Synthesize(
                context.getString(
                    R.string.tts_playing_article,
                    progress.articleIndex + 1,
                    progress.playlistSize,
                )
            )
            items += IntroItem.Silence(100L)
        }
        items += IntroItem.Synthesize(config.bookmark.title)

        config.bookmark.author?.let { author ->
            if (author.isNotBlank()) {
                items += IntroItem.Synthesize(
                    context.getString(R.string.tts_author, author)
                )
            }
        }

        items += IntroItem.Earcon(introEarconFile)
        return items
    }

    private fun advanceIndex() {
        val s = state ?: return
        // Clearing currentFile marks the new item as not yet loaded, so resumeIntro will not
        // replay the previous item's audio.
        state = s.copy(queueIndex = s.queueIndex + 1, currentFile = null)
        playCurrentIntroItem()
    }

    private fun playCurrentIntroItem() {
        val s = state ?: return

        // Running past the last item ends the intro and reports onFinished.
        if (s.queueIndex >= s.queue.size) {
            finish()
            return
        }

        when (val item = s.queue[s.queueIndex]) {
            is IntroItem.Silence -> {
                scope.launch {
                    delay(item.durationMs)
                    // If the silence ends while paused, the index stays put; resumeIntro sees a
                    // Silence with no file and advances then.
                    if (!isPaused() && state === s) advanceIndex()
                }
            }

            is IntroItem.Synthesize -> {
                if (!isPaused()) listener.onPlaybackEvent(PlaybackState.Loading.INSTANCE)
                loadIntroSynthesis(item.text)
            }

            is IntroItem.Earcon -> {
                // The earcon file is recorded even while paused, so resume can start it.
                state = s.copy(currentFile = item.file)
                if (!isPaused()) startPlayback(item.file)
            }
        }
    }

    private fun loadIntroSynthesis(text: String) {
        val s = state ?: return
        val queueIndex = s.queueIndex

        scope.launch {
            speechRepository.synthesizeAndStoreSpeech(
                text,
                voices.uri ?: voices.voiceId,
                streamingDirectory,
                "intro_$queueIndex",
            ).onSuccess { chunk ->
                val current = state?.takeIf { it === s } ?: return@launch
                state = current.copy(currentFile = chunk.file)
                // The file is stored before the pause check so that resumeIntro can start it later
                // if playback was paused while synthesis ran.
                if (!isPaused()) startPlayback(chunk.file)
            }.onFailure { error ->
                if (error is InsufficientStorageException) {
                    // Storage errors leave the index on this item, so the intro does not move on.
                    listener.onError(error)
                } else {
                    // Any other synthesis failure skips this item.
                    if (state === s) advanceIndex()
                }
            }
        }
    }

    private fun startPlayback(file: File) {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        exoPlayer.prepare()
        exoPlayer.play()
        listener.onPlaybackEvent(PlaybackState.Playing.INSTANCE)
    }

    private fun resumeIntro() {
        val s = state ?: return
        val idle = exoPlayer.playbackState == Player.STATE_IDLE
        val ended = exoPlayer.playbackState == Player.STATE_ENDED

        // A paused but still loaded item continues where it left off. An idle or ended player
        // needs its media set again.
        if (!idle && !ended) {
            exoPlayer.play()
            listener.onPlaybackEvent(PlaybackState.Playing.INSTANCE)
            return
        }

        val file = s.currentFile
        if (file != null) {
            startPlayback(file)
        } else {
            // With no file yet, a pending Synthesize item starts playback once its synthesis
            // completes. Only a Silence needs an explicit advance.
            listener.onPlaybackEvent(PlaybackState.Loading.INSTANCE)
            val item = s.queue.getOrNull(s.queueIndex)
            if (item is IntroItem.Silence) advanceIndex()
        }
    }

    private fun resumeOutro() {
        val idle = exoPlayer.playbackState == Player.STATE_IDLE
        val ended = exoPlayer.playbackState == Player.STATE_ENDED

        if (!idle && !ended) {
            exoPlayer.play()
            listener.onPlaybackEvent(PlaybackState.Playing.INSTANCE)
            return
        }

        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(outroEarconFile)))
        exoPlayer.prepare()
        exoPlayer.play()
        listener.onPlaybackEvent(PlaybackState.Playing.INSTANCE)
    }

    private fun finish() {
        phase = Phase.NONE
        // Clearing state turns pending synthesis callbacks and advanceIndex calls into no-ops.
        state = null
        listener.onFinished()
    }
}
