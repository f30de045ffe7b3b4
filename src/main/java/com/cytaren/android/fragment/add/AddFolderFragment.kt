package com.cytaren.android.fragment.add

import com.cytaren.android.R

/**
 * Add-sheet page that takes the name of a new folder. The add sheet shows it for AddFlow.FOLDER
 * or when the folder row is chosen.
 */
class AddFolderFragment : AddEditFragment(
    R.string.dialog_add_folder,
    R.string.dialog_add_folder_label,
    R.string.dialog_add_folder_positive_button,
) {
    override fun submit(text: String) = viewModel.addFolder(text)

    companion object {
        fun newInstance() = AddFolderFragment()
    }
}
