/*
 * Validates tag names for the editor sheet and creates, renames or deletes tags through
 * TagsRepository. setTag must be called first: it fills the lateinit currentTag and the snapshot
 * of existing tags that every validation reads. Each name check writes a new TagEditViewState, and
 * each successful submit pushes a TagEditAction that the sheet turns into its result.
 */
package com.cytaren.android.fragment.tagedit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import notice.Notice
import com.cytaren.android.R
import com.cytaren.android.api.model.Tag
import com.cytaren.android.provider.TagsRepository
import events.NavigationEventQueue

class TagEditViewModel(
  private val tagsRepository: TagsRepository,
) : ViewModel() {

  private val _state = MutableLiveData(TagEditViewState.default)
  val state: LiveData<TagEditViewState> = _state

  private val _events = NavigationEventQueue<TagEditAction>()
  val navigationEvents: LiveData<TagEditAction> = _events

  /**
   * In create mode this is a placeholder with an empty name.
   */
  private lateinit var currentTag: Tag

  /**
   * Loaded once per setTag call, so tags created afterwards are not included.
   */
  private lateinit var createdTags: List<Tag>

  private fun validateTagName(
    currentState: TagEditViewState,
    tagName: String,
    showError: Boolean,
  ): Boolean {
    // Blank names are rejected only when showError is true, that is on submit, not while typing.
    val isInvalidTag = tagName.isBlank() && showError
    // True when the name equals the tag's current name, which lets a tag keep its own name even
    // though that name is in createdTags. Example: editing "work" and leaving "work" passes, but
    // typing "home" while a tag "home" exists is rejected.
    val isTagNameChanged = tagName == currentTag.name
    val isTagAlreadyExists = createdTags.any { it.name == tagName }

    _state.value = when {
      isInvalidTag -> {
        currentState.copy(isUpdateButtonEnabled = false, inputError = Notice.ResourceMessage(R.string.invalid_tag_name))
      }

      isTagAlreadyExists && !isTagNameChanged -> {
        currentState.copy(isUpdateButtonEnabled = false, inputError = Notice.ResourceMessage(R.string.tag_already_exists))
      }

      else -> {
        currentState.copy(isUpdateButtonEnabled = true, inputError = null)
      }
    }

    // Repeats the branches above, so the returned result always agrees with the state just
    // written.
    return when {
      isInvalidTag -> false
      isTagAlreadyExists && !isTagNameChanged -> false
      else -> true
    }
  }

  fun createTag(name: String) {
    val currentState = _state.value ?: return

    if (!validateTagName(currentState, name.trim(), true)) return

    // The name is validated, stored and reported with surrounding whitespace removed.
    tagsRepository.createTag(Tag.fromName(name.trim()))
    // -1 is sent as the id for a created tag; the sheet forwards only the name.
    _events.value = TagEditAction.Update(-1L, name.trim())
  }

  fun deleteTag(tagId: Long) {
    // No check happens here; the sheet's confirmation dialog comes before this call.
    tagsRepository.deleteTag(tagId)
    _events.value = TagEditAction.Delete(tagId)
  }

  fun setTag(tag: Tag?) {
    currentTag = tag ?: Tag.fromName("")
    createdTags = tagsRepository.getAllTags()
  }

  fun onNameChanged(updatedName: String) {
    val currentState = _state.value ?: return
    validateTagName(currentState, updatedName, false)
  }

  fun updateTag(tagId: Long, updatedName: String) {
    val currentState = _state.value ?: return

    if (!validateTagName(currentState, updatedName, true)) return

    // Keeping the same name skips the repository call but still emits Update, so the sheet still
    // closes.
    if (updatedName != currentTag.name) {
      tagsRepository.renameTag(tagId, updatedName)
    }

    _events.value = TagEditAction.Update(tagId, updatedName)
  }
}
