/*
 * Builds the voice-picker screen state and turns user taps into saved voices, sample playback or
 * one-off navigation actions. selectEntry has to be called first: it posts Loading when no state
 * exists yet and starts a single collection job. That job combines the selected voices, the sample
 * player state, the network state and the two playlist flows into a VoicesState.Success posted to
 * state. Selection and navigation decisions later read the last value set on that LiveData, so
 * they depend on a Success having been set.
 */
package com.cytaren.android.fragment.voices

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import notice.Notice
import com.cytaren.android.network.NetworkMonitor
import com.cytaren.android.provider.VoiceRepository
import com.cytaren.android.texttospeech.coordinator.SampleSpeechCoordinator
import com.cytaren.android.texttospeech.model.VoiceType
import com.cytaren.android.texttospeech.player.sample.SampleState
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import app.voice.ui.SelectedVoice
import app.voice.ui.VoiceItem
import app.speech2.SpeechErrorMessages
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.bookmarks.UserLocalSourceWrapper
import events.NavigationEventQueue

class VoicesViewModel(
    private val applicationContext: Context,
    private val playlistManager: PlaylistManager,
    private val sampleSpeechCoordinator: SampleSpeechCoordinator,
    private val userRepository: UserLocalSourceWrapper,
    private val voicesRepository: VoiceRepository,
    private val networkManager: NetworkMonitor,
) : ViewModel() {

    private val mutableState = MutableLiveData<VoicesState>()
    val state: LiveData<VoicesState> = mutableState

    private val mutableEvents = NavigationEventQueue<VoicesAction>()
    val navigation: LiveData<VoicesAction> = mutableEvents

    /**
     * Holds the running combine collection, so repeated selectEntry calls reuse it instead of
     * starting duplicate collectors.
     */
    private var collectionJob: Job? = null

    /**
     * Dismiss is posted only when the screen was opened from the PLAYER entry and a Success state
     * is set; for other entries the screen stays open after a save.
     */
    private fun updatePlayerEvent() {
        val current = mutableState.value
        if (current is VoicesState.Success && current.entry == VoicesEntry.PLAYER) {
            mutableEvents.postValue(VoicesAction.Dismiss.INSTANCE)
        }
    }

    private fun startVoicesCollectionIfNeeded(entry: VoicesEntry) {
        // While the job is active, later calls return here, so an entry passed in a later call is
        // ignored and the entry captured by the first launch stays in every built state.
        if (collectionJob?.isActive == true) return
        collectionJob = viewModelScope.launch {
            combine(
                voicesRepository.selectedVoices,
                sampleSpeechCoordinator.state,
                networkManager.stateFlow,
                playlistManager.itemsFlow,
                playlistManager.playbackStateFlow,
            ) {
                    // The two playlist values are unused; those flows only trigger a rebuild, and
                    // the current item is read directly through getCurrentItem().
                    systemVoices,
                    samplePlayerState,
                    networkState,
                    _,
                    _,
                ->
                val currentSampleVoiceId = when (samplePlayerState) {
                    is SampleState.Playing -> samplePlayerState.voiceId
                    is SampleState.Loading -> samplePlayerState.voiceId
                    else -> null
                }

                // currentSampleVoiceId comes from the when above: Playing or Loading for voice "a"
                // gives "a", and any other sample state gives null.
                val voices = VoiceItem.buildItems(
                    entry,
                    systemVoices,
                    voicesRepository.defaultLanguage,
                    samplePlayerState,
                    networkState,
                    playlistManager.getCurrentItem(),
                    currentSampleVoiceId,
                )
                // A notice exists only when the sample player has stopped with a non-null error,
                // and its text is resolved through applicationContext.
                val notice = (samplePlayerState as? SampleState.Stopped)?.error?.let {
                    Notice.Error(message = SpeechErrorMessages.INSTANCE.getErrorMessage(applicationContext, it))
                }
                VoicesState.Success(
                    entry,
                    userRepository.isSyncEnabled(),
                    voices,
                    notice
                )
            }
                .collect { state ->
                    mutableState.postValue(state)
                }
        }
    }

    override fun onCleared() {
        // Stops any sample so its audio does not continue after the ViewModel is cleared.
        stopSample()
        super.onCleared()
    }

    fun selectEntry(entry: VoicesEntry) {
        // postValue applies Loading later, so value is checked only to avoid replacing a state
        // that was already set when selectEntry runs again.
        if (mutableState.value == null) mutableState.postValue(VoicesState.Loading.INSTANCE)
        startVoicesCollectionIfNeeded(entry)
    }

    fun updateSamplePlayback(voice: SelectedVoice, currentSamplePlayerState: SampleState) {
        // Tapping the voice whose sample is playing or loading stops all samples. Any other tap
        // pauses the playlist first and then starts that voice's sample. For example, while
        // Playing "a", tapping "b" pauses the playlist and plays "b".
        when (currentSamplePlayerState) {
            is SampleState.Stopped -> {
                playlistManager.pausePlayback()
                sampleSpeechCoordinator.playSample(voice.voices, voice.locale)
            }
            is SampleState.Playing -> {
                if (currentSamplePlayerState.voiceId == voice.voices.voiceId) {
                    sampleSpeechCoordinator.stopAll()
                } else {
                    playlistManager.pausePlayback()
                    sampleSpeechCoordinator.playSample(voice.voices, voice.locale)
                }
            }
            is SampleState.Loading -> {
                if (currentSamplePlayerState.voiceId == voice.voices.voiceId) {
                    sampleSpeechCoordinator.stopAll()
                } else {
                    playlistManager.pausePlayback()
                    sampleSpeechCoordinator.playSample(voice.voices, voice.locale)
                }
            }
        }
    }

    fun onVoiceSelected(voice: SelectedVoice) {
        // Any running sample is stopped before the selection is handled, whatever the outcome.
        sampleSpeechCoordinator.stopAll()
        viewModelScope.launch {
            when (voice.voices.type) {
                VoiceType.SYSTEM -> {
                    voicesRepository.saveVoice(voice)
                    // Runs after saveVoice returns inside the same coroutine, so the Dismiss
                    // action follows the save.
                    updatePlayerEvent()
                }

                VoiceType.STREAMING -> {
                    // Streaming voices are saved only when sync is enabled. Otherwise
                    // PremiumUpsell is posted, and only if a Success state is currently set.
                    if (userRepository.isSyncEnabled()) {
                        voicesRepository.saveVoice(voice)
                        updatePlayerEvent()
                    } else {
                        val current = mutableState.value
                        if (current is VoicesState.Success) {
                            mutableEvents.postValue(VoicesAction.PremiumUpsell.INSTANCE)
                        }
                    }
                }
            }
        }
    }

    fun stopSample() {
        sampleSpeechCoordinator.stopAll()
    }
}
