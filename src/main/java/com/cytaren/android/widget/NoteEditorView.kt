/*
 * Wraps a NoteInputView with cancel and save buttons, a title and a divider, and passes most calls
 * straight through to that input. Clicks and input-mode changes from the inflated layout reach
 * listeners wired in init, which relay them to callbacks the host sets later. Each callback is
 * optional, and a click with none set does nothing. Save hands the host the note text as read at
 * click time. A mode change first requests or dismisses the text keyboard, and only then tells the
 * host. Theme, ink and pause/resume calls go to the input unchanged.
 */
package com.cytaren.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ed.ThemeColors
import ed.applyDividerTheme
import ed.applyImageTheme
import ed.applyTextTheme
import app.databinding.NoteEditorBinding
import ink.drawing.InkControllerSelector
import ink.drawing.InkDrawing
import ink.drawing.InkStroke
import app.support.onClick

class NoteEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * as soon as the property initializes, which is before the init block wires their listeners.
     */
    private val binding = NoteEditorBinding.inflate(LayoutInflater.from(context), this, true)

    private var saveListener: ((String) -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    private var inputModeListener: NoteInputView.InputModeListener? = null

    /**
     * Read fresh from the input on every access, so it reflects what the user has typed since
     * loadNote, not the value passed in.
     */
    val noteText: String
        get() = binding.noteInput.noteText

    init {
        binding.cancelButton.onClick { onCancelClicked() }
        binding.saveButton.onClick { onSaveClicked() }
        binding.noteInput.setOnInputModeChangedListener { inputMode ->
            onInputModeChanged(inputMode)
        }
    }

    private fun onCancelClicked() {
        cancelListener?.invoke()
    }

    private fun onSaveClicked() {
        saveListener?.invoke(noteText)
    }

    /**
     * The keyboard is requested or dismissed before the host listener runs, so the host reacts
     * after the keyboard call has already been made for the new mode.
     */
    private fun onInputModeChanged(inputMode: NoteInputView.InputMode) {
        when (inputMode) {
            NoteInputView.InputMode.TEXT -> showTextInput()
            NoteInputView.InputMode.HANDWRITING -> hideTextInput()
        }

        inputModeListener?.onInputModeChanged(inputMode)
    }

    fun applyTheme(themes: ThemeColors) {
        binding.cancelButton.applyImageTheme(themes)
        binding.titleText.applyTextTheme(themes)
        binding.saveButton.applyImageTheme(themes)
        binding.divider.applyDividerTheme(themes)
        binding.noteInput.applyTheme(themes)
    }

    /**
     * With preserveInput true the text already in the editor is kept and only the quoted highlight
     * changes; the highlight is replaced in both cases.
     */
    fun loadNote(highlightedText: String, note: String, preserveInput: Boolean) {
        if (!preserveInput) {
            binding.noteInput.noteText = note
        }
        binding.noteInput.setHighlightedText(highlightedText)
    }

    fun hideTextInput() {
        binding.noteInput.hideTextKeyboard()
    }

    fun getInkData(): InkDrawing? = binding.noteInput.getInkData()

    fun clearInk() {
        binding.noteInput.clearInk()
    }

    fun undoInk() {
        binding.noteInput.undoInk()
    }

    fun showTextInput() {
        binding.noteInput.showTextInput()
    }

    fun setInputMode(inputMode: NoteInputView.InputMode) {
        binding.noteInput.selectInputMode(inputMode)
    }

    fun setLiveInkControllerFactory(factory: InkControllerSelector) {
        binding.noteInput.setLiveInkControllerFactory(factory)
    }

    fun setOnCancelListener(listener: (() -> Unit)?) {
        this.cancelListener = listener
    }

    fun setOnInputModeChangedListener(listener: NoteInputView.InputModeListener?) {
        this.inputModeListener = listener
    }

    fun setOnSaveListener(listener: ((String) -> Unit)?) {
        this.saveListener = listener
    }

    fun setStrokes(strokes: List<InkStroke>) {
        binding.noteInput.setStrokes(strokes)
    }

    /**
     * Replaces the bottom padding with the inset, so the buttons stay clear of the navigation bar.
     */
    fun setBottomInset(inset: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, inset)
    }

    fun pause() {
        binding.noteInput.pause()
    }

    fun resume() {
        binding.noteInput.resume()
    }
}
