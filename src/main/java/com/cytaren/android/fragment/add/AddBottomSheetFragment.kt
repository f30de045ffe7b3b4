/*
 * Shows a bottom sheet for adding a folder, a link or a PDF. The start flow and the bookmark field
 * come from the arguments bundle that create builds. onViewCreated wires the back button and the
 * observers, passes the bookmark field to the ViewModel and, on first creation only, opens the
 * child screen for the start flow or asks for a PDF upload. The ViewModel answers with navigation
 * actions, which handleNavigation turns into child-fragment swaps, back-stack pops, dismissal with
 * a folder result, the PDF picker or the premium blocker. The picker result arrives in
 * onActivityResult and goes back to the ViewModel.
 */
package com.cytaren.android.fragment.add

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dialogs.BaseBottomSheetFragment
import app.support.AppResources
import app.support.ImplicitIntentHandler
import app.support.dismissWithResult
import app.support.setAnimationsIfEnabled
import app.support.setDebouncedClickListener
import app.support.showBottomSheetSnackbar
import app.theme2.styleDragHandle
import app.theme2.tintImageWithBackground
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytaren.android.R
import app.databinding.BottomsheetFragmentAddBinding
import com.cytaren.android.fragment.blocker.PremiumBlockerBottomSheetFragment
import com.cytaren.android.fragment.blocker.PremiumFeature
import notice.Notice
import viewbinding.viewBinding

class AddBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_add) {
    private val screenName: String = "AddBottomSheetFragment"
    /**
     * Created lazily on first access and scoped to this fragment through ViewModelProvider, so it
     * survives configuration changes.
     */
    private val viewModel by lazy { createViewModel(this) }
    private val binding by viewBinding(BottomsheetFragmentAddBinding::bind)
    /**
     * Read from the arguments on every access; it is null when create got no flow or the arguments
     * are missing.
     */
    private val flow: AddFlow?
        get() = (arguments?.getSerializable(ARG_START) as? AddFlow)
    /**
     * Falls back to BookmarkField.None when the argument is absent or of another type.
     */
    private val bookmarkField: BookmarkField
        get() = (arguments?.getSerializable(ARG_BOOKMARK_FIELD) as? BookmarkField)
            ?: BookmarkField.None

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupBackButton()
        observeViewModel()
        // Set before any add action can run, so saved links and PDFs carry the bookmark field from
        // the arguments.
        viewModel.setBookmarkField(bookmarkField)
        //This makes sure that if the fragment is reopened by configuration change we don't
        //re-add fragments - fragments are restored automatically.
        if (savedInstanceState == null) {
            when (flow) {
                AddFlow.LINK -> showAddLink()
                AddFlow.FOLDER -> showAddFolder()
                AddFlow.PDF -> viewModel.requestPdfUpload()
                // With no flow, the sheet's own layout is shown and no child fragment is pushed.
                null -> {}
            }
        }
    }

    private fun setupViews() {
        applyInsets()
    }

    private fun applyInsets() {
        binding.back.tintImageWithBackground(themes)
        binding.dragHandle.styleDragHandle(themes)
    }

    private fun setupBackButton() {
        binding.back.setDebouncedClickListener {
            viewModel.onBackClicked()
        }
    }

    private fun showPremiumBlocker() {
        val f = PremiumBlockerBottomSheetFragment.newInstance(
            dismissOnUpgrade = true,
            premiumFeature = PremiumFeature.PDF_UPLOAD
        )
        f.showSafely(parentFragmentManager)
    }

    private fun observeViewModel() {
        viewModel.navigation.observe(viewLifecycleOwner) { action ->
            handleNavigation(action)
        }
        viewModel.uploadMessages.observe(viewLifecycleOwner) { notice ->
            showMessage(notice)
        }
    }

    private fun handleNavigation(action: AddAction) {
        when (action) {
            AddAction.BackAction.INSTANCE -> updateBackButton()
            AddAction.DismissAction.INSTANCE -> dismiss()
            is AddAction.FolderAddedAction -> {
                // The result is keyed by screenName and holds the trimmed folder name under
                // "result_folder_name".
                dismissWithResult(screenName) { bundle ->
                    setFolderResult(action, bundle)
                }
            }

            is AddAction.ShowFileChooserAction -> {
                // hasPremium mirrors userLocalSource.isSyncEnabled().
                if (action.hasPremium) {
                    if (flow == AddFlow.PDF) {
                        hideBottomSheetBackground() //hide bottom sheet background
                    }
                    // dismissSheet only opens the PDF picker; the sheet is hidden but stays
                    // attached, so the picker result can still reach onActivityResult.
                    dismissSheet()
                } else {
                    showPremiumBlocker()
                    if (flow == AddFlow.PDF) {
                        // A sheet opened only for the PDF flow has nothing else to show, so it
                        // closes behind the blocker.
                        dismiss()
                    }
                }
            }

            AddAction.AddFolderAction.INSTANCE -> showAddFolder()
            AddAction.AddLinkAction.INSTANCE -> showAddLink()
        }
    }

    private fun setFolderResult(it: AddAction, bundle: Bundle) {
        // The cast holds because handleNavigation calls this only from the FolderAddedAction
        // branch.
        val folderAction = it as AddAction.FolderAddedAction
        bundle.putString("result_folder_name", folderAction.name)
    }

    private fun showMessage(notice: Notice) {
        showBottomSheetSnackbar(notice)
    }

    private fun showAddFolder() {
        binding.back.visibility = View.VISIBLE
        replaceFragment(AddFolderFragment.newInstance(), "AddFolderFragment")
    }

    private fun showAddLink() {
        binding.back.visibility = View.VISIBLE
        replaceFragment(AddLinkFragment.newInstance(), "AddLinkFragment")
    }

    private fun dismissSheet() {
        ImplicitIntentHandler.instance.pickPdf(this)
    }

    /**
     * Every swap is pushed onto the child back stack, so updateBackButton can pop back to the
     * previous child; animations are skipped when they are disabled app-wide.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        childFragmentManager.beginTransaction().apply {
            if (!AppResources.areAnimationsDisabled()) {
                setAnimationsIfEnabled(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
                )
            }
            replace(R.id.add_fragment_container, fragment, tag)
            addToBackStack(null)
            commit()
        }
    }

    override fun getDialogTag(): String? = screenName

    override fun onStop() {
        super.onStop()
        // The picker activity covering the sheet triggers onStop, so the empty sheet is kept
        // hidden for when the picker closes.
        if (flow == AddFlow.PDF) hideBottomSheetBackground()
    }

    private fun hideBottomSheetBackground() {
        // The dialog stays showing with no dim and its sheet view gone, which keeps this fragment
        // alive for the picker result.
        dialog?.window?.setDimAmount(0f)
        val sheetDialog = dialog as? BottomSheetDialog
        sheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
            ?.visibility = View.GONE
    }

    private fun updateBackButton() {
        //If it's a shortcut entrypoint, the bottom sheet only has 1 back stack,
        //so we want the back button to dismiss the bottom sheet
        if (flow != null && childFragmentManager.backStackEntryCount <= 1) {
            dismiss()
        } else {
            childFragmentManager.popBackStackImmediate()
            val isBackStackEmpty = childFragmentManager.backStackEntryCount == 0
            binding.back.visibility = if(!isBackStackEmpty) View.VISIBLE else View.GONE;
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1253 is the one this sheet checks for its PDF picker result.
        if (requestCode == 1253){
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val uri: Uri? = data?.data
                    // A null uri is passed on, and the ViewModel reports it as an error.
                    viewModel.onPdfSelected(uri)
                }

                else -> {
                    // Outside the PDF flow, the sheet stays open after the picker is cancelled.
                    if (flow == AddFlow.PDF) dismiss() //handle user closing picker
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        private const val ARG_START = "start"
        private const val ARG_BOOKMARK_FIELD = "bookmark_field"

        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun newInstance(flow: AddFlow?, bookmarkField: BookmarkField) =
            create(flow, bookmarkField)

        fun create(
            flow: AddFlow? = null,
            bookmarkField: BookmarkField = BookmarkField.None
        ) =
            AddBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // When flow is null, the key is left out, so the flow getter returns null.
                    if (flow != null) {
                        putSerializable(ARG_START, flow)
                    }
                    putSerializable(ARG_BOOKMARK_FIELD, bookmarkField)
                }
            }

        private fun createViewModel(fragment: BaseBottomSheetFragment): AddBottomSheetViewModel {
            return ViewModelProvider(fragment).get(AddBottomSheetViewModel::class.java)
        }
    }
}
