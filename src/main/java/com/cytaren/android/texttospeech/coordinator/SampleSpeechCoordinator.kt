package com.cytaren.android.texttospeech.coordinator

import com.cytaren.android.texttospeech.model.VoiceType
import com.cytaren.android.texttospeech.player.sample.SampleState
import com.cytaren.android.texttospeech.player.sample.StreamingSampleSpeechPlayer
import com.cytaren.android.texttospeech.player.sample.SystemSamplePlayer
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import sample.SampleConfig
import sample.SamplePlayer
import app.tts2.TtsVoice

/**
 * Coordinates sample playback between SystemSamplePlayer (SystemTTS voices) and
 * StreamingSampleSpeechPlayer (Streaming voices), ensuring only one player is active at a time.
 */
class SampleSpeechCoordinator(
    private val systemSampleSpeechPlayer: SystemSamplePlayer,
    private val streamingSampleSpeechPlayer: StreamingSampleSpeechPlayer,
) {

    /**
     * Null until the first sample plays; stopAll does not reset it, so state keeps following the
     * last player.
     */
    private val activePlayer = MutableStateFlow<SamplePlayer?>(null)

    /**
     * Observable state that switches to the active player.
     * Returns Stopped state if no active player.
     */
    val state: Flow<SampleState> = activePlayer.flatMapLatest { player ->
        player?.state ?: flowOf(SampleState.Stopped(null))
    }.onEach { }

    /**
     * Play a voice sample, routing to the appropriate player based on voice type.
     */
    fun playSample(voice: TtsVoice, locale: Locale) {
        // Stop any currently playing sample
        stopAll()

        val sampleConfig = SampleConfig.create(voice, locale)

        // Route to appropriate player based on voice type
        when (voice.type) {
            VoiceType.SYSTEM -> {
                // Set before play so state already follows this player when playback begins.
                activePlayer.value = systemSampleSpeechPlayer
                systemSampleSpeechPlayer.play(sampleConfig)
            }

            VoiceType.STREAMING -> {
                activePlayer.value = streamingSampleSpeechPlayer
                streamingSampleSpeechPlayer.playSample(sampleConfig)
            }
        }
    }

    /**
     * Stop all sample playback across all players.
     */
    fun stopAll() {
        // Both players are stopped regardless of which one is active, passing null to each.
        systemSampleSpeechPlayer.stopWithError(null)
        streamingSampleSpeechPlayer.finishPlayback(null)
    }

    companion object
}
