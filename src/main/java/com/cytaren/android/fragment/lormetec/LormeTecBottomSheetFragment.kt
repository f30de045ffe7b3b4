/*
 * Shows the outcome of saving a shared entry in a bottom sheet and runs the view model's save
 * action by itself after a delay unless the user is interacting. onViewCreated wires the theme,
 * listeners, LiveData observers and folder-result listener, then passes the entry from the
 * arguments to the view model. Each rendered state sets the delay and restarts the countdown, and
 * navigation events open the tag screen or the move-to-folder sheet, or close this sheet. The
 * main-thread handler is the shared timer: touches and action-row taps cancel it, and returning
 * results or new states start it again.
 */
package com.cytaren.android.fragment.lormetec

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.cytaren.android.R
import app.databinding.LormeTecSheetBinding
import com.cytaren.android.fragment.norbelor.BookmarkEditTagActivity
import com.cytaren.android.fragment.movetofolder.MoveToFolderBottomSheetFragment
import com.cytaren.android.widget.LormeTecActionRowView
import app.dialogs.BaseBottomSheetFragment
import app.support.cancelAll
import app.support.clearFragmentResult
import app.support.getIntegerResource
import app.support.postDelayedReplacing
import app.support.showBottomSheetSnackbar
import app.theme2.styleDragHandle
import viewbinding.viewBinding
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@SuppressLint("ClickableViewAccessibility")
class LormeTecBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_share_extension) {
    companion object {
        /**
         * Both values go into the arguments, but this class reads back only "key_entry", in
         * getEntry.
         */
        fun newInstance(
            isUserLoggedIn: Boolean,
            entry: LormeTecEntry
        ): LormeTecBottomSheetFragment {
            return LormeTecBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("key_logged_in", isUserLoggedIn)
                    putParcelable("key_entry", entry)
                }
            }
        }
    }

    override fun getDialogTag(): String = "LormeTecBottomSheetFragment"

    private val binding by viewBinding(LormeTecSheetBinding::bind)

    /**
     * Holds the manager passed to showSafely, or parentFragmentManager if the sheet was shown
     * another way, so the move-to-folder dialog and its result listener use the same manager.
     */
    private var activityFragmentManager: FragmentManager? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * ACTION_DOWN returns true so the view keeps getting the gesture and sees the matching UP or
     * CANCEL, which restarts the countdown; other events return false and are not consumed.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.cancelAll()
                return@OnTouchListener true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scheduleDismiss(saveDelay)
                return@OnTouchListener false
            }

            else -> {
                return@OnTouchListener false
            }
        }
    }

    /** Delay before the save action runs; taken from each new view state. */
    private var saveDelay = getIntegerResource(R.integer.save_delay_normal).toDuration(DurationUnit.MILLISECONDS)

    private val viewModel: LormeTecBottomSheetViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps a manager set earlier by showSafely when the view is created again.
        if (activityFragmentManager == null) {
            activityFragmentManager = parentFragmentManager
        }

        setupViews()
        bindListeners()
        observeViewModel()
        setupFolderResultListener()

        // Runs last, so the observers are in place before the first state arrives.
        viewModel.onEntryReceived(getEntry())
    }

    /**
     * Throws if the fragment was built without newInstance, because the entry argument is then
     * missing.
     */
    private fun getEntry(): LormeTecEntry = requireArguments().getParcelable<LormeTecEntry>("key_entry")!!

    override fun showSafely(manager: FragmentManager) {
        activityFragmentManager = manager
        super.showSafely(manager)
    }

    /**
     * Each action first clears the pending save, so the countdown cannot fire while the chosen
     * action is underway.
     */
    private val actionRowListener = object : LormeTecActionRowView.ClickListeners {
        override fun onMove() {
            handler.cancelAll()
            viewModel.onCancelClicked()
        }

        override fun onArchive() {
            handler.cancelAll()
            viewModel.toggleOption()
        }

        override fun onTag() {
            handler.cancelAll()
            viewModel.onTagsClicked()
        }
    }

    /**
     * Tapping outside or swiping the sheet away runs the save action instead of only closing it.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.onSaveClicked()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Drops pending callbacks so performDismiss cannot run after the sheet is gone.
        handler.cancelAll()
        clearFragmentResult("result_key")
        super.onDismiss(dialog)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 9845 is handled. A missing "navigation_result" bundle or
            // "key_bundle" list sets an empty tag list.
            9845 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val navigationResult = data.getBundleExtra("navigation_result")
                    viewModel.setTags(navigationResult?.getParcelableArrayList("key_bundle") ?: emptyList())
                }
                // Runs for any result code, so backing out of the screen also resumes the
                // countdown.
                scheduleDismiss(saveDelay)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(viewLifecycleOwner) { viewState -> renderState(viewState) }
        viewModel.events.observe(viewLifecycleOwner) { event -> handleNavigation(event) }
    }

    private fun handleNavigation(nav: LormeTecNavigation) {
        when (nav) {
            is LormeTecNavigation.OpenTags -> {
                BookmarkEditTagActivity.launchForShare(this, nav.args)
            }
            is LormeTecNavigation.OpenMoveToFolder -> {
                showMoveToFolderDialog()
            }
            is LormeTecNavigation.Dismiss -> {
                dismiss()
            }
        }
    }

    private fun setupFolderResultListener() {
        // Uses the same manager as showMoveToFolderDialog. Binding to viewLifecycleOwner removes
        // the listener when the view is destroyed.
        val fm = activityFragmentManager ?: parentFragmentManager
        fm.setFragmentResultListener(
            "move_to_folder_dialog",
            viewLifecycleOwner
        ) { _, result -> onFolderResult(result) }
    }

    private fun onFolderResult(result: Bundle) {
        // Any other value, or a missing key, is ignored, and then no countdown is restarted.
        when (result.getString("result_key")) {
            "result_value_moved" -> {
                val folderId = result.getLong("folder_id")
                viewModel.setSelectedFolderId(folderId)
                scheduleDismiss(saveDelay)
            }
            "result_value_cancelled" -> {
                scheduleDismiss(saveDelay)
            }
        }
    }

    private fun renderState(viewState: LormeTecState) {
        when (viewState) {
            is LormeTecState.LormeTecInitial -> {
                // Nothing is drawn and no countdown starts until a real state arrives.
                return
            }

            is LormeTecState.LormeTecNotLoggedIn -> {
                saveDelay = viewState.saveDelay

                binding.savedText.text = getString(R.string.login_required_share_extension)

                binding.errorSpace.visibility = View.VISIBLE
                // INVISIBLE keeps the row's space in the layout, while the logged-in and error
                // states use GONE.
                binding.actionRowView.visibility = View.INVISIBLE

                scheduleDismiss(saveDelay)
                return
            }

            is LormeTecState.LormeTecLoggedIn -> {
                saveDelay = viewState.saveDelay

                // If the state's delay is longer than the save_delay_none value, the action row
                // shows and errorSpace is hidden. Otherwise the row is gone and the sheet only
                // shows text until the save runs.
                val hasSaveDelay = viewState.isSaveDelayGreaterThan(
                    resources.getInteger(R.integer.save_delay_none).toDuration(DurationUnit.MILLISECONDS)
                )
                binding.savedText.text = getString(R.string.saved_share_extension)
                binding.errorSpace.visibility = if (hasSaveDelay) View.GONE else View.VISIBLE
                binding.actionRowView.apply {
                    visibility = if (hasSaveDelay) View.VISIBLE else View.GONE
                    setMoveVisible(viewState.hasFolders)
                    setState(viewState.rowViewState)
                }

                // Only a non-null notice produces a snackbar.
                viewState.notice?.let { text -> showBottomSheetSnackbar(text) }

                scheduleDismiss(saveDelay)
                return
            }

            is LormeTecState.LormeTecError -> {
                saveDelay = viewState.saveDelay

                binding.savedText.text = getString(R.string.saved_extension_error)

                binding.errorSpace.visibility = View.VISIBLE
                binding.actionRowView.visibility = View.GONE

                scheduleDismiss(saveDelay)
                return
            }
        }
    }

    private fun setupViews() {
        applyTheme()
    }

    private fun bindListeners() {
        // Back presses run the save action instead of the default back handling, and this lasts
        // only while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onSaveClicked()
        }

        binding.root.setOnTouchListener(touchListener)
        // Passing the same touch listener to the row means presses on its buttons also pause and
        // resume the countdown.
        binding.actionRowView.setClickListeners(actionRowListener, touchListener)
    }

    private fun applyTheme() {
        binding.dragHandle.styleDragHandle(themes)
        binding.savedText.setTextColor(themes.getSecondaryTextColor())
        binding.actionRowView.setTheme(themes)
    }

    private fun showMoveToFolderDialog() {
        // If no manager was recorded, the request is dropped without showing anything.
        val fm = activityFragmentManager ?: return
        val dialog = MoveToFolderBottomSheetFragment.newInstance(longArrayOf(), false, -999L, false)
        dialog.showSafely(fm)
    }

    // Runs the save action after the delay; a touch on the sheet cancels the pending run.
    private fun scheduleDismiss(delay: Duration) {
        // The delay is rounded down to whole milliseconds before it is posted.
        handler.postDelayedReplacing({ performDismiss() }, delay.inWholeMilliseconds)
    }

    private fun performDismiss() {
        // Only the save action is triggered here; the sheet closes when handleNavigation receives
        // a Dismiss event.
        viewModel.onSaveClicked()
    }
}
