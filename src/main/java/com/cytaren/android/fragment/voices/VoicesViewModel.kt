package com.cytaren.android.fragment.voices

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bd.Notice
import com.cytaren.android.network.NetworkMonitor
import com.cytaren.android.provider.VoiceRepository
import com.cytaren.android.texttospeech.coordinator.SampleSpeechCoordinator
import com.cytaren.android.texttospeech.model.VoiceType
import com.cytaren.android.texttospeech.player.sample.SamplePlayerState
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import ha.VoiceItem
import ha.VoiceListFactory
import jc.ErrorMessageResolver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.bookmarks.UserLocalSourceWrapper
import zc.NavigationEventQueue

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

    private val mutableEvents = NavigationEventQueue<VoicesEvent>()
    val events: LiveData<VoicesEvent> = mutableEvents

    private var collectionJob: Job? = null

    private fun updatePlayerEvent() {
        val current = mutableState.value
        // The player event is sent only when the screen was opened from the player and voices have
        // loaded.
        if (current is VoicesState.Loaded && current.entry == VoicesEntry.PLAYER) {
            mutableEvents.postValue(VoicesEvent.Player)
        }
    }

    private fun startVoicesCollectionIfNeeded(entry: VoicesEntry) {
        // Collection starts once and keeps the entry of the first call; a later selectEntry with a
        // different entry is ignored while the job is active.
        if (collectionJob?.isActive == true) return
        collectionJob = viewModelScope.launch {
            combine(
                voicesRepository.observeVoices(),
                sampleSpeechCoordinator.observeSamplePlayerState(),
                networkManager.state,
                playlistManager.observePlaylist(),
                playlistManager.observePlaylistState(),
            ) {
                    // The two playlist values are unused; those flows only trigger a rebuild, and
                    // the playlist state is read directly through currentState().
                    systemVoices,
                    samplePlayerState,
                    networkState,
                    _,
                    _,
                ->
                val currentSampleVoiceId = when (samplePlayerState) {
                    is SamplePlayerState.Playing -> samplePlayerState.voiceId
                    is SamplePlayerState.Paused -> samplePlayerState.voiceId
                    else -> null
                }

                val voices = VoiceListFactory.create(
                    entry = entry,
                    systemVoices = systemVoices,
                    streamingVoices = voicesRepository.getStreamingVoices(),
                    samplePlayerState = samplePlayerState,
                    networkState = networkState,
                    playlistState = playlistManager.currentState(),
                    sampleVoiceId = currentSampleVoiceId,
                )
                // A notice appears only while the sample player is in error.
                val notice = (samplePlayerState as? SamplePlayerState.Error)?.error?.let {
                    Notice.Error(message = ErrorMessageResolver.resolve(applicationContext, it))
                }
                VoicesState.Loaded(
                    entry = entry,
                    isSyncEnabled = userRepository.isSyncEnabled(),
                    voices = voices,
                    notice = notice
                )
            }
                .collect { state ->
                    mutableState.postValue(state)
                }
        }
    }

    /**
     * Stops the sample so it does not keep playing after the screen is gone.
     */
    override fun onCleared() {
        stopSample()
        super.onCleared()
    }

    fun selectEntry(entry: VoicesEntry) {
        // Idle is posted only before any state exists, so a repeat call never replaces a loaded
        // state.
        if (mutableState.value == null) mutableState.postValue(VoicesState.Idle)
        startVoicesCollectionIfNeeded(entry)
    }

    fun toggleSample(voice: VoiceItem, currentSamplePlayerState: SamplePlayerState) {
        // Tapping the voice already sampling stops it, while any other voice switches the sample
        // to it. States not listed here do nothing.
        when (currentSamplePlayerState) {
            is SamplePlayerState.Error -> {
                // The playlist is paused before a sample starts so both do not play at once.
                playlistManager.pause()
                sampleSpeechCoordinator.playSample(voiceIdentifier = voice.identifier, voiceFormat = voice.format)
            }
            is SamplePlayerState.Playing -> {
                if (currentSamplePlayerState.voiceId == voice.identifier.id) {
                    sampleSpeechCoordinator.stopSample()
                } else {
                    playlistManager.pause()
                    sampleSpeechCoordinator.playSample(voiceIdentifier = voice.identifier, voiceFormat = voice.format)
                }
            }
            is SamplePlayerState.Paused -> {
                if (currentSamplePlayerState.voiceId == voice.identifier.id) {
                    sampleSpeechCoordinator.stopSample()
                } else {
                    playlistManager.pause()
                    sampleSpeechCoordinator.playSample(voiceIdentifier = voice.identifier, voiceFormat = voice.format)
                }
            }
        }
    }

    fun onVoiceSelected(voice: VoiceItem) {
        // Any running sample stops before the selection is applied.
        sampleSpeechCoordinator.stopSample()
        viewModelScope.launch {
            when (voice.identifier.type) {
                VoiceType.SYSTEM -> {
                    voicesRepository.selectVoice(voice)
                    updatePlayerEvent()
                }

                VoiceType.STREAMING -> {
                    // A streaming voice is applied only with sync enabled; otherwise the user is
                    // sent to voice settings, and only once the state has loaded.
                    if (userRepository.isSyncEnabled()) {
                        voicesRepository.selectVoice(voice)
                        updatePlayerEvent()
                    } else {
                        val current = mutableState.value
                        if (current is VoicesState.Loaded) {
                            mutableEvents.postValue(VoicesEvent.OpenVoiceSettings)
                        }
                    }
                }
            }
        }
    }

    fun stopSample() {
        sampleSpeechCoordinator.stopSample()
    }
}
