/*
 * Shows a bottom sheet that creates a tag when no tag argument is given, and otherwise renames or
 * deletes that tag. The Tag and an optional request key come from the arguments. Every text change
 * and button click goes to TagEditViewModel, and the view model's state LiveData drives button
 * enablement and the input error. When the view model emits an Update or Delete action, the sheet
 * closes and returns a bundle under the request key: RESULT_UPDATE with the new name, or
 * RESULT_DELETE.
 */
package com.cytaren.android.fragment.tagedit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import com.cytaren.android.R
import com.cytaren.android.api.model.Tag
import app.databinding.TagEditSheetBinding
import app.theme2.applyTextInputEditTextColors
import app.theme2.applyTextInputLayoutAlt
import app.theme2.styleButton
import app.theme2.styleAccentButton
import app.theme2.styleDragHandle
import viewbinding.viewBinding
import app.support.DialogHelper.createConfirmDeleteDialog
import app.support.dismissWithResult
import app.support.setDebouncedClickListener
import app.dialogs.BaseBottomSheetFragment
import app.livedata.NavigationEvent

class TagEditBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_tag_edit) {
  private val logTag = "TagEditBottomSheetFragment"

  override fun getDialogTag(): String = logTag

  private val viewModel by viewModels<TagEditViewModel>()
  private val binding by viewBinding(TagEditSheetBinding::bind)

  /**
   * Read once from the arguments. It is null both when no tag was passed and when arguments are
   * missing, and either case puts the sheet in create mode.
   */
  private val initialTag by lazy {
    arguments?.getParcelable<Tag>(ARG_TAG)
  }

  private val isCreateMode: Boolean
    get() = initialTag == null

  /**
   * Falls back to REQUEST_KEY only when the arguments lack ARG_REQUEST. The factory methods always
   * store a key, so the caller's chosen key is the one its result listener must use.
   */
  private val requestKey: String
    get() = arguments?.getString(ARG_REQUEST) ?: REQUEST_KEY

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The text is filled before setupListeners attaches the watcher, so prefilling does not call
    // onNameChanged. setTag runs last but still inside this call, before any user edit reaches
    // validation, which needs the tag and tag list that setTag loads.
    bindInputFields()
    setupListeners()
    observeViewModel()
    applyThemeColors()

