/*
 * Shows a bottom sheet that lists fonts and lets the user pick one. It observes the font list in
 * the activity-scoped AppearanceViewModel, maps it into rows with FontItemMapper, submits them to
 * the adapter and scrolls to the selected font. A tap on a font goes first to the view model and
 * then to the host activity, if the host implements ScrollTargetListener. onViewCreated attaches
 * the RecyclerView before it starts observing, so the list that arrives first already has a layout
 * manager and an adapter.
 */
package com.cytaren.android.fragment.style

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dialogs.BaseBottomSheetFragment
import app.theme2.ThemeResources
import app.theme2.styleDragHandle
import viewbinding.viewBinding
import com.cytaren.android.R
import app.databinding.FontsSheetBinding
import com.cytaren.android.util.fonts.FontStyle
import fonts.FontListAdapter
import fonts.FontSelectionListener
import app.fontlist.FontOption
import app.fontlist.FontRow
import fontlist.FontItemMapper
import app.ui.appearance.AppearanceViewModel
import reader.ScrollTargetListener

class FontsBottomSheet : BaseBottomSheetFragment(R.layout.bottomsheet_fragment_fonts) {

    private val tag = "FontsBottomSheet"

    /**
     * This is scoped to the activity, so every fragment of that activity that asks for
     * AppearanceViewModel shares one instance. The first access must come after the fragment is
     * attached.
     */
    private val viewModel by lazy { createViewModel() }
    private val binding by viewBinding(FontsSheetBinding::bind)

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Stays null when the host activity does not implement ScrollTargetListener.
     */
    private var listener: ScrollTargetListener? = null

    private val fontListener = object : FontSelectionListener {
        override fun onFontSelected(font: FontStyle) {
            // The view model is updated before the host is told, and the host is skipped when it
            // is null.
            viewModel.setFont(font)
            listener?.onFontChanged(font)
        }
    }

    /**
     * Built on first use, which is in setupRecyclerView, with the base class's themes.
     */
    private val adapter: FontListAdapter by lazy { FontListAdapter(themes, fontListener) }

    private fun observeFonts() {
        viewModel.fontList.observe(viewLifecycleOwner) { updateFonts(it) }
    }

    private fun updateFonts(fonts: List<FontOption>) {
        val items = FontItemMapper.map(fonts)
        adapter.submitList(items)

        // Counts only Font rows, and the index is taken from the mapped rows because they may
        // include other kinds of row. If no font is selected the result is -1 and nothing scrolls.
        val index = items.indexOfFirst { it is FontRow.Font && it.fontOption.isSelected }
        if (index < 0) return
        binding.fontsRecyclerView.scrollToPosition(index)
    }

    private fun applyTheme() {
        binding.dragHandle.styleDragHandle(themes)
        binding.fontsRecyclerView.setBackgroundColor(themes.getMappedColor())
    }

    private fun setupRecyclerView() {
        linearLayoutManager = LinearLayoutManager(binding.root.context)
        binding.fontsRecyclerView.layoutManager = linearLayoutManager
        binding.fontsRecyclerView.adapter = adapter
        // With no animator, each resubmitted list shows at once and does not animate its changes.
        binding.fontsRecyclerView.itemAnimator = null
    }

    private fun createViewModel() = ViewModelProvider(requireActivity()).get(AppearanceViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a listener leaves listener null.
        listener = context as? ScrollTargetListener
    }

    override fun getDialogTag() = tag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeFonts()
        applyTheme()
    }
}
