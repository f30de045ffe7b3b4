/*
 * Builds the list of move-target folders from the repository's user-folder stream, removing the
 * folder with the id passed in saved state and optionally putting the id-0 default folder first.
 * Both options are read once at construction and applied to every emission.
 */
package com.cytaren.android.fragment.movetofolder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.FolderRepository
import app.model.Folder
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MoveToFolderViewModel(
    folderRepository: FolderRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val showReadLaterFolder: Boolean = savedStateHandle["show_read_later_folder"] ?: false
    private val excludeFolderId: Long = savedStateHandle["exclude_folder_id"] ?: -999L

    /**
     * Null until the first list arrives; the upstream stays collected for 5 seconds after the last
     * subscriber leaves.
     */
    val folders = folderRepository.observeUserFolders()
        .map { userFolders -> buildFolderList(userFolders, showReadLaterFolder, excludeFolderId) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    companion object {
        fun buildFolderList(
            userFolders: List<Folder>,
            showReadLaterFolder: Boolean,
            excludeFolderId: Long,
        ): List<Folder> = buildList {
            if (showReadLaterFolder) {
                // The static folder with id 0 is listed ahead of the user's folders
                val readLater = Folder.DEFAULT_FOLDERS.first { it.id == 0L }
                if (readLater.id != excludeFolderId) {
                    add(readLater)
                }
            }
            // Repository order is kept: user ids [3, 5], exclude 5, read-later shown gives [0, 3].
            userFolders.forEach { folder ->
                if (folder.id != excludeFolderId) {
                    add(folder)
                }
            }
        }
    }
}
