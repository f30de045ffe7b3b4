/*
 * Loads a user-created folder for editing, or dismisses the sheet with an error if it isn't found.
 * Deleting and renaming run in GlobalScope without waiting. A navigation event is posted right
 * away, so the UI closes while the repository work goes on.
 */
package com.cytaren.android.fragment.editfolder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.R
import com.cytaren.android.provider.FolderRepository
import notice.Notice
import app.folders.FolderEditViewState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.livedata.SingleLiveEvent

class FolderEditBottomSheetViewModel(private val repository: FolderRepository) : ViewModel() {

    private val events = SingleLiveEvent<FolderEditEvent>()
    val eventsLiveData: LiveData<FolderEditEvent> = events

    private val errors = MutableLiveData<Notice>()
    val errorsLiveData: LiveData<Notice> = errors

    private val folder = MutableLiveData<FolderEditViewState>()
    val folderLiveData: LiveData<FolderEditViewState> = folder

    fun loadFolder(folderId: Long) {
        this.viewModelScope.launch {
            // A null result means no user-created folder has this id, which leads to a Dismiss
            // event instead of a view state.
            val localFolder = repository.getUserCreatedFolder(folderId)
            if (localFolder != null) {
                folder.postValue(FolderEditViewState(localFolder))
            } else {
                events.postValue(
                    FolderEditEvent.Dismiss(
                        Notice.ResourceMessage(R.string.subscription_error_dialog_title)
                    )
                )
            }
        }
    }

    fun deleteFolder(folderId: Long) {
        // The app is sent home at once, since the folder is being removed.
        GlobalScope.launch { repository.deleteFolder(folderId) }
        events.postValue(FolderEditEvent.DismissAndGoHome.INSTANCE)
    }

    fun editFolder(folderId: Long, folderName: String, isPrivate: Boolean) {
        // A blank or whitespace-only name posts an error and returns early, so nothing is saved
        // and the sheet stays open.
        if (folderName.trim().isBlank()) {
            errors.postValue(Notice.ResourceMessage(R.string.add_folder_name_error))
            return
        }
        GlobalScope.launch { repository.editFolder(folderId, folderName, isPrivate) }
        // The new name is carried in the event so the caller can update its display without
        // reloading.
        events.postValue(FolderEditEvent.DismissAndUpdate(folderName))
    }

    companion object

}
