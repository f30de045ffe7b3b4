/*
 * A bottom sheet for editing the note attached to a highlight, with both text and ink strokes.
 * create packs the arguments into a bundle, and the sheet reads them back lazily. Save, cancel,
 * back and outside-cancel paths all funnel into sendSaveResult or sendCancelResult, which share
 * the resultSent flag so that only the first result is delivered. Leaving with unsaved changes
 * goes through confirmDiscard, which may show a discard dialog before cancelling.
 */
package com.cytaren.android.fragment.note

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cytaren.android.R
import app.databinding.NoteEditorSheetBinding
import app.dialogs.BaseBottomSheetFragment
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.cytaren.android.widget.NoteInputView
import ink.drawing.InkControllerSelector
import noteinput.NoteInputInjector
import ink.drawing.InkStorage
import ink.drawing.InkStroke
import javax.inject.Inject
import ui.applyBottomInset
import app.support.createDialogFromResources
import app.support.sendResult
import app.support.dismissWithResult
import viewbinding.viewBinding

class NoteInputBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_note) {


    /**
     * Reads the key that create writes; requireNotNull throws if the parcelable is absent.
     */
    private val args : NoteBottomSheetArgs by lazy {
        requireNotNull(requireArguments().getParcelable<NoteBottomSheetArgs>("note_bottom_sheet_args"))
    }
    private val binding by viewBinding(NoteEditorSheetBinding::bind)

    /**
     * Set once by whichever of the two result senders runs first; after that, both senders and
     * confirmDiscard do nothing, and back presses are no longer consumed.
     */
    private var resultSent = false
    /**
     * Holds the open discard dialog, so a second request does not stack another one. It is cleared
     * by the dialog's dismiss listener and in onDestroyView.
     */
    private var discardDialog: AlertDialog? = null

    @Inject lateinit var liveInkControllerFactory: InkControllerSelector
    @Inject lateinit var strokeRenderer: InkStorage

    /**
     * The stroke baseline that hasUnsavedChanges compares the editor's current strokes against.
     */
    private var strokes: List<InkStroke> = emptyList()

    override fun getDialogTag(): String = "NoteInputBottomSheetFragment"

    /** The component's note-input injection sets the base sheet's fields and the ink ones. */
    override fun inject() {
        (generatedComponent() as NoteInputInjector).inject(this)
    }
    val canceledOnTouchOutside: Boolean = true
    override fun isHideable(): Boolean = true
    override fun getInitialState(): Int = 4

    val dimAmount: Float = 0.5f
    override fun isFullHeight(): Boolean = false
    var dismissOnDrag: Boolean = false
    override fun getSoftInputMode(): Int = 19

    private fun cancelAndDismiss() {
        sendCancelResult()
        dismiss()
    }

    /**
     * With no view there is no editor to read, so this reports no changes. Otherwise it compares
     * args.note and the baseline with the editor's current text and strokes; a missing ink data
     * object counts as an empty stroke list.
     */
    private fun hasUnsavedChanges(): Boolean {
        if (view == null) {
            return false
        }

        return hasChanges(
            originalText = args.note,
            originalStrokes = strokes,
            currentText = binding.noteEditor.noteText,
            currentStrokes = binding.noteEditor.getInkData()?.strokes ?: emptyList<Any>()
        )
    }

