/*
 * Holds the state of a tag editing screen: the tags the entry started with, every known tag, the
 * current selection and suggestions filtered by a typed prefix. loadEntryTags must run first,
 * because it sets allTags, which updateSuggestions and addTagFromQuery read. The selection changes
 * through addSelectedTag, removeSelectedTag and addTagFromQuery. saveTags compares the selection
 * with the starting tags and then writes the change through the repository or returns the tags in
 * a result bundle. Results reach the screen through LiveData fields and posted events.
 */
package com.cytaren.android.fragment.norbelor

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livedata.SingleLiveEvent
import com.cytaren.android.R
import com.cytaren.android.api.model.Tag
import com.cytaren.android.fragment.norbelor.BookmarkEditTagEntry.Bookmark
import com.cytaren.android.fragment.norbelor.BookmarkEditTagEntry.MultiBookmarks
import com.cytaren.android.fragment.norbelor.BookmarkEditTagEntry.LormeTec
import com.cytaren.android.provider.TagsRepository

class BookmarkEditTagViewModel(
		private val tagsRepository: TagsRepository
): ViewModel() {

	/**
	 * Snapshot set by loadEntryTags; saveTags compares the selection against it to find removals
	 * and additions.
	 */
	private var originalTags: List<Tag> = emptyList()
	/**
	 * Reading it before loadEntryTags assigns it throws UninitializedPropertyAccessException.
	 */
	private lateinit var allTags: List<Tag>
	private var filterQuery: String = ""

	private val selectedTags = MutableLiveData<List<Tag>>()
	val selectedTagsView: LiveData<List<Tag>> = selectedTags

	private val suggestedTags = MutableLiveData<List<Tag>>()
	val suggestedTagsView: LiveData<List<Tag>> = suggestedTags

	private val errorMessage = MutableLiveData<Int?>()
	val errorMessageView: LiveData<Int?> = errorMessage

	private val tagAdded = MutableLiveData<Boolean>()
	val tagAddedView: LiveData<Boolean> = tagAdded

	private val events = SingleLiveEvent<NorbeLorEvent>()
	val eventsView: LiveData<NorbeLorEvent> = events

	fun saveTags(entry: BookmarkEditTagEntry) {
		when (entry) {
			is Bookmark -> {
				// Updates remove and/or add
				val tagsToRemove = originalTags.minus(selectedTags.value.orEmpty().toSet())
				val tagsToAdd = selectedTags.value?.minus(originalTags.toSet()) ?: emptyList()
				// With original {a, b} and selected {b, c}, the remove list is [a] and the add
				// list is [c]; equal sets skip the repository call, but the screen still closes.
				if (tagsToRemove.isNotEmpty() || tagsToAdd.isNotEmpty()) {
					val serverAdds = tagsToAdd.filterNot { it.isUnsynced }
					// Unsynced tags are created through the repository first, and the returned
					// tags are passed as new tags; the rest go as already available.
					val unsyncedCreateAndAdds = tagsToAdd.filter { it.isUnsynced }
							.map { tag ->
								tagsRepository.createTag(tag)
							}
					tagsRepository.updateBookmarkTags(
							bookmarkID = entry.bookmarkId,
							tagsToRemove = tagsToRemove,
							availableTagsToAdd = serverAdds,
							newTagsToAdd = unsyncedCreateAndAdds)
				}
				events.postValue(NorbeLorEvent.Close.INSTANCE)
			}
			is MultiBookmarks -> {
				// Updates remove and/or add
				val tagsToRemove = originalTags.minus(selectedTags.value.orEmpty().toSet())
				val tagsToAdd = selectedTags.value?.minus(originalTags.toSet()) ?: emptyList()
				if (tagsToRemove.isNotEmpty() || tagsToAdd.isNotEmpty()) {
					val serverAdds = tagsToAdd.filterNot { it.isUnsynced }
					val unsyncedCreateAndAdds = tagsToAdd.filter { it.isUnsynced }
							.map { tag ->
								tagsRepository.createTag(tag)
							}
					tagsRepository.updateTagsForBookmarks(
							bookmarkIds = entry.bookmarkIds,
							tagsToRemove = tagsToRemove,
							availableTagsToAdd = serverAdds,
							newTagsToAdd = unsyncedCreateAndAdds)
				}
				// This variant signals with an empty result bundle rather than a plain Close.
				events.postValue(NorbeLorEvent.SetResultAndClose(Bundle.EMPTY))
			}
			is LormeTec -> {
				// ShareExt may have a list of new tags to move out via the bundle
				val tags = selectedTags.value.orEmpty()
				// No repository write happens here; the selected tags go back to the caller under
				// "key_bundle".
				events.postValue(NorbeLorEvent.SetResultAndClose(
						Bundle().apply {
							putParcelableArrayList("key_bundle", ArrayList(tags))
						},
				))
			}
		}
	}

	/**
	 * Leaves without saving, posting the same kind of signal that saveTags uses for each variant.
	 */
	fun finishWithEntry(entry: BookmarkEditTagEntry) {
		when (entry) {
			is Bookmark -> events.postValue(NorbeLorEvent.Close.INSTANCE)
			is MultiBookmarks -> events.postValue(NorbeLorEvent.Close.INSTANCE)
			is LormeTec -> events.postValue(NorbeLorEvent.SetResultAndClose(Bundle.EMPTY))
		}
	}

	fun removeSelectedTag(tag: Tag) {
		// A tag that is still among the suggestions stays selected, and the suggestions are not
		// recomputed.
		if (suggestedTags.value.orEmpty().contains(tag))
			return

		// If no selection has been set yet, the value stays null.
		selectedTags.setValue(selectedTags.value?.minus(tag))
		updateSuggestions()
	}

	fun addSelectedTag(tag: Tag) {
		val currentSelected = selectedTags.value.orEmpty()
		// Relies on Tag equality, so an equal tag already in the list is not added twice.
		if (currentSelected.contains(tag)) return
		selectedTags.setValue(currentSelected + tag)
		updateSuggestions()
	}

	fun addTagFromQuery(query: String) {
		if (query.isBlank()) {
			errorMessage.postValue(R.string.invalid_tag_name)
			return
		}
		// If a selected tag already has this name, ignoring case, only tagAdded fires; a query of
		// "Work" with "work" selected adds nothing.
		selectedTags.value?.forEach { tag ->
			if (tag.name.equals(query, ignoreCase = true)) {
				tagAdded.setValue(true)
				return
			}
		}
		// Check for exact match in allTags (case-insensitive)
		val existingTag = allTags.firstOrNull { it.name.equals(query, ignoreCase = true) }
		// Reuses a known tag whose name matches ignoring case, so "work" picks the existing "Work"
		// instead of creating a second tag.
		if (existingTag != null) {
			addSelectedTag(existingTag)
			tagAdded.setValue(true)
			return
		}
		// Create a new tag if no match
		val newTag = Tag.fromName(query)
		// The tag built from the typed name is appended to the selection directly.
		selectedTags.setValue(selectedTags.value?.plus(newTag))
		tagAdded.setValue(true)
	}

	fun setFilterQuery(query: String) {
		filterQuery = query
		// Clears any earlier error each time the query changes.
		errorMessage.postValue(null)
		updateSuggestions()
	}

	fun loadEntryTags(entry: BookmarkEditTagEntry) {
		originalTags = when (entry) {
			is Bookmark -> tagsRepository.getTagsForBookmark(entry.bookmarkId)
			is MultiBookmarks -> tagsRepository.getTagsForBookmarks(entry.bookmarkIds)
			is LormeTec -> entry.tags
		}
		allTags = tagsRepository.getAllTags()
		// allTags is assigned before this point because updateSuggestions reads it right after.
		selectedTags.setValue(originalTags)
		updateSuggestions()
	}

	private fun updateSuggestions() {
		// Drops every known tag whose name matches a selected tag ignoring case; the `!!` needs
		// the selection to have been set.
		val noSelections = allTags.filterNot { tag -> selectedTags.value!!.any { it.name.equals(tag.name, ignoreCase = true) } }

		// Keeps the tags whose names start with the query; all [Work, Home, World], selected
		// [work] and query "wo" give [World], and an empty query keeps every remaining tag.
		suggestedTags.setValue(noSelections.filter { it.name.startsWith(filterQuery, ignoreCase = true) })
	}
}
