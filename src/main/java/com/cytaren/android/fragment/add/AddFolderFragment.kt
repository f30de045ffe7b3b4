package com.cytaren.android.fragment.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.AddEditBinding
import app.support.showBottomSheetSnackbar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cytaren.android.R
import com.cytaren.android.fragment.BaseFragment
import viewbinding.viewBinding

/**
 * Add-sheet page that takes the name of a new folder. The add sheet shows it for AddFlow.FOLDER
 * or when the folder row is chosen.
 */
class AddFolderFragment : BaseFragment() {
    /**
     * Shared with the add sheet that hosts this page, like AddListFragment's.
     */
    private val viewModel: AddBottomSheetViewModel
            by lazy { ViewModelProvider(requireParentFragment())[AddBottomSheetViewModel::class.java] }

    private val binding: AddEditBinding by viewBinding(AddEditBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.add_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            title.setText(R.string.dialog_add_folder)
            inputLayout.hint = getString(R.string.dialog_add_folder_label)
            addButton.setText(R.string.dialog_add_folder_positive_button)
            // A blank name comes back as a notice; otherwise the sheet closes with the new name.
            addButton.setOnClickListener {
                viewModel.addFolder(inputEditText.text?.toString().orEmpty())
            }
        }
        viewModel.folderMessages.observe(viewLifecycleOwner) { notice ->
            (parentFragment as? BottomSheetDialogFragment)?.showBottomSheetSnackbar(notice)
        }
    }

    companion object {
        fun newInstance() = AddFolderFragment()
    }
}
