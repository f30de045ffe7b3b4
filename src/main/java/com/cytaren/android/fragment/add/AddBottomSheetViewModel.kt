/*
 * Holds the add sheet's logic. It checks input, starts repository saves in GlobalScope and reports
 * back through a navigation event queue and two Notice LiveData streams. Folder and link saves are
 * fire-and-forget: navigation is posted at once without waiting for the save. A PDF dismiss is
 * posted only after saveNewPDF returns. The sync-enabled flag acts as the premium check, and the
 * fragment must call setBookmarkField before addLink or onPdfSelected for the right field to be
 * used.
 */
package com.cytaren.android.fragment.add

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bookmarks.UserLocalSource
import com.cytaren.android.R
import com.cytaren.android.provider.ArticleRepository
import com.cytaren.android.provider.FolderRepository
import events.NavigationEventQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import notice.Notice
import java.util.Objects

class AddBottomSheetViewModel(
    private val articleRepository: ArticleRepository,
    private val folderRepository: FolderRepository,
    private val userLocalSource: UserLocalSource
) : ViewModel() {

    /**
     * Exposed read-only as navigation; AddBottomSheetFragment turns each action into a UI step.
     */
    private val navigationQueue = NavigationEventQueue<AddAction>()
    val navigation: LiveData<AddAction> = navigationQueue

    private val uploadMessageQueue = MutableLiveData<Notice>()
    val uploadMessages: LiveData<Notice> = uploadMessageQueue

    private val folderMessageQueue = MutableLiveData<Notice>()
    /**
     * Carries the blank-input errors from addFolder and addLink.
     */
    val folderMessages: LiveData<Notice> = folderMessageQueue

    private var bookmarkField: BookmarkField = BookmarkField.None

    fun addFolder(folderName: String) {
        // For example, "  Work " is saved and reported as "Work", while "   " posts an error
        // instead.
        if (folderName.isBlank()) {
            folderMessageQueue.postValue(Notice.ResourceMessage(R.string.add_folder_name_error))
        } else {
            GlobalScope.launch {
                folderRepository.addFolder(folderName.trim().toString())
            }
            navigationQueue.postValue(AddAction.FolderAddedAction(folderName.trim().toString()))
        }
    }

    fun showAddFolder() {
        navigationQueue.postValue(AddAction.AddFolderAction.INSTANCE)
    }

    /**
     * Unlike folder names, the url is only checked for blank and is saved untrimmed.
     */
    fun addLink(url: String) {
        if (url.isBlank()) {
            folderMessageQueue.postValue(Notice.ResourceMessage(R.string.add_link_url_error))
        } else {
            GlobalScope.launch {
                articleRepository.saveNewLink(url, bookmarkField)
            }
            navigationQueue.postValue(AddAction.DismissAction.INSTANCE)
        }
    }

    fun showAddLink() {
        navigationQueue.postValue(AddAction.AddLinkAction.INSTANCE)
    }

    fun requestPdfUpload() {
        // The sync flag decides whether the fragment opens the picker or the premium blocker.
        navigationQueue.postValue(
            AddAction.ShowFileChooserAction(userLocalSource.isSyncEnabled())
        )
    }

    fun onBackClicked() {
        navigationQueue.postValue(AddAction.BackAction.INSTANCE)
    }

    fun onPdfSelected(uri: Uri?) {
        // Sync is checked again here because a picker result can arrive independently of
        // requestPdfUpload.
        if (!userLocalSource.isSyncEnabled()) {
            uploadMessageQueue.postValue(
                Notice.ResourceMessage(R.string.share_extension_premium_required)
            )
            return
        }
        // Now we either have a URL or not. Now do the upload suspend work.
        Objects.toString(uri)
        GlobalScope.launch {
            // A null uri gets an error notice and no dismiss, so the sheet stays open.
            if (uri == null) {
                uploadMessageQueue.postValue(
                    Notice.ResourceMessage(R.string.action_add_pdf_error)
                )
            } else {
                articleRepository.saveNewPDF(uri, bookmarkField)
                navigationQueue.postValue(AddAction.DismissAction.INSTANCE)
            }
        }
    }

    fun setBookmarkField(bookmarkField: BookmarkField) {
        this.bookmarkField = bookmarkField
    }

}
