/*
 * Plays a short spoken sample of a voice. playSample looks up the voice, builds a localized sample
 * sentence, synthesizes it through the speech repository on a main-thread coroutine, and plays the
 * returned bytes from memory on the injected ExoPlayer. Progress is published as a SampleState
 * flow that moves from Loading to Playing to Stopped, and Stopped carries any error.
 * finishPlayback is the common exit path: it runs before each new sample, at end of media, on
 * player errors and on lookup or synthesis failure, and it cancels the pending job and resets the
 * player.
 */
package com.cytaren.android.texttospeech.player.sample

import android.content.res.Resources
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.cytaren.android.R
import com.cytaren.android.provider.SpeechInvalidVoiceException
import com.cytaren.android.provider.VoiceRepository
import com.cytaren.android.texttospeech.network.SpeechRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.logging.ExceptionLogger
import sample.SampleConfig
import sample.SamplePlayer
import app.tts2.TtsVoice

class StreamingSampleSpeechPlayer(
    private val sampleExoPlayer: ExoPlayer,
    private val resources: Resources,
    private val voiceRepository: VoiceRepository,
    private val speechRepository: SpeechRepository
) : SamplePlayer {

    /**
     * SupervisorJob keeps one failed sample job from cancelling the scope, so later samples can
     * still launch. The Main dispatcher keeps the player calls in playBytes on the main thread.
     */
    private val playerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds the in-flight synthesis job so that a newer sample or finishPlayback can cancel it.
     */
    private var playJob: Job? = null

    /**
     * Starts as Stopped, so the first finishPlayback skips stop and clear.
     */
    private val mutableState = MutableStateFlow<SampleState>(SampleState.Stopped(null))
    override val state: StateFlow<SampleState> = mutableState.asStateFlow()

    private val titleResId: Int = R.string.voices_sample_ai

    init {
        // The listener is registered once, in the constructor, and routes both natural end and
        // player errors into finishPlayback, so state returns to Stopped.
        sampleExoPlayer.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        finishPlayback(error = null)
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    ExceptionLogger.logSwallowed(error, "StreamingSampleSpeechPlayer", null)
                    finishPlayback(error = error)
                }
            }
        )
    }

    fun playSample(config: SampleConfig) {
        // Stops any sample that is already loading or playing; if state is already Stopped, this
        // only resets the error to null.
        finishPlayback(error = null)

        val voiceInfo = voiceRepository.getVoiceInfo(config.voice.voiceId)
        // A missing voice ends in Stopped with the exception and never enters Loading.
        if (voiceInfo == null) {
            finishPlayback(error = SpeechInvalidVoiceException("Voice not found: ${config.voice.voiceId}"))
            return
        }

        val sampleText = buildSampleTitle(voiceInfo, config)

        // Loading is tagged with the voice id so observers can tell which voice's sample is
        // pending.
        mutableState.value = SampleState.Loading(config.voice.voiceId)

        playJob?.cancel()
        playJob =
            playerScope.launch {
                val result = speechRepository.synthesizeSpeech(text = sampleText, voice = voiceInfo.voiceId)
                // If finishPlayback or a newer playSample cancelled this job during synthesis,
                // this throws CancellationException, so stale audio is never played.
                ensureActive()
                result.onSuccess { response ->
                    playBytes(bytes = response.audioData, config = config)
                }.onFailure { finishPlayback(error = it) }
            }
    }

    private fun buildSampleTitle(
        voiceInfo: TtsVoice,
        config: SampleConfig
    ): String {
        val countryName = config.locale.displayCountry
        val language = config.locale.displayLanguage
        val provider = voiceInfo.provider
        val voiceName = voiceInfo.displayName
        // Format arguments follow the order voice name, country, language, provider. For example,
        // locale en-US gives "United States" and "English" when the device's default locale is
        // English.
        return resources.getString(titleResId, voiceName, countryName, language, provider)
    }

    fun finishPlayback(error: Throwable?) {
        // Read before the state is overwritten, because it decides whether the player must be
        // stopped.
        val isPreviouslyStopped = mutableState.value is SampleState.Stopped

        playJob?.cancel()
        playJob = null
        // The player is touched only when leaving a non-Stopped state, so repeated calls do not
        // stop or clear it again.
        if (!isPreviouslyStopped) {
            sampleExoPlayer.stop()
            sampleExoPlayer.clearMediaItems()
        }

        mutableState.value = SampleState.Stopped(error)
    }

    private fun playBytes(
        bytes: ByteArray,
        config: SampleConfig
    ) {
        // Every data source built by this factory reads the same in-memory byte array, so playback
        // needs no file or network access.
        val dataSourceFactory = DataSource.Factory { createDataSource(bytes) }
        val source: MediaSource =
            ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.EMPTY))
        sampleExoPlayer.setMediaSource(source)
        sampleExoPlayer.prepare()
        // Resets speed to 1x so the sample does not play at any speed set earlier on this player.
        sampleExoPlayer.playbackParameters = PlaybackParameters(1f)
        sampleExoPlayer.play()
        // Playing is published right after play() is requested, before buffering has finished.
        mutableState.value = SampleState.Playing(config.voice.voiceId)
    }

    private fun createDataSource(bytes: ByteArray): DataSource = ByteArrayDataSource(bytes)

    companion object
}
