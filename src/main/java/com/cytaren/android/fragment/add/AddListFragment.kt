/*
 * Builds the add-options list inside a parent fragment and forwards each row tap to a view model
 * shared with that parent. After the layout is inflated, onViewCreated themes and labels three
 * rows (link, PDF, folder), then attaches click listeners to each row. Each listener calls a
 * single view model method, so the parent decides what happens next. The folder row's divider is
 * hidden while the link and PDF rows keep theirs.
 */
package com.cytaren.android.fragment.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.cytaren.android.R
import app.databinding.AddOptionsBinding
import com.cytaren.android.fragment.BaseFragment
import app.support.setDebouncedClickListener
import app.theme2.styleDivider
import app.theme2.tintImageWithPrimary
import viewbinding.viewBinding

/**
 * Tappable list of add options shown in the add bottom sheet.
 */
class AddListFragment : BaseFragment() {
    /**
     * Scoped to requireParentFragment(), so this fragment must be hosted as a child fragment, and
     * it gets the same AddBottomSheetViewModel instance the parent uses; that shared instance is
     * how the taps reach the parent. Because of lazy, the lookup happens on first tap rather than
     * at construction, when no parent exists yet.
     */
    private val viewModel: AddBottomSheetViewModel
            by lazy { ViewModelProvider(requireParentFragment())[AddBottomSheetViewModel::class.java] }

    /**
     * Bound with AddOptionsBinding::bind against the view returned by onCreateView, so it is read
     * only from onViewCreated onward.
     */
    private val binding: AddOptionsBinding by viewBinding(AddOptionsBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_add_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindRowLabels applies the row themes itself before setting text, so styling and labels
        // are both in place before any click listener is attached.
        bindRowLabels()
        setupRowClicks()
    }

    /**
     * Each row gets the same three calls: themed label color, primary tint on the carat image, and
     * divider styling for a bottom-sheet background.
     */
    private fun applyRowThemes() {
        with(binding) {
            addLinkOption.apply {
                label.setTextColor(themes.textColor())
                carat.tintImageWithPrimary(themes)
                addDivider.styleDivider(themes, inBottomSheet = true)
            }
            addPdfOption.apply {
                label.setTextColor(themes.textColor())
                carat.tintImageWithPrimary(themes)
                addDivider.styleDivider(themes, inBottomSheet = true)
            }
            addFolderOption.apply {
                label.setTextColor(themes.textColor())
                carat.tintImageWithPrimary(themes)
                addDivider.styleDivider(themes, inBottomSheet = true)
            }
        }
    }

    /**
     * Listeners go on each row's root view, so a tap anywhere in the row triggers its action, not
     * just on the label.
     */
    private fun setupRowClicks() {
        with(binding) {
            addLinkOption.root.setDebouncedClickListener {
                onAddLinkClicked()
            }
            addFolderOption.root.setDebouncedClickListener {
                onAddFolderClicked()
            }
            addPdfOption.root.setDebouncedClickListener {
                onAddPdfClicked()
            }
        }
    }

    /**
     * These handlers only forward to the shared view model and keep no state here.
     */
    private fun onAddLinkClicked() = viewModel.showAddLink()

    private fun onAddFolderClicked() = viewModel.showAddFolder()

    private fun onAddPdfClicked() = viewModel.requestPdfUpload()

    /**
     * Themes are applied first, including the folder row's divider; setting that divider to GONE
     * afterwards hides it regardless of its styling.
     */
    private fun bindRowLabels() {
        applyRowThemes()
        with(binding) {
            addLinkOption.label.setText(getString(R.string.action_add_link))
            addPdfOption.label.setText(getString(R.string.action_add_pdf))
            addFolderOption.run {
                label.setText(getString(R.string.action_add_folder))
                addDivider.visibility = View.GONE
            }
        }
    }

    companion object
}
