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
 * Add-sheet page that takes the web address of a link to save. The add sheet shows it for
 * AddFlow.LINK or when the link row is chosen.
 */
class AddLinkFragment : BaseFragment() {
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
            title.setText(R.string.action_add_link)
            inputLayout.hint = getString(R.string.add_link_label)
            addButton.setText(R.string.add_link_positive_button)
            // A blank address comes back as a notice; a valid one dismisses the sheet.
            addButton.setOnClickListener {
                viewModel.addLink(inputEditText.text?.toString().orEmpty())
            }
        }
        viewModel.folderMessages.observe(viewLifecycleOwner) { notice ->
            (parentFragment as? BottomSheetDialogFragment)?.showBottomSheetSnackbar(notice)
        }
    }

    companion object {
        fun newInstance() = AddLinkFragment()
    }
}
