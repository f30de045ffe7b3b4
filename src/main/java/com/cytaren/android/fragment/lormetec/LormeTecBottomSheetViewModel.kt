/*
 * Drives a share bottom sheet: onEntryReceived checks the userLocalSource flag, publishes a
 * logged-in, not-logged-in or error state, and for file or text entries with sync on starts a
 * background copy of the content. Tag, folder and toggle choices are held in private fields until
 * onSaveClicked saves the entry, using the copy's result, and then posts Dismiss. The save path
 * reads the lateinit entry, so onEntryReceived must have stored one first. State goes out through
 * uiState, and one-off navigation goes out through events.
 */
package com.cytaren.android.fragment.lormetec

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.GeneralEvents
import com.cytaren.android.provider.ArticleRepository
import com.cytaren.android.provider.FolderRepository
import com.cytaren.android.widget.LormeTecActionRowView
import events.NavigationEventQueue
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.bookmarks.SaveDelayProvider
import app.bookmarks.UserLocalSource
import sharing.ShareInputChecker
import com.cytaren.android.api.model.Tag
import kotlin.time.Duration.Companion.milliseconds

class LormeTecBottomSheetViewModel(
    private val userLocalSource: UserLocalSource,
    private val preferencesRepository: SaveDelayProvider,
    private val articleRepository: ArticleRepository,
    private val folderRepository: FolderRepository
) : ViewModel() {

    /**
     * Stays in the initial state until onEntryReceived replaces it with a logged-in, not-logged-in
     * or error state.
     */
    private val mutableUiState = MutableLiveData<LormeTecState>(LormeTecState.LormeTecInitial)
    val uiState: LiveData<LormeTecState> = mutableUiState

    private val mutableEvents = NavigationEventQueue<LormeTecNavigation>()
    val events: LiveData<LormeTecNavigation> = mutableEvents

    /**
     * These selections are read when the save coroutine runs, not when the sheet opens.
     */
    private var tags = listOf<Tag>()
    private var selectedFolderId = 0L
    private var toggled = false
    private lateinit var entry: LormeTecEntry
    /**
     * Holds the result of the background copy of file or text content; it stays null for URL
     * entries or when sync was off, and the save path treats null like a failed copy.
     */
    private var tempUploadJob: Deferred<Boolean>? = null

    /**
     * Saves the shared entry and posts a finish event.
     * File and text entries wait for the copy started in saveTempUpload().
     */
    private fun saveBookmarkAndFinish() {
        // GlobalScope.launch with no dispatcher runs on Dispatchers.Default and is not cancelled
        // with the view model, so events are posted with postValue instead of setting value.
        GlobalScope.launch {
            if (!entry.hasContent()) {
                mutableEvents.postValue(LormeTecNavigation.Dismiss)
                return@launch
            }

            // Copies the lateinit property into a local val so each branch can smart-cast it,
            // because a mutable property cannot be smart-cast.
            when (val entry = entry) {
                is LormeTecEntry.Url -> {
                    // A URL that the checker rejects is still saved, as an empty string.
                    val url = ShareInputChecker.normalizeUrl(entry.urlString) ?: ""
                    articleRepository.saveNewSharedArticle(url, selectedFolderId, tags, toggled)
                }
                is LormeTecEntry.File -> {
                    if (userLocalSource.isSyncEnabled) {
                        // File entries need a copy of the file available on disk.
                        if (tempUploadJob?.await() == true) {
                            articleRepository.saveNewSharedFile(entry.uri, entry.contentType, selectedFolderId, tags, toggled)
                        } else {
                            Log.e(TAG, "File copy failed, not queuing upload: ${entry.uri}")
                        }
                    }
                }
                is LormeTecEntry.Text -> {
                    if (userLocalSource.isSyncEnabled) {
                        // check if copy was successful. This was initiated in saveTempUpload()
                        if (tempUploadJob?.await() == true) {
                            articleRepository.saveNewSharedText(entry.text, entry.contentType, selectedFolderId, tags, toggled)
                        } else {
                            Log.e(TAG, "Text copy failed, not queuing upload")
                        }
                    }
                }
            }

            // Dismiss is posted whether or not a save was queued, including after a failed copy.
            mutableEvents.postValue(LormeTecNavigation.Dismiss)
        }
    }

    private fun saveTempUpload(entry: LormeTecEntry) {
        // Only the first call starts a copy job, and the job is never cleared, so later entries
        // reuse the first job's result.
        if (tempUploadJob != null) {
            return
        }

        // async starts the job immediately and gives a future for the result
        tempUploadJob = GlobalScope.async {
            // Save off a temp copy of the shared content.
            when (entry) {
                is LormeTecEntry.File -> articleRepository.writeNewSharedFileToFile(entry.uri)
                is LormeTecEntry.Text -> articleRepository.writeNewSharedTextToFile(entry.text)
                is LormeTecEntry.Url -> false
            }
        }
    }

    fun onTagsClicked() {
        GeneralEvents.INSTANCE.logShareTagClick()
        mutableEvents.value = LormeTecNavigation.OpenTags(args = tags)
    }

    /**
     * For example, if toggled is false, it becomes true and the row state is copied with archived
     * = true; the click is logged even when the state is not logged in and nothing changes.
     */
    fun toggleOption() {
        GeneralEvents.INSTANCE.logShareArchiveClick()
        val previousState = mutableUiState.value
        if (previousState !is LormeTecState.LormeTecLoggedIn) return

        val rowViewState = previousState.rowViewState
        toggled = !toggled
        val newRowViewState = rowViewState.copy(archived = toggled)
        mutableUiState.value = previousState.copy(rowViewState = newRowViewState)
    }

    fun onSaveClicked() {
        saveBookmarkAndFinish()
    }

    fun onCancelClicked() {
        GeneralEvents.INSTANCE.logShareMoveClick()
        mutableEvents.value = LormeTecNavigation.OpenMoveToFolder
    }

    fun setSelectedFolderId(folderId: Long) {
        selectedFolderId = folderId
    }

    fun onEntryReceived(entry: LormeTecEntry) {
        // This flag alone chooses between the logged-in path and the not-logged-in path.
        val isLoggedIn = userLocalSource.isOfflineEnabled
        GeneralEvents.INSTANCE.logLormeTecOpened(isLoggedIn)
        if (!isLoggedIn) {
            mutableUiState.value = LormeTecState.LormeTecNotLoggedIn(preferencesRepository.delayMillisFor(true).milliseconds)
            return
        }

        // The folder choice resets for each entry, while tags and the toggle keep their earlier
        // values.
        selectedFolderId = 0
        this.entry = entry
        if (entry.hasContent()) {
            val hasFolders = folderRepository.hasUserFolders()
            mutableUiState.value = LormeTecState.LormeTecLoggedIn(
                preferencesRepository.delayMillisFor(false).milliseconds,
                hasFolders,
                LormeTecActionRowView.ViewState.EMPTY,
                notice = null
            )

            // File and text entries are copied right away
            if (entry is LormeTecEntry.File || entry is LormeTecEntry.Text) {
                // only save a temporary file when sync is enabled
                if (userLocalSource.isSyncEnabled) {
                    saveTempUpload(entry)
                }
            }
        } else {
            // Blank content gets the error state with the same delay as the not-logged-in case.
            mutableUiState.value = LormeTecState.LormeTecError(preferencesRepository.delayMillisFor(true).milliseconds)
        }
    }

    fun setTags(tagsAdded: List<Tag>) {
        tags = tagsAdded
    }

    companion object {
        private const val TAG = "LormeTecViewModel"
    }
}
