/*
 * Turns the settings screen's logout and redownload requests into one-shot SettingsEvent values:
 * each action runs in viewModelScope, awaits a Result from DatabaseRepository, and posts a
 * navigation event on success or a generic error message on failure.
 */
package com.cytaren.android.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cytaren.android.R
import com.cytaren.android.provider.DatabaseRepository
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import kotlinx.coroutines.launch
import notice.Notice

class SettingsViewModel(private val databaseRepository: DatabaseRepository, private val playlistManager: PlaylistManager) : ViewModel() {

    private val mutableState = MutableLiveData<SettingsEvent>()
    /**
     * Exposes the same LiveData instance as mutableState, so observers see every event set below.
     */
    val state: MutableLiveData<SettingsEvent> = mutableState

    fun onLogout() {
        viewModelScope.launch {
            // The playlist is cleared before the repository call, so it stays cleared even when
            // logout fails.
            playlistManager.clear()
            databaseRepository.onLogout()
                .onSuccess {
                    mutableState.setValue(SettingsEvent.ShowLogin)
                }.onFailure {
                    it.toString()
                    mutableState.setValue(SettingsEvent.ShowMessage(Notice.ResourceMessage(R.string.generic_unexpected_error)))
                }
        }
    }

    fun onRedownload() {
        viewModelScope.launch {
            databaseRepository.onRedownload()
                .onSuccess {
                    mutableState.setValue(SettingsEvent.ShowMain)
                }.onFailure {
                    it.toString()
                    mutableState.setValue(SettingsEvent.ShowMessage(Notice.ResourceMessage(R.string.generic_unexpected_error)))
                }
        }
    }

    companion object
}