    // Initialize ViewModel with tag data
    viewModel.setTag(initialTag)
  }

  private fun bindInputFields() = with(binding) {
    // In edit mode the current name is both prefilled and kept as helper text, so it stays visible
    // while the user edits.
    inputTagTextInputLayout.apply {
      if (isCreateMode) {
        helperText = null
        editText?.setText(null)
      } else {
        helperText = initialTag?.name
        editText?.setText(initialTag?.name)
      }
    }

    // Update UI for create mode
    if (isCreateMode) {
      title.setText(R.string.add_a_tag)
      buttonUpdate.setText(R.string.dialog_add_folder_positive_button)
      // A new tag has nothing to delete, so the button is hidden; onDeleteClick would also return
      // early without an initial tag.
      buttonDelete.visibility = View.GONE
    }
  }

  private fun applyThemeColors() = with(binding) {
    // Drag handle
    dragHandle.styleDragHandle(themes)

    // Title
    title.setTextColor(
      themes.getSecondaryTextColor()
    )

    // TextInputLayout
    inputTagTextInputLayout.applyTextInputLayoutAlt(themes)

    // TextInputEditText
    inputTagEditText.applyTextInputEditTextColors(themes)

    // Buttons
    buttonUpdate.styleButton(themes)
    buttonDelete.styleAccentButton(themes)
  }

  /**
   * Button enablement and the error text come only from view model state, and a null inputError
   * clears the shown error.
   */
  private fun renderState(viewState: TagEditViewState) = with(binding) {
    buttonUpdate.isEnabled = viewState.isUpdateButtonEnabled
    buttonDelete.isEnabled = viewState.isDeleteButtonEnabled
    inputTagTextInputLayout.error = viewState.inputError?.toText()
  }

  /**
   * Only TagEditAction subtypes are handled, and any other NavigationEvent is ignored. Each branch
   * closes the sheet and fills the result bundle delivered under requestKey.
   */
  private fun handleNavigate(navigate: NavigationEvent) {
    when (navigate) {
      is TagEditAction.Update -> {
        dismissWithResult(requestKey) { putUpdateResult(navigate, it) }
      }
      is TagEditAction.Delete -> {
        dismissWithResult(requestKey) { putDeleteResult(it) }
      }
    }
  }

  /**
   * The new name, not an id, goes under KEY_RESULT_ID. A created tag's action carries id -1, so
   * the name is what identifies it to the caller.
   */
  private fun putUpdateResult(navigate: TagEditAction.Update, bundle: Bundle) {
    bundle.putString(KEY_RESULT, RESULT_UPDATE)
    bundle.putString(KEY_RESULT_ID, navigate.updatedName)
  }

  private fun putDeleteResult(bundle: Bundle) {
    bundle.putString(KEY_RESULT, RESULT_DELETE)
  }

  private fun showDeleteConfirmation(tagName: String?, onPositive: () -> Unit) {
    // Without an attached context, no dialog appears and no delete is requested.
    val ctx = context ?: return

    val message = getString(R.string.tag_confirm_delete_message, tagName.orEmpty())

    val dialog = createConfirmDeleteDialog(ctx, message, onPositive)
    dialog?.show()
  }

  private fun setupListeners() = with(binding) {
    // Tag name changes
    inputTagEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      // Runs on every edit with the raw, untrimmed text. Validation on this path does not flag
      // blank names, so that error appears only on submit.
      override fun afterTextChanged(s: Editable?) {
        viewModel.onNameChanged(s.toString())
      }
    })

    // update button
    buttonUpdate.setDebouncedClickListener { onUpdateClick() }

    // delete button
    buttonDelete.setDebouncedClickListener { onDeleteClick() }
  }

  private fun onUpdateClick() {
    // Reads the field text itself, not view model state. In create mode the view model trims it,
    // while an edit passes it unchanged.
    val tagName = binding.inputTagEditText.text.toString()
    if (isCreateMode) {
      viewModel.createTag(tagName)
    } else {
      // initialTag is non-null whenever isCreateMode is false, so this return only satisfies the
      // null check.
      val tag = initialTag ?: return
      viewModel.updateTag(tag.id, tagName)
    }
  }

  private fun onDeleteClick() {
    val tag = initialTag ?: return
    // The delete is requested only from the dialog's positive action.
    showDeleteConfirmation(tag.name) {
      confirmDelete(tag)
    }
  }

  private fun confirmDelete(tag: Tag) {
    viewModel.deleteTag(tag.id)
  }

  private fun observeViewModel() {
    viewModel.state.observe(viewLifecycleOwner) { renderState(it) }
    viewModel.navigationEvents.observe(viewLifecycleOwner) { event -> handleNavigate(event) }
  }

  companion object {
    private const val REQUEST_KEY = "TagEditBottomSheetFragment"

    private const val ARG_REQUEST = "key_request"
    private const val ARG_TAG = "key_tag"

    private const val KEY_RESULT = "result_key"
    private const val KEY_RESULT_ID = "result_key_name"

    const val RESULT_DELETE = "result_value_delete"
    const val RESULT_UPDATE = "result_value_update"

    /**
     * Static for Java callers, and always uses the default request key.
     */
    @JvmStatic
    fun newInstance(tag: Tag?): TagEditBottomSheetFragment {
      return newInstanceWithRequestKey(tag)
    }

    fun newInstanceWithRequestKey(tag: Tag? = null, requestKey: String = REQUEST_KEY): TagEditBottomSheetFragment {
      return TagEditBottomSheetFragment().apply {
        arguments = Bundle().apply {
          // A null tag leaves ARG_TAG out entirely, which is what opens the sheet in create mode.
          tag?.let { putParcelable(ARG_TAG, it) }
          putString(ARG_REQUEST, requestKey)
        }
      }
    }
  }
}
