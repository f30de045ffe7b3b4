/*
 * Hosts a note editor with a text field, a handwriting canvas, a toggle group for choosing between
 * them, and a quoted block for the highlighted passage. The toggle group's checked listener feeds
 * updateInputMode, the one place inputMode changes. That method swaps which of the two views is
 * visible and then notifies the registered listener. selectInputMode uses the same path by
 * checking a toggle button rather than setting the mode directly. applyTheme colours the editor,
 * the toggle buttons and the canvas border, while ink operations and pause/resume go straight to
 * the handwriting view.
 */
package com.cytaren.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isGone
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.cytaren.android.R
import com.cytaren.android.util.SupernoteDevice
import ed.ThemeColors
import ed.applyInputTheme
import app.databinding.NoteInputBinding
import ink.drawing.InkControllerSelector
import ink.drawing.InkDrawing
import ink.drawing.InkStroke
import app.support.hideKeyboard
import app.support.showKeyboard

class NoteInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = NoteInputBinding.inflate(LayoutInflater.from(context), this, true)
    private var inputModeListener: InputModeListener? = null

    /**
     * The setter is private, so only updateInputMode changes this value, which keeps it in step
     * with which view is visible.
     */
    var inputMode: InputMode = InputMode.TEXT
        private set

    /**
     * Reading gives an empty string when the editor holds no text. Writing moves the cursor to the
     * end, so setting "abc" places the selection at index 3.
     */
    var noteText: String
        get() = binding.noteEditor.text?.toString() ?: ""
        set(value) {
            binding.noteEditor.setText(value)
            binding.noteEditor.setSelection(binding.noteEditor.text?.length ?: 0)
        }

    init {
        // Hidden right after the layout is inflated; no method of this class makes it visible
        // again.
        binding.inputModeToggle.visibility = GONE
        binding.inputModeToggle.addOnButtonCheckedListener { group, checkedId, isChecked ->
            onToggleChecked(group, checkedId, isChecked)
        }
    }

    private fun onToggleChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
        // Unchecking events are ignored, so only a button becoming checked leads to a mode update.
        if (!isChecked) return

        // Every toggle selection switches to text input
        val mode = when (checkedId) {
            R.id.note_input_mode_handwriting -> InputMode.TEXT
            else -> InputMode.TEXT
        }

        updateInputMode(mode)
    }

    private fun styleButton(
        button: MaterialButton,
        backgroundColors: ColorStateList,
        foregroundColors: ColorStateList
    ) {
        button.backgroundTintList = backgroundColors
        button.setTextColor(foregroundColors)
        button.iconTint = foregroundColors
    }

    /**
     * The checked state set comes first because a ColorStateList uses the first set that matches,
     * and the empty set matches any state. For example, a checked button gets checkedColor and
     * every other button gets uncheckedColor.
     */
    private fun createStateList(checkedColor: Int, uncheckedColor: Int): ColorStateList =
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(checkedColor, uncheckedColor)
        )

    private fun updateInputMode(inputMode: InputMode) {
        // Returning early on an unchanged mode keeps the listener from hearing the same mode
        // twice, since both the toggle callback and selectInputMode lead here.
        if (this.inputMode == inputMode) return

        this.inputMode = inputMode
        binding.noteEditor.visibility = if (inputMode == InputMode.TEXT) VISIBLE else GONE
        binding.handwritingInput.visibility = if (inputMode == InputMode.HANDWRITING) VISIBLE else GONE

        inputModeListener?.onInputModeChanged(inputMode)
    }

    fun applyTheme(themes: ThemeColors) {
        binding.noteEditor.applyInputTheme(themes)
        binding.root.setBackgroundColor(themes.background())
        binding.highlightedText.setTextColor(themes.textColor())

        // When SupernoteDevice.isSupernoteDevice() is true, the checked toggle uses the accent
        // colours and a stroke that follows the checked state. Otherwise it uses the neutral
        // colours and the theme's own toggle stroke list.
        val isStylusEnabled = SupernoteDevice.isSupernoteDevice()
        val checkedColor = if (isStylusEnabled) themes.accentColor() else themes.neutralColor()
        val checkedForeground = if (isStylusEnabled) themes.onAccentColor() else themes.onNeutralColor()
        val strokeColors = if (isStylusEnabled) {
            createStateList(checkedColor, themes.uncheckedStroke())
        } else {
            themes.toggleStroke()
        }

        binding.noteInputModeText.strokeColor = strokeColors
        binding.noteInputModeHandwriting.strokeColor = strokeColors

        val backgroundColors = createStateList(checkedColor, themes.uncheckedBackground())
        val foregroundColors = createStateList(checkedForeground, themes.uncheckedForeground())

        styleButton(binding.noteInputModeText, backgroundColors, foregroundColors)
        styleButton(binding.noteInputModeHandwriting, backgroundColors, foregroundColors)

        // The border is a transparent rounded rectangle, so the canvas shows through it, and
        // clipToOutline clips the view to that rounded outline. refreshTheme is called after
        // setStrokeColor and setDarkTheme, so those values are already set when it runs.
        binding.handwritingInput.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = resources.getDimension(R.dimen.corner_radius)
                setColor(Color.TRANSPARENT)
                setStroke(resources.getDimensionPixelSize(R.dimen.xxxx_small), themes.borderColor())
            }
            clipToOutline = true
            setStrokeColor(themes.accentColor())
            setDarkTheme(themes.isDark)
            refreshTheme()
        }
    }

    fun hideTextKeyboard() {
        binding.noteEditor.hideKeyboard()
    }

    fun getInkData(): InkDrawing? = binding.handwritingInput.getInkData()

    fun clearInk() {
        binding.handwritingInput.clearInk()
    }

    fun undoInk() {
        binding.handwritingInput.undo()
    }

    /**
     * Requests the keyboard only while text mode is active, so in handwriting mode this call does
     * nothing.
     */
    fun showTextInput() {
        if (inputMode == InputMode.TEXT) {
            binding.noteEditor.showKeyboard()
        }
    }

    fun selectInputMode(inputMode: InputMode) {
        // The text mode is checked whatever mode is requested
        val mode = InputMode.TEXT
        val toggleId = when (mode) {
            InputMode.HANDWRITING -> R.id.note_input_mode_handwriting
            InputMode.TEXT -> R.id.note_input_mode_text
        }
        // Checking a button that is not already checked fires the group's listener, so a
        // programmatic choice reaches onToggleChecked the same way a tap does.
        binding.inputModeToggle.check(toggleId)
    }

    fun setHighlightedText(highlightedText: String) {
        // An empty highlight hides the whole quote block instead of showing an empty quote; any
        // other text shows it.
        binding.highlightBlockQuote.isGone = highlightedText.isEmpty()
        binding.highlightedText.setText(highlightedText)
    }

    fun setLiveInkControllerFactory(factory: InkControllerSelector) {
        // The controller is picked once, when the factory is passed in. What the selector would
        // return on a later call is not looked at again.
        binding.handwritingInput.setController(factory.selectController())
    }

    fun setOnInputModeChangedListener(listener: InputModeListener?) {
        inputModeListener = listener
    }

    fun setStrokes(strokes: List<InkStroke>) {
        binding.handwritingInput.setStrokes(strokes)
    }

    fun pause() {
        binding.handwritingInput.pause()
    }

    fun resume() {
        binding.handwritingInput.resume()
    }

    enum class InputMode { TEXT, HANDWRITING }

    /**
     * Declared as a fun interface so callers can pass a lambda, as NoteEditorView does in its init
     * block.
     */
    fun interface InputModeListener {
        fun onInputModeChanged(inputMode: InputMode)
    }
}
