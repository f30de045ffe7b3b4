/*
 * Drives text-to-speech playback for one configured article by choosing a voice, building a system
 * or streaming player for it, and republishing that player's state. Public controls launch work on
 * a main-thread coroutine scope and forward it to whichever player is current. Three collectors
 * started at construction react to speed, voice-list and network changes: speed is pushed straight
 * to the player, and the other two rebuild the player through restartOrDefer. The `paused` and
 * `restartPending` flags are shared by these paths so that a rebuild requested while paused waits
 * for resume. After stop cancels the scope, no launched command runs again.
 */
package com.cytaren.android.texttospeech.coordinator

import com.cytaren.android.network.NetworkMonitor
import com.cytaren.android.provider.SpeechInvalidVoiceException
import com.cytaren.android.texttospeech.model.VoiceType
import com.cytaren.android.texttospeech.player.SpeechPlayerState
import com.cytaren.android.texttospeech.player.StreamingSpeechPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.playback.PlaybackProgress
import app.playback.PlayerConfig
import playerfactory.StreamingSpeechPlayerFactory
import playerfactory.SystemSpeechPlayerFactory
import app.speech.SpeechRateRepository
import app.speech.VoiceSelector
import speech.SpeechConfig
import com.cytaren.android.texttospeech.player.SpeechPlayer
import app.tts2.TtsVoice

/**
 * Coordinates TTS playback end-to-end using SpeechPlayer implementations.
 *
 * @property systemSpeechPlayerFactory Factory for SystemSpeechPlayer instances
 * @property streamingSpeechPlayerFactory Factory for StreamingSpeechPlayer instances
 * @property textToSpeechRateHelper Manages speech rate settings
 * @property textToSpeechVoiceHelper Manages voice selection
 * @property networkManager Monitors network connectivity
 */
