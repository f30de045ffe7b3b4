/*
 * Shows a bottom sheet for renaming a folder, toggling whether it is public, or deleting it. The
 * folder id comes from the arguments that newInstance sets. onViewCreated wires the listeners and
 * observers, then asks the view model to load that folder. Update and delete go to the view model
 * only after a connectivity check. Events from the view model then decide how the sheet closes: it
 * either returns a result under DIALOG_REQUEST_KEY, closes the host drawer as well, or just
 * dismisses.
 */
package com.cytaren.android.fragment.editfolder

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.cytaren.android.R
import app.databinding.FolderEditSheetBinding
import app.dialogs.BaseBottomSheetFragment
import app.drawer.DrawerCallbacks
import app.support.DialogHelper.createConfirmDeleteDialog
import app.support.createDialogFromResources
import app.support.dismissWithResult
import app.support.isConnected
import app.support.setDebouncedClickListener
import app.theme2.applyTextInputEditTextColors
import app.theme2.applyTextInputLayoutAlt
import app.theme2.styleAccentButton
import app.theme2.styleButton
import app.theme2.styleDragHandle
import app.theme2.styleSwitch
import viewbinding.viewBinding

class FolderEditBottomSheetFragment :
    BaseBottomSheetFragment(R.layout.bottomsheet_fragment_folder_edit) {

    private val logTag = "EditFolderBottomSheetFragment"
    private val viewModel by viewModels<FolderEditBottomSheetViewModel>()
    private val binding by viewBinding(FolderEditSheetBinding::bind)
    /**
     * requireArguments throws if the fragment was built without arguments, and getLong yields 0 if
     * ARG_FOLDER_ID is absent, so create instances through newInstance.
     */
    private val folderId by lazy {
        requireArguments().getLong(ARG_FOLDER_ID)
    }

    private var bottomSheetListener: DrawerCallbacks? = null

    override fun getDialogTag() = logTag

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is safe: if the host activity does not implement DrawerCallbacks the listener
        // stays null, and DismissAndGoHome then only dismisses.
        bottomSheetListener = requireActivity() as? DrawerCallbacks
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInputHints()
        setupListeners()
        observeViewModel()

        // Runs last, so the folder state arrives with every observer and listener above already in
        // place.
        viewModel.loadFolder(folderId)
    }

    private fun setupInputHints() {
        with(binding.inputFolderTextInputLayout) {
            hint = getString(R.string.dialog_add_folder_label)
            helperText = getString(R.string.edit_folder_input_subtitle)
        }
        applyTheme()
    }

    private fun setupListeners() {
        with(binding) {
            inputFolderEditText.addTextChangedListener(FolderEditTextWatcher(binding))
            buttonUpdate.setDebouncedClickListener {
                runIfConnected {
                    // Name and public flag are read from the views at click time, not from the
                    // loaded state.
                    viewModel.editFolder(
                        folderId,
                        folderName = inputFolderEditText.text.toString(),
                        switchPublic.isChecked,
                    )
                }
            }
        }
    }

    /**
     * When offline, shows an error dialog whose positive button does nothing, and the action is
     * dropped. If the fragment has no context, nothing is shown either.
     */
    private fun runIfConnected(onConnected: () -> Unit) {
        if (isConnected()) {
            onConnected()
        } else {
            context?.let { c ->
                c.createDialogFromResources(
                    R.string.signup_general_error_title,
                    R.string.dialog_positive_button,
                    { _, _ -> },
                    R.string.add_folder_error,
                )?.show()
            }
        }
    }

    private fun observeViewModel() = with(viewModel) {
        folderLiveData.observe(viewLifecycleOwner) { state ->
            with(binding) {
                val folderName = state.folder.name

                // Each emission recomputes the start icon, so toggling publicity on the server
                // side is reflected after a reload.
                val folderIcon = if (state.folder.isPublic) {
                    R.drawable.ic_folder_public // Use public folder icon
                } else {
                    R.drawable.ic_folder // Use regular folder icon
                }

                inputFolderTextInputLayout.setStartIconDrawable(folderIcon)

                inputFolderTextInputLayout.editText?.setText(folderName)

                switchPublic.isChecked = state.folder?.isPublic == true
                // Skips the switch's toggle animation so the loaded value appears already set
                // rather than animating in.
                switchPublic.jumpDrawablesToCurrentState()

                // Re-registered on every emission, so the confirmation text always uses the latest
                // loaded folder name.
                buttonDelete.setDebouncedClickListener {
                    runIfConnected {
                        showDeleteConfirmation(folderName) {
                            viewModel.deleteFolder(folderId)
                        }
                    }
                }
            }
        }

        // Validation or request errors appear inline on the name field instead of as a dialog.
        errorsLiveData.observe(viewLifecycleOwner) { error ->
            binding.inputFolderTextInputLayout.error = error.toText()
        }

        eventsLiveData.observe(viewLifecycleOwner) { action ->
            when (action) {
                is FolderEditEvent.DismissAndUpdate -> {
                    // The caller listening on DIALOG_REQUEST_KEY receives RESULT_VALUE_UPDATE
                    // under RESULT_KEY plus the new name under RESULT_KEY_FOLDER_NAME.
                    dismissWithResult(DIALOG_REQUEST_KEY) { bundle ->
                        bundle.putString(RESULT_KEY, RESULT_VALUE_UPDATE)
                        bundle.putString(RESULT_KEY_FOLDER_NAME, action.folderName)
                    }
                }

                is FolderEditEvent.DismissAndGoHome -> {
                    dismiss()
                    // Also closes the host's drawer; this is a no-op when the activity is not a
                    // DrawerCallbacks.
                    bottomSheetListener?.closeDrawer()
                }

                is FolderEditEvent.Dismiss -> dismiss()
            }
        }
    }

    private fun applyTheme() {
        with(binding) {
            // Colors every control from appTheme; it is called from setupInputHints, so it runs
            // once per view creation.
            dragHandle.styleDragHandle(appTheme)
            title.setTextColor(appTheme.getSecondaryTextColor())
            inputFolderTextInputLayout.applyTextInputLayoutAlt(appTheme)
            inputFolderEditText.applyTextInputEditTextColors(appTheme)
            switchPublic.styleSwitch(appTheme)
            switchPublic.setTextColor(appTheme.getSecondaryTextColor())
            textPublicDescription.setTextColor(appTheme.getOnSurfaceColor())
            buttonUpdate.styleButton(appTheme)
            buttonDelete.styleAccentButton(appTheme)
        }
    }

    private fun showDeleteConfirmation(folderName: String?, onPositive: () -> Unit) {
        // A null name becomes an empty string in the message. Without a context no dialog appears
        // and onPositive never runs.
        context?.let { c ->
            createConfirmDeleteDialog(
                c,
                getString(
                    R.string.edit_folder_confirm_delete_message,
                    folderName ?: ""
                ),
                onPositive
            )?.show()
        }
    }

    companion object {
        const val DIALOG_REQUEST_KEY = "EditFolderBottomSheetFragment"
        private const val ARG_FOLDER_ID = "folder_id"
        const val RESULT_KEY = "result_key"
        const val RESULT_VALUE_UPDATE = "result_value_update"
        const val RESULT_KEY_FOLDER_NAME = "result_key_folder_name"

        @JvmStatic
        fun newInstance(folderId: Long) = FolderEditBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putLong(ARG_FOLDER_ID, folderId)
            }
        }
    }
}
