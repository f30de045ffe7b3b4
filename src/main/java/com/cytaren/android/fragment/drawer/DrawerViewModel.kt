package com.cytaren.android.fragment.drawer

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.adapter.folder.FolderListItem
import com.cytaren.android.provider.ArticleLocalDataSource
import app.model.Folder
import com.cytaren.android.provider.FolderRepository
import com.cytaren.android.api.model.Tag
import com.cytaren.android.provider.TagsRepository
import app.bookmarks.DrawerCounts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.support.PreferenceStore

/**
 * VM for the drawer: selected folder/tag id, section expanded state, sort modes and the
 * resulting [DrawerViewState].
 *
 * Folder + tag rows arrive from [FolderRepository.observeUserFolders] / [TagsRepository.observeAllTags]. Counts
 * come from [ArticleLocalDataSource.observeDrawerCounts] so header and row badges update live.
 *
 * Tags and folders expanded state live in [PreferenceStore] so they survive process death.
 */
class DrawerViewModel(
    private val folderRepository: FolderRepository,
    private val tagsRepository: TagsRepository,
    articleLocalDataSource: ArticleLocalDataSource,
    private val preferences: PreferenceStore
) : ViewModel() {

    private val selectedFolderId: MutableStateFlow<Long> = MutableStateFlow(0L)
    private val selectedTagId: MutableStateFlow<Long?> = MutableStateFlow(null)
    private val expandedFolderIds: MutableStateFlow<Set<Long>> = MutableStateFlow(emptySet())

    private val tagsExpanded = MutableStateFlow(preferences.tagsExpanded)
    private val foldersExpanded = MutableStateFlow(preferences.foldersExpanded)
    private val folderSort: MutableStateFlow<FolderSortMode> =
        MutableStateFlow(FolderSortMode.fromRaw(preferences.folderSortRaw))
    private val tagSort: MutableStateFlow<TagSortMode> =
        MutableStateFlow(TagSortMode.fromRaw(preferences.tagSortRaw))

    /**
     * Picks up sort changes written to preferences outside this VM; any other key is ignored.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "folder_sort" ->
                folderSort.value = FolderSortMode.fromRaw(preferences.folderSortRaw)
            "tag_sort" ->
                tagSort.value = TagSortMode.fromRaw(preferences.tagSortRaw)
        }
    }

    init {
        preferences.registerListener(preferenceListener)
    }

    /**
     * Unregister first: the registered listener captures this VM and would keep it reachable after
     * it is cleared.
     */
    override fun onCleared() {
        preferences.unregisterListener(preferenceListener)
        super.onCleared()
    }

    // Folder and tag data, expansion and sort state are first combined into one snapshot,
    // which is then combined with the selection state into viewState.
    private data class SectionSnapshot(
        val userFolders: List<Folder>,
        val tags: List<Tag>,
        val tagsExpanded: Boolean,
        val foldersExpanded: Boolean,
        val folderSort: FolderSortMode,
        val tagSort: TagSortMode
    )

    /**
     * Pairing the two sorts keeps the next combine at five flows, the most the typed combine
     * overloads accept, while SectionSnapshot needs six values.
     */
    private val sorts = combine(folderSort, tagSort) { folder, tag -> folder to tag }

    private val sections = combine(
        folderRepository.observeUserFolders(),
        tagsRepository.observeAllTags(),
        tagsExpanded,
        foldersExpanded,
        sorts
    ) { folders, tags, tagsOpen, foldersOpen, sortModes ->
        SectionSnapshot(folders, tags, tagsOpen, foldersOpen, sortModes.first, sortModes.second)
    }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows running for five seconds after the last
     * collector leaves, so a configuration change does not restart them. Until the first combine,
     * the initial value uses the current selection, expansion and sort state with empty lists and
     * default counts.
     */
    val state: StateFlow<DrawerViewState> = combine(
        sections,
        selectedFolderId,
        selectedTagId,
        expandedFolderIds,
        articleLocalDataSource.observeDrawerCounts()
    ) { snap, folderId, tagId, expanded, counts ->
        DrawerViewState.create(
            snap.userFolders,
            snap.tags,
            snap.tagsExpanded,
            snap.foldersExpanded,
            folderId,
            tagId,
            expanded,
            counts,
            snap.folderSort,
            snap.tagSort
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = DrawerViewState.create(
            emptyList<Folder>(),
            emptyList<Tag>(),
            tagsExpanded.value,
            foldersExpanded.value,
            selectedFolderId.value,
            selectedTagId.value,
            expandedFolderIds.value,
            DrawerCounts(),
            folderSort.value,
            tagSort.value
        )
    )

    /**
     * Toggle a section's expansion and persist the new state.
     */
    fun toggleSection(section: FolderListItem.Section) {
        when (section) {
            FolderListItem.Section.TAGS -> {
                // The flow drives the UI now; the preference copy restores the state after a
                // restart.
                val next = !tagsExpanded.value
                tagsExpanded.value = next
                preferences.tagsExpanded = next
            }
            FolderListItem.Section.FOLDERS -> {
                val next = !foldersExpanded.value
                foldersExpanded.value = next
                preferences.foldersExpanded = next
            }
        }
    }

    fun clearSection(section: FolderListItem.Section) {
        when (section) {
            // Writes only when collapsed, so repeated calls do not rewrite preferences.
            FolderListItem.Section.TAGS -> if (!tagsExpanded.value) {
                tagsExpanded.value = true
                preferences.tagsExpanded = true
            }
            FolderListItem.Section.FOLDERS -> if (!foldersExpanded.value) {
                foldersExpanded.value = true
                preferences.foldersExpanded = true
            }
        }
    }

    fun setTagSortMode(mode: TagSortMode) {
        // The equality check skips a redundant repository write; if the stored value returns
        // through the preference listener, StateFlow drops the equal value, so nothing re-emits.
        if (tagSort.value == mode) return
        tagSort.value = mode
        tagsRepository.setSortOrder(mode.raw)
    }

    fun setFolderSortMode(mode: FolderSortMode) {
        // Same guard as setTagSort: no repository write when the mode is unchanged.
        if (folderSort.value == mode) return
        folderSort.value = mode
        folderRepository.setSortOrder(mode.raw)
    }

    /**
     * Persists a new user-folder order after a drag-reorder in the drawer. No-op for an empty
     * list.
     */
    fun commitFolderOrder(orderedIds: List<Long>) {
        if (orderedIds.isEmpty()) return
        viewModelScope.launch {
            folderRepository.updateFolderOrder(orderedIds)
        }
    }

    fun highlightFolder(folderId: Long) {
        selectedFolderId.value = folderId
        // -20 is the folder id used while a tag is selected; any other folder clears the tag.
        if (folderId != -20L) selectedTagId.value = null
    }

    /** Picks a single tag and switches the selected folder id to the tag scope (-20). */
    fun highlightTag(tagId: Long) {
        selectedTagId.value = tagId
        selectedFolderId.value = -20L
    }

    fun toggleFolderSelection(folderId: Long) {
        // Only ids accepted by Folder.isPositiveId can expand; others are ignored.
        if (!Folder.isPositiveId(folderId)) return
        // update retries its compare-and-set, so concurrent toggles cannot lose each other's
        // change.
        expandedFolderIds.update { current ->
            if (current.contains(folderId)) current - folderId else current + folderId
        }
    }

    /**
     * Expanded user folders live only in memory, unlike the section flags, so they reset after
     * process death.
     */
    fun clearSelection() {
        expandedFolderIds.value = emptySet()
    }
}