class SpeechCoordinator(
    private val config: SpeechConfig,
    private val systemSpeechPlayerFactory: SystemSpeechPlayerFactory,
    private val streamingSpeechPlayerFactory: StreamingSpeechPlayerFactory,
    private val textToSpeechRateHelper: SpeechRateRepository,
    private val textToSpeechVoiceHelper: VoiceSelector,
    private val networkManager: NetworkMonitor,
) {
    /**
     * SupervisorJob keeps one failed child, such as a player command, from cancelling the settings
     * collectors and the other launched work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Null before the first start and again after stop, so observers can tell that no session
     * exists.
     */
    private val playerState = MutableStateFlow<SpeechPlayerState?>(null)

    /** State flow for player state changes */
    val playerStateFlow = playerState.asStateFlow()

    private var player: SpeechPlayer? = null
    /**
     * Set only after a voice has been selected; the voice-list collector checks isInitialized
     * before comparing against it.
     */
    private lateinit var currentVoice: TtsVoice
    private var stateJob: Job? = null
    /**
     * Tracks the latest start so that a newer startPlayback can cancel one still suspended in
     * voice selection or stopping.
     */
    private var startJob: Job? = null

    /** True when playback is intentionally paused */
    private var paused = false

    /** True when a resume should start a fresh playback session */
    private var restartPending = false

    /**
     * Each collector ignores updates until a player exists, except the speed one, which is a no-op
     * while player is null.
     */
    init {
        scope.launch {
            textToSpeechRateHelper.speedFlow.collect { speed ->
                player?.setSpeed(speed)
            }
        }

        scope.launch {
            textToSpeechVoiceHelper.voicesFlow.collect { _ ->
                if (player == null || !::currentVoice.isInitialized) return@collect
                // Rebuilds if no voice fits the locale any more or the chosen voice id changed; an
                // update that keeps the same id leaves playback alone.
                val newVoice = textToSpeechVoiceHelper.selectVoice(config.locale)
                if (newVoice == null) {
                    restartOrDefer()
                } else if (newVoice.voiceId != currentVoice.voiceId) {
                    restartOrDefer()
                }
            }
        }

        scope.launch {
            networkManager.stateFlow.collect { state ->
                if (player == null) return@collect
                val currentPlayer = player
                // Only streaming playback depends on the connection, so losing it rebuilds the
                // player with a fresh voice selection.
                if (currentPlayer is StreamingSpeechPlayer && !state.connection.hasConnection()) {
                    restartOrDefer()
                }
            }
        }
    }

    /**
     * Starts speech playback with the configured settings.
     * Selects voice and creates appropriate player based on voice type.
     */
    fun startPlayback() {
        paused = false
        restartPending = false
        startJob?.cancel()
        startJob = scope.launch {
            stateJob?.cancel()
            stateJob = null
            // Read before stopping the old player so the new one continues from the same spot
            // rather than from config.progress.
            val lastKnownProgress = player?.state?.value?.progress
            player?.stop()

            val selectedVoice = textToSpeechVoiceHelper.selectVoice(config.locale)
            if (selectedVoice == null) {
                // Publishes an Error state in place of a player; progress falls back from the last
                // player to config.progress and then to empty.
                playerState.value = SpeechPlayerState(
                    config.bookmark,
                    config.playlistProgress,
                    SpeechPlayerState.PlaybackState.Error(SpeechInvalidVoiceException("No TTS voice available for ${config.locale}")),
                    config.article,
                    lastKnownProgress ?: config.progress ?: PlaybackProgress.empty(),
                )
                return@launch
            }

            currentVoice = selectedVoice
            val playerConfig = buildPlayer(config, currentVoice, lastKnownProgress)
            player = playerConfig
            // Launched as a child of startJob, so cancelling a later start also stops this
            // collection.
            stateJob = launch { collectPlayerState(playerConfig) }

            playerConfig.setSpeed(textToSpeechRateHelper.speedFlow.value)
            // pause may have run while this coroutine was suspended; the player is built but held
            // until resume restarts it.
            if (paused) {
                restartPending = true
                return@launch
            }
            playerConfig.start()
        }
    }

    /** Stops playback and cleans up resources */
    fun stop() {
        paused = false
        restartPending = false
        startJob?.cancel()
        startJob = null
        stateJob?.cancel()
        stateJob = null
        val playerToStop = player
        // Cleared before the blocking stop so the collectors see no player and skip any rebuild.
        player = null
        playerState.value = null
        if (playerToStop != null) {
            // Blocks the caller until the old player has stopped, because the scope is cancelled
            // right after and could not finish it.
            runBlocking(Dispatchers.Main.immediate) {
                playerToStop.stop()
            }
        }
        // Makes the coordinator single-use: later start, pause or seek calls launch nothing.
        scope.cancel()
    }

    /** Pauses speech playback */
    fun pause() {
        // Set synchronously so a start already in flight sees it and defers.
        paused = true
        scope.launch {
            player?.pause()
        }
    }

    /** Resumes speech playback */
    fun resume() {
        scope.launch {
            // A rebuild was deferred while paused, so a whole new session is started;
            // startPlayback itself clears both flags.
            if (restartPending) {
                startPlayback()
                return@launch
            }

            paused = false
            player?.resume()
        }
    }

    /**
     * Skips backward in playback.
     */
    fun skipBackward() {
        scope.launch {
            player?.skipBackward()
        }
    }

    /**
     * Skips forward in playback.
     */
    fun skipForward() {
        scope.launch {
            player?.skipForward()
        }
    }

    /**
     * Seeks to a specific position in the playback.
     *
     * @param progress The position to seek to
     */
    fun seekToProgress(progress: Float) {
        scope.launch {
            player?.seekTo(progress)
        }
    }

    /**
     * Builds the appropriate SpeechPlayer based on the selected voice type.
     */
    private fun buildPlayer(
        config: SpeechConfig,
        voice: TtsVoice,
        progress: PlaybackProgress?,
    ): SpeechPlayer {
        // Both branches build the same PlayerConfig and differ only in which factory receives it.
        val player = when (voice.type) {
            VoiceType.SYSTEM -> {
                val config = PlayerConfig(
                    config.bookmark,
                    config.playlistProgress,
                    config.article,
                    progress ?: config.progress ?: PlaybackProgress.empty(),
                )
                systemSpeechPlayerFactory.create(config, voice)
            }

            VoiceType.STREAMING -> {
                val config = PlayerConfig(
                    config.bookmark,
                    config.playlistProgress,
                    config.article,
                    progress ?: config.progress ?: PlaybackProgress.empty(),
                )
                streamingSpeechPlayerFactory.create(config, voice)
            }
        }
        return player
    }

    /**
     * Collects state updates from the player and broadcasts to players state flow.
     * Playback-state type changes are forwarded at once, other updates debounced by 250 ms.
     */
    private suspend fun collectPlayerState(player: SpeechPlayer) {
        val flow = player.state.filterNotNull()
        // Emits at once whenever the playback-state class changes, for example Playing to Paused.
        val distinctByState = flow.distinctUntilChangedBy { it.playbackState::class }
        // Forwards the latest state only after 250 ms without updates, so frequent progress ticks
        // are thinned out; a class change can therefore be emitted twice, once by each branch.
        val debounced = flow.debounce(250)
        merge(distinctByState, debounced).collect {
            playerState.emit(it)
        }
    }

    /**
     * While paused, only records that a rebuild is due; resume then starts fresh through
     * startPlayback.
     */
    private fun restartOrDefer() {
        if (paused) {
            restartPending = true
            return
        }
        startPlayback()
    }
}
