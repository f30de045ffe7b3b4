package com.cytaren.android.fragment.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import app.databinding.AddEditBinding
import app.support.showBottomSheetSnackbar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cytaren.android.R
import com.cytaren.android.fragment.BaseFragment
import viewbinding.viewBinding

/**
 * Add-sheet page with one text field and an add button (layout add_edit). The folder and link
 * pages differ only in their texts and in what the button hands to the view model.
 */
abstract class AddEditFragment(
    @StringRes private val titleRes: Int,
    @StringRes private val hintRes: Int,
    @StringRes private val buttonRes: Int,
) : BaseFragment() {
    /**
     * Shared with the add sheet that hosts this page, like AddListFragment's.
     */
    protected val viewModel: AddBottomSheetViewModel
            by lazy { ViewModelProvider(requireParentFragment())[AddBottomSheetViewModel::class.java] }

    private val binding: AddEditBinding by viewBinding(AddEditBinding::bind)

    /** A blank entry comes back as a notice; a valid one dismisses the sheet. */
    protected abstract fun submit(text: String)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.add_edit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            title.setText(titleRes)
            inputLayout.hint = getString(hintRes)
            addButton.setText(buttonRes)
            addButton.setOnClickListener { submit(inputEditText.text?.toString().orEmpty()) }
        }
        viewModel.folderMessages.observe(viewLifecycleOwner) { notice ->
            (parentFragment as? BottomSheetDialogFragment)?.showBottomSheetSnackbar(notice)
        }
    }
}
