/*
 * Runs the settings screen's logout and redownload actions in the ViewModel's coroutine scope and
 * reports each outcome through a single LiveData. Each action posts Success when the repository
 * call succeeds. When it fails, it posts an Error carrying the generic unexpected-error string
 * resource.
 */
package com.cytaren.android

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.DatabaseRepository
import com.cytaren.android.texttospeech.playlist.PlaylistManager
import kotlinx.coroutines.launch
import notice.Notice

class SettingsViewModel(
    private val databaseRepository: DatabaseRepository,
    private val playlistManager: PlaylistManager
) : ViewModel() {

    /**
     * Written only through postValue inside the launched coroutines. Observers read it through
     * state, which is the same object.
     */
    private val mutableState: MutableLiveData<SettingsState> = MutableLiveData()

    val state: MutableLiveData<SettingsState> = mutableState

    fun onLogout() {
        viewModelScope.launch {

            // clear the playlist before logging out
            playlistManager.clear()

            databaseRepository.onLogout()
                .onSuccess {
                    // send success state
                    mutableState.postValue(SettingsState.Success)
                }
                .onFailure {
                    // send error state
                    it.toString()
                    // Every failure gives observers the same generic message, and the cause is not
                    // part of the posted state.
                    mutableState.postValue(SettingsState.Error(Notice.ResourceMessage(R.string.generic_unexpected_error)))
                }
        }
    }

    fun onRedownload() {
        viewModelScope.launch {
            databaseRepository.onRedownload()
                .onSuccess {
                    // send success state
                    mutableState.postValue(SettingsState.Success)
                }
                .onFailure {
                    // send error state
                    it.toString()
                    mutableState.postValue(SettingsState.Error(Notice.ResourceMessage(R.string.generic_unexpected_error)))
                }
        }
    }

    companion object
}
