/*
 * Builds the second page of the style picker from a StyleEntry argument and an AppearanceViewModel
 * shared with the host activity. Two toggles (justify and PDF page numbers) and two steppers (line
 * spacing and width) follow the model's LiveData. Each emission replaces a row's state with a
 * fresh one holding value and handlers. Toggle changes are stored in the view model first and then
 * reported to the host activity when it implements ScrollTargetListener. Stepper presses only call
 * view-model methods. Instances must come from newInstance so the entry argument exists.
 */
package com.cytaren.android.fragment.style

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.ui.appearance.AppearanceViewModel
import reader.ScrollTargetListener
import com.cytaren.android.R
import com.cytaren.android.fragment.BaseFragment
import com.cytaren.android.widget.StyleRowView.RowState.IncreaseDecreaseState
import com.cytaren.android.widget.StyleRowView.RowState.ToggleState
import app.databinding.ReaderStyleBinding
import viewbinding.viewBinding

class StylePageTwoFragment : BaseFragment() {

    private val viewModel: AppearanceViewModel by lazy { createViewModel() }
    private val binding: ReaderStyleBinding by viewBinding(ReaderStyleBinding::bind)
    /**
     * Read lazily; throws if arguments or KEY_ENTRY are missing, so instances must come from
     * newInstance.
     */
    private val entry: StyleEntry by lazy { readEntryArgument() }

    /**
     * Null when the host activity does not implement ScrollTargetListener; notifications are then
     * skipped.
     */
    private var listener: ScrollTargetListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ScrollTargetListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_style_page_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindObservers()
        applyTheme()

        // Only a StyleEntry.Bookmark whose isPDF is true shows the page-numbers row; any other
        // entry type, or isPDF false, hides it.
        val shouldShowPdfToggle = (entry as? StyleEntry.Bookmark)?.isPDF == true
        binding.stylePageNumbers.isVisible = shouldShowPdfToggle
    }

    override fun applyCurrentTheme() {
        applyTheme()
    }

    private fun createViewModel() =
        ViewModelProvider(requireActivity())[AppearanceViewModel::class.java]

    private fun readEntryArgument(): StyleEntry =
        requireArguments().getParcelable(KEY_ENTRY)!!

    private fun bindObservers() {
        // textJustify drives styleJustify and pdfPageNumbers drives stylePageNumbers, each
        // re-bound on every emission while the view lives.
        viewModel.textJustify.observe(viewLifecycleOwner) { bindTopToggle(it) }
        viewModel.pdfPageNumbers.observe(viewLifecycleOwner) { bindBottomToggle(it) }
        viewModel.lineHeight.observe(viewLifecycleOwner) { bindLineHeight(it) }
        viewModel.margins.observe(viewLifecycleOwner) { bindMargin(it) }
    }

    private fun bindTopToggle(visible: Boolean) = with(binding) {
        styleJustify.bindState(ToggleState(::onTopToggleChanged, visible))
    }

    /**
     * Persists through setThirdOption, then reports onTextJustifyChanged so the host sees a value
     * the model already holds.
     */
    private fun onTopToggleChanged(checked: Boolean) {
        viewModel.setThirdOption(checked)
        listener?.onTextJustifyChanged(checked)
    }

    private fun bindBottomToggle(visible: Boolean) = with(binding) {
        stylePageNumbers.bindState(ToggleState(::onBottomToggleChanged, visible))
    }

    /**
     * Persists through setFirstOption, then reports onPageNumbersChanged to the host if one is
     * listening.
     */
    private fun onBottomToggleChanged(checked: Boolean) {
        viewModel.setFirstOption(checked)
        listener?.onPageNumbersChanged(checked)
    }

    /**
     * Plus calls refreshStyle and minus calls applyPreset; the row gets no numeric value.
     */
    private fun bindLineHeight(lineHeight: Float?) = with(binding) {
        styleLineSpacing.bindState(
            IncreaseDecreaseState(
                callbacks = object : IncreaseDecreaseState.IncreaseDecreaseCallbacks {
                    override fun onIncrease() {
                        viewModel.refreshStyle()
                    }

                    override fun onDecrease() {
                        viewModel.applyPreset()
                    }
                },
                decreaseDrawableResId = R.drawable.icon_decrease_line_height,
                increaseDrawableResId = R.drawable.icon_increase_line_height
            )
        )
    }

    /**
     * Plus calls resetTheme and minus calls showStyleSheet on the shared view model.
     */
    private fun bindMargin(margin: Int?) = with(binding) {
        styleWidth.bindState(
            IncreaseDecreaseState(
                callbacks = object : IncreaseDecreaseState.IncreaseDecreaseCallbacks {
                    override fun onIncrease() {
                        viewModel.resetTheme()
                    }

                    override fun onDecrease() {
                        viewModel.showStyleSheet()
                    }
                },
                decreaseDrawableResId = R.drawable.icon_decrease_margin,
                increaseDrawableResId = R.drawable.icon_increase_margin
            )
        )
    }

    /**
     * Example: defaultThemeId 2 gives all four rows 3, while any other id such as 1 is passed
     * unchanged.
     */
    private fun applyTheme() = with(binding) {
        // Rows use theme 3 in place of theme 2.
        val defaultTheme =
            if (themes.defaultThemeId == 2) 3 else themes.defaultThemeId
        containerLayout.setBackgroundColor(themes.backgroundColor())
        styleJustify.applyTheme(themes, defaultTheme)
        stylePageNumbers.applyTheme(themes, defaultTheme)
        styleLineSpacing.applyTheme(themes, defaultTheme)
        styleWidth.applyTheme(themes, defaultTheme)
    }

    companion object {
        private const val KEY_ENTRY = "key_entry"

        /**
         * Stores the entry as a Parcelable under KEY_ENTRY, which readEntryArgument requires
         * later.
         */
        fun newInstance(entry: StyleEntry): StylePageTwoFragment {
            return StylePageTwoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ENTRY, entry)
                }
            }
        }
    }
}
