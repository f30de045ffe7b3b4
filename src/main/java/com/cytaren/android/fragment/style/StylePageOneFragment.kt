/*
 * Builds the first page of the style picker from a StyleEntry argument and an AppearanceViewModel
 * shared with the host activity. Four StyleRowView rows are driven by the model's LiveData: a
 * dark-mode toggle, a pagination toggle, a font button and a font-size stepper. Each emission
 * rebuilds that row's state with both its value and its handler. User actions go back into the
 * view model, and pagination changes also reach the host activity when it implements
 * ScrollTargetListener. onViewCreated sets row visibility, then starts observers, then paints
 * colours.
 */
package com.cytaren.android.fragment.style

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.appearance.AppearanceViewModel
import reader.ScrollTargetListener
import com.cytaren.android.R
import com.cytaren.android.fragment.BaseFragment
import com.cytaren.android.widget.StyleRowView.RowState.ButtonState
import com.cytaren.android.widget.StyleRowView.RowState.IncreaseDecreaseState
import com.cytaren.android.widget.StyleRowView.RowState.ToggleState
import app.databinding.StylePickerBinding
import com.cytaren.android.util.SupernoteDevice
import app.fontlist.FontOption
import viewbinding.viewBinding

class StylePageOneFragment : BaseFragment() {

    /**
     * Scoped to the activity through ViewModelProvider(requireActivity()), so every fragment of
     * that activity asking for AppearanceViewModel gets the same instance; the lazy read must
     * happen after attach.
     */
    private val viewModel: AppearanceViewModel by lazy { createViewModel() }
    private val binding: StylePickerBinding by viewBinding(StylePickerBinding::bind)
    /**
     * Read lazily; requireArguments throws IllegalStateException without arguments, and the !!
     * throws NullPointerException if KEY_ENTRY is absent, so create instances through newInstance.
     */
    private val entry: StyleEntry by lazy { readEntryArgument() }

    /**
     * Stays null when the host activity does not implement ScrollTargetListener, and the ?. calls
     * below are then skipped.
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
        return inflater.inflate(R.layout.fragment_style_page_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureLayout()
        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again when a new view is created.
        bindObservers()
        applyTheme()
    }

    /**
     * Delegates to applyTheme so later theme changes repaint exactly the rows styled at setup.
     */
    override fun applyCurrentTheme() {
        applyTheme()
    }

    private fun createViewModel() =
        ViewModelProvider(requireActivity())[AppearanceViewModel::class.java]

    private fun readEntryArgument(): StyleEntry =
        requireArguments().getParcelable(KEY_ENTRY)!!

    private fun bindObservers() {
        viewModel.darkMode.observe(viewLifecycleOwner) { bindThemeSwitch(it) }
        viewModel.pagination.observe(viewLifecycleOwner) { bindPaginationSwitch(it) }
        viewModel.fontList.observe(viewLifecycleOwner) { bindFontFamily(it) }
        viewModel.fontSize.observe(viewLifecycleOwner) { bindFontSize(it) }
    }

    private fun bindThemeSwitch(enabled: Boolean) = with(binding) {
        themeSwitch.bindState(ToggleState(::onThemeSwitchChanged, enabled))
    }

    private fun onThemeSwitchChanged(checked: Boolean) {
        viewModel.setDarkMode(checked)
    }

    private fun bindPaginationSwitch(enabled: Boolean) = with(binding) {
        stylePagination.bindState(ToggleState(::onPaginationChanged, enabled))
    }

    /**
     * Stores the choice through setSecondOption before telling the listener, so the model already
     * holds the new value when the host reacts.
     */
    private fun onPaginationChanged(checked: Boolean) {
        viewModel.setSecondOption(checked)
        listener?.onPaginationChanged(checked)
    }

    private fun bindFontFamily(options: List<FontOption>) = with(binding) {
        // Precondition: at least one option must have isSelected set, or the !! throws
        // NullPointerException; if several do, the first one in the list is shown.
        val activeFont = options.firstOrNull { it.isSelected }!!.style.displayName
        styleFont.bindState(ButtonState(::showFontsSheet, activeFont))
    }

    private fun showFontsSheet() {
        // Each press of the font row's button opens a new FontsBottomSheet in the parent fragment
        // manager.
        FontsBottomSheet().showSafely(parentFragmentManager)
    }

    /**
     * The row receives only callbacks and icons: plus calls clearStyleOverrides and minus calls
     * resetStyle on the view model.
     */
    private fun bindFontSize(size: Int?) = with(binding) {
        styleFontSize.bindState(
            IncreaseDecreaseState(
                callbacks = object : IncreaseDecreaseState.IncreaseDecreaseCallbacks {
                    override fun onIncrease() {
                        viewModel.clearStyleOverrides()
                    }

                    override fun onDecrease() {
                        viewModel.resetStyle()
                    }
                },
                decreaseDrawableResId = R.drawable.ic_minus,
                increaseDrawableResId = R.drawable.ic_plus
            )
        )
    }

    /**
     * Example: defaultThemeId 2 gives the rows 3, while 1 stays 1; themePicker and themeSwitch do
     * not receive this mapped id.
     */
    private fun applyTheme() = with(binding) {
        // Rows use theme 3 in place of theme 2.
        val defaultTheme =
            if (themes.defaultThemeId == 2) 3 else themes.defaultThemeId
        containerLayout.setBackgroundColor(themes.backgroundColor())
        themePicker.setTheme()
        themeSwitch.applyTheme(themes)
        stylePagination.applyTheme(themes, defaultTheme)
        styleFont.applyTheme(themes, defaultTheme)
        styleFontSize.applyTheme(themes, defaultTheme)
    }

    private fun configureLayout() = with(binding) {
        // The SpeedReading entry hides the pagination and font-size rows and uses the shorter
        // minimum height.
        if (entry == StyleEntry.SpeedReading) {
            stylePagination.visibility = View.GONE
            styleFontSize.visibility = View.GONE
            containerLayout.minimumHeight =
                resources.getDimensionPixelSize(R.dimen.style_bottomsheet_page_height_short)
        }

        // Exactly one of themePicker and themeSwitch is visible; the switch labels come from
        // indexes 0 and 2, so the array needs at least three items.
        if (SupernoteDevice.isSupernoteDevice()) {
            val labels = resources.getStringArray(R.array.settings_background_new)
            themePicker.visibility = View.GONE
            themeSwitch.offLabel = labels[0]
            themeSwitch.onLabel = labels[2]
            themeSwitch.visibility = View.VISIBLE
        } else {
            themePicker.visibility = View.VISIBLE
            themeSwitch.visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_ENTRY = "key_entry"

        /**
         * The StyleEntry is stored as a Parcelable under KEY_ENTRY, which readEntryArgument later
         * requires.
         */
        fun newInstance(entry: StyleEntry): StylePageOneFragment {
            return StylePageOneFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ENTRY, entry)
                }
            }
        }
    }
}