    /**
     * Returns true when the back press is consumed. It returns false, letting default handling
     * proceed, once a result is sent or the view is gone.
     */
    private fun handleBackPress(): Boolean {
        if (resultSent || view == null) {
            return false
        }
        // A hidden sheet is brought back to the collapsed state before asking to discard
        if (behavior != null && bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        confirmDiscard()
        return true
    }

    /**
     * Order matters: unchanged content cancels immediately without a prompt, and a dialog already
     * showing suppresses a new one.
     */
    private fun confirmDiscard() {
        if (resultSent) {
            return
        }

        if (!hasUnsavedChanges()) {
            cancelAndDismiss()
            return
        }

        if (discardDialog?.isShowing == true) {
            return
        }

        // The callback passed here discards, sending the cancel result and dismissing the sheet.
        // If context is null, no dialog is created.
        discardDialog = context?.createDialogFromResources(
            R.string.note_discard_changes_title,
            R.string.note_discard_changes_action,
            { _, _ -> cancelAndDismiss() },
            R.string.note_discard_changes_message_text,
            R.string.note_keep_editing_action
        )?.apply {
            setOnDismissListener { discardDialog = null }
            show()
        }
    }

    /**
     * Only posts the result; it does not dismiss, so cancelAndDismiss calls dismiss itself.
     */
    private fun sendCancelResult() {
        if (resultSent) {
            return
        }

        resultSent = true
        sendResult("NoteInputBottomSheetFragment") { result ->
            result.putParcelable(
                "note_bottom_sheet_return",
                NoteBottomSheetReturn(
                    "note_result_cancel",
                    args.highlightHash,
                    args.isNewHighlight
                )
            )
        }
    }

    /**
     * Unlike the cancel path, dismissWithResult both delivers the saved note and closes the sheet.
     */
    private fun sendSaveResult(note : String) {
        if (resultSent) {
            return
        }

        resultSent = true
        dismissWithResult("NoteInputBottomSheetFragment") { result ->
            result.putParcelable(
                "note_bottom_sheet_return",
                NoteBottomSheetReturn(
                    "note_result_save",
                    args.highlightHash,
                    args.isNewHighlight,
                    note,
                    null
                )
            )
        }
    }

    /**
     * Runs from setUpInput and again from onStart, because bottomInset returns 0 until the view is
     * attached to a window.
     */
    private fun setUpDragHandle(
    ) {
        val dragHandle = binding.dragHandle
        dragHandle.applyBottomInset(bottomInset())
        binding.noteEditor.setBottomInset(bottomInset())
    }

    private fun setUpInput(
        savedInstanceState: Bundle?
    ) {
        setUpDragHandle()

        binding.noteEditor.setLiveInkControllerFactory(liveInkControllerFactory)
        // The third argument tells the editor whether it is being restored from saved state.
        binding.noteEditor.loadNote(
            args.highlightText,
            args.note,
            savedInstanceState != null
        )

        strokes = emptyList()
        if (strokes.isNotEmpty()) {
            binding.noteEditor.setStrokes(strokes)
        }
        // The text input mode is forced only on first creation, not on recreation.
        if (savedInstanceState == null) {
            binding.noteEditor.setInputMode(NoteInputView.InputMode.TEXT)
        }
    }

    private fun setUpListeners() {
        binding.noteEditor.setOnInputModeChangedListener { _ ->
        }
        binding.noteEditor.setOnCancelListener {
            confirmDiscard()
        }

        binding.noteEditor.setOnSaveListener { text ->
            sendSaveResult(text)
        }
    }

    /**
     * The custom dialog routes back presses to handleBackPress.
     */
    override fun createBaseDialog(savedInstanceState: Bundle?): Dialog {
        return NoteBottomSheetDialog(requireContext(), theme).apply {
            setOnBackPressedHandler { handleBackPress() }
        }
    }

    override fun onDestroyView() {
        // A discard dialog still open is dismissed before super.onDestroyView runs.
        discardDialog?.dismiss()
        discardDialog = null
        super.onDestroyView()
    }

    /**
     * The editor pauses before the fragment's own pause and resumes after the fragment resumes.
     */
    override fun onPause() {
        binding.noteEditor.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.noteEditor.resume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpInput(savedInstanceState)
        setUpListeners()
    }

    override fun onStart() {
        super.onStart()
        if (view == null) {
            return
        }
        setUpDragHandle()
    }

    /**
     * Sends the cancel result before the base handling; if a result was already sent, this is a
     * no-op.
     */
    override fun onCancel(dialog: DialogInterface) {
        sendCancelResult()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // Touches outside the sheet do not cancel it, so unsaved edits are not dropped without
            // the discard check.
            setCanceledOnTouchOutside(false)
        }

        (dialog as? BottomSheetDialog)?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this) {
                confirmDiscard()
            }
        }

        return dialog
    }


    /**
     * The height of the navigation bar under the sheet, which the drag handle and the editor keep
     * clear of; 0 before the view is attached.
     */
    private fun bottomInset(): Int {
        val insets = view?.let { ViewCompat.getRootWindowInsets(it) } ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    companion object {

        /**
         * Both comparisons use structural equality. For example, text "a" to "a" with strokes [s1]
         * to [s1, s2] returns true, because the lists differ in length.
         */
        fun hasChanges(
            originalText: String,
            originalStrokes: List<*>,
            currentText: String,
            currentStrokes: List<*>
        ): Boolean {
            return originalText != currentText || originalStrokes != currentStrokes
        }

        @JvmStatic
        fun create(args : NoteBottomSheetArgs): NoteInputBottomSheetFragment {
            return NoteInputBottomSheetFragment().apply {
                val bundle = Bundle().apply {
                    putParcelable("note_bottom_sheet_args", args)
                }
                arguments = bundle
            }
        }

    }
}
