package com.cytaren.android.fragment.note

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytaren.android.R
import com.cytaren.android.databinding.BottomsheetFragmentNoteBinding
import com.cytaren.android.widget.NoteInputView
import ink.LiveInkControllerFactory
import ink.StrokeRenderer
import javax.inject.Inject
import ui.applyBottomInset
import util.createAlertDialog
import util.sendResult
import util.sendResultAndDismiss
import viewbinding.viewBinding

class NoteInputBottomSheetFragment : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_note) {


    /**
     * Throws when the arguments lack the key that create() stores.
     */
    private val args : NoteBottomSheetArgs by lazy {
        requireNotNull(requireArguments().getParcelable<NoteBottomSheetArgs>("note_bottom_sheet_args"))
    }
    private val binding by viewBinding(BottomsheetFragmentNoteBinding::bind)

    private var resultSent = false
    private var discardDialog: AlertDialog? = null

    @Inject lateinit var liveInkControllerFactory: LiveInkControllerFactory
    @Inject lateinit var strokeRenderer: StrokeRenderer

    private var strokes: List<*> = emptyList<Any>()

    override val fragmentTag: String = "NoteInputBottomSheetFragment"
    override val canceledOnTouchOutside: Boolean = true
    override val hideable: Boolean = true
    override val peekState: Int = 4

    override val dimAmount: Float = 0.5f
    override var fullScreen: Boolean = false
    override var dismissOnDrag: Boolean = false
    override val softInputMode: Int = 19

    private fun cancelAndDismiss() {
        sendCancelResult()
        dismiss()
    }

    private fun hasUnsavedChanges(): Boolean {
        // With no view there is nothing to compare, so the note counts as unchanged.
        if (view == null) {
            return false
        }

        return hasChanges(
            originalText = args.note,
            originalStrokes = strokes,
            currentText = binding.noteInputView.getNoteText(),
            currentStrokes = binding.noteInputView.showTextInput().strokes
        )
    }

    private fun handleBackPress(): Boolean {
        // Returning false lets the back press fall through once a result is out or there is no
        // view to inspect.
        if (resultSent || view == null) {
            return false
        }
        // A hidden sheet is brought back to the collapsed state before asking to discard
        if (behaviorOrNull() != null && requireBehavior().state == 5) {
            requireBehavior().state = 4
        }
        confirmDiscard()
        return true
    }

    private fun confirmDiscard() {
        if (resultSent) {
            return
        }

        if (!hasUnsavedChanges()) {
            cancelAndDismiss()
            return
        }

        // Repeated back presses or cancel taps reuse the dialog already showing instead of
        // stacking another.
        if (discardDialog?.isShowing == true) {
            return
        }

        // When no dialog is returned, nothing is shown and discardDialog stays null.
        discardDialog = context?.createAlertDialog(
            R.string.note_discard_changes_title,
            R.string.note_discard_changes_action,
            { _, _ -> cancelAndDismiss() },
            R.string.note_discard_changes_message_text,
            R.string.note_keep_editing_action
        )?.apply {
            // Clearing the reference on dismiss lets a later press build a fresh dialog.
            setOnDismissListener { discardDialog = null }
            show()
        }
    }

    private fun sendCancelResult() {
        if (resultSent) {
            return
        }

        // The flag is set before the result is built, so a second cancel or save from any path
        // becomes a no-op and only one result is ever delivered.
        resultSent = true
        sendResult(this, "NoteInputBottomSheetFragment") { result ->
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
     * Shares resultSent with the cancel path, so save and cancel are mutually exclusive.
     */
    private fun sendSaveResult(note : String) {
        if (resultSent) {
            return
        }

        resultSent = true
        sendResultAndDismiss(this, "NoteInputBottomSheetFragment") { result ->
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

    private fun setUpDragHandle(
    ) {
        val dragHandle = binding.dragHandle
        dragHandle.applyBottomInset(bottomInset())
        binding.noteInputView.setBottomInset(bottomInset())
    }

    private fun setUpInput(
        savedInstanceState: Bundle?
    ) {
        setUpDragHandle()

        binding.noteInputView.setLiveInkControllerFactory(liveInkControllerFactory)
        binding.noteInputView.bind(
            args.highlightText,
            args.note,
            savedInstanceState != null
        )

        strokes = emptyList<Any>()
        if (strokes.isNotEmpty()) {
            binding.noteInputView.setStrokes(strokes)
        }
        // Only the first creation forces text mode, so a restored sheet keeps its restored mode.
        if (savedInstanceState == null) {
            binding.noteInputView.setInputMode(NoteInputView.InputMode.TEXT)
        }
    }

    private fun setUpListeners() {
        binding.noteInputView.setOnInputModeChangedListener { _ ->
        }
        binding.noteInputView.setOnCancelListener {
            confirmDiscard()
        }

        binding.noteInputView.setOnSaveListener { text ->
            sendSaveResult(text)
        }
    }

    override fun createBottomSheetDialog(savedInstanceState: Bundle?): Dialog {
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

    override fun onPause() {
        binding.noteInputView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.noteInputView.resume()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setUpInput(savedInstanceState)
        setUpListeners()
    }

    override fun onStartLayout() {
        if (view == null) {
            return
        }
        setUpDragHandle()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Sent before super so the receiver hears about the cancel; it does nothing if a result
        // already went out.
        sendCancelResult()
        super.onCancel(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState).apply {
            // Outside touches must not cancel directly, because onCancel sends a cancel result
            // with no discard prompt.
            setCanceledOnTouchOutside(false)
        }

        (dialog as? BottomSheetDialog)?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this) {
                confirmDiscard()
            }
        }

        return dialog
    }


    companion object {

        fun hasChanges(
            originalText: String,
            originalStrokes: List<*>,
            currentText: String,
            currentStrokes: List<*>
        ): Boolean {
            // Changing either part counts: the same text with one added stroke returns true.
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
