/*
 * Shows a bottom sheet listing a bookmark's highlights and lets the user share them. On view
 * creation it themes the header, attaches the list adapter, observes the view model's state and
 * share events, and then asks the view model to load highlights for the bookmark id and the
 * optional sorted id list taken from the fragment arguments. Tapping a highlight either reports
 * its hash to a host activity that implements Listener and dismisses, or opens the bookmark at
 * that highlight. The share icon asks the view model to publish share content, which comes back as
 * an event that opens the share dialog.
 */
package com.cytaren.android.fragment.bookmarknotes

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaren.android.BookmarkActivity
import com.cytaren.android.R
import com.cytaren.android.ThemedActivity
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.util.fonts.FontManager
import ink.drawing.InkStorage
import databinding.BottomsheetFragmentBookmarkNotesBinding
import app.dialogs.ShareNotesDialogFragment
import app.theme2.styleDivider
import app.theme2.styleDragHandle
import app.theme2.tintImageWithBackground
import viewbinding.viewBinding
import app.livedata.NavigationEvent
import highlightlist.HighlightAdapter
import highlightlist.HighlightListItem
import highlightlist.HighlightListener
import ink.drawing.InkStroke
import javax.inject.Inject

class BookmarkNotesBottomSheetFragment : HiltBookmarkNotesFragment(R.layout.bottomsheet_fragment_bookmark_notes) {

    override fun getDialogTag() = "LormeTecBottomSheetFragment"

    @Inject
    lateinit var fonts: FontManager
    @Inject
    lateinit var inkStorage: InkStorage

    private var listener: Listener? = null

    private val viewModel: BookmarkNotesBottomSheetViewModel by viewModels()
    private val binding by viewBinding(BottomsheetFragmentBookmarkNotesBinding::bind)

    /**
     * Read on first use, so the arguments from newInstance must already be set, because
     * requireArguments throws otherwise.
     */
    private val bookmark by lazy { readBookmarkArgument() }
    /**
     * Null when newInstance received no id list, because the key is then never written.
     */
    private val highlightIds by lazy { readSortedHighlightIds() }
    /**
     * Built on first access in setupRecyclerView, which runs after onCreate has set listener, so
     * the click behaviour chosen in createAdapter reflects the host activity.
     */
    private val adapter by lazy { createAdapter() }

    interface Listener {
        fun onHighlightSelected(highlightHash: String)
    }

    private fun setupRecyclerView() {
        applyThemeColors()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BookmarkNotesBottomSheetFragment.adapter
        }
    }

    private fun applyThemeColors() {
        binding.apply {
            titleDivider.styleDivider(themes, inBottomSheet = true)
            dragHandle.styleDragHandle(themes)
            title.setTextColor(themes.textPrimaryColor())
            shareIcon.tintImageWithBackground(themes)
        }
    }

    private fun renderViewState(viewState: BookmarkNotesViewState) {
        when (viewState) {
            is BookmarkNotesViewState.Loading -> {}

            is BookmarkNotesViewState.Success -> {
                // Replaces the whole list on every success state.
                adapter.submitList(viewState.highlights.map { HighlightListItem.HighlightItem(it, false, false) })
                binding.shareIcon.visibility = View.VISIBLE
                // The count is passed twice: once to pick the plural form and once as the format
                // argument. For example, 1 selects the singular form and fills in "1".
                binding.title.text = resources.getQuantityString(
                    R.plurals.title_number_notes,
                    viewState.highlights.count(),
                    viewState.highlights.count()
                )
            }

            is BookmarkNotesViewState.Empty -> {
                // Technically impossible state.
                dismiss()
                throw IllegalStateException("Somehow there are no highlights.")
            }
        }
    }

    private fun showShareDialog(navigate: NavigationEvent) {
        // Navigation events of any other type are ignored.
        if (navigate is ShareChooserState.ShareChooserData) {
            val bookmarkTitle = requireArguments().getString("key_bookmark_title")
            val bookmarkUrl = requireArguments().getString("key_bookmark_url")
            ShareNotesDialogFragment.newInstance(
                bookmarkTitle, bookmarkUrl, navigate.highlights as List<String>, navigate.notes as List<String>
            ).show(parentFragmentManager)
        }
    }

    private fun createAdapter(): HighlightAdapter {
        // Chosen once when the adapter is built. With a Listener host, a tap reports the hash;
        // otherwise it opens the bookmark at the highlight.
        val onHighlightClicked = if (listener != null) this::onHighlightPicked else this::openHighlight

        return HighlightAdapter(themes, fonts, object : HighlightListener {
            // Article taps do nothing in this list.
            override fun onArticleSelected(articleId: Long) {}
            override fun onHighlightSelected(highlight: Highlight) = onHighlightClicked(highlight)
        }, this::emptyHighlightActions)
    }

    private fun onHighlightPicked(highlight: Highlight) {
        listener?.onHighlightSelected(highlight.highlightHash)
        dismiss()
    }

    private fun openHighlight(highlight: Highlight) {
        val currentActivity = activity as ThemedActivity
        currentActivity.startActivityAnimated(
            BookmarkActivity.createIntent(currentActivity, bookmark, highlight.highlightHash)
        )
        dismiss()
    }

    /**
     * Supplies no ink strokes for any highlight.
     */
    private fun emptyHighlightActions(highlight: Highlight): List<InkStroke> = emptyList()

    private fun readBookmarkArgument() = requireArguments().getSerializable("bookmark") as Bookmark

    /**
     * Returns null when the key is absent, and the view model then receives a null id list.
     */
    private fun readSortedHighlightIds() = requireArguments().getStringArray("key_sorted_highlight_ids")?.toList()

    private fun setupListeners() {
        binding.shareIcon.setOnClickListener(::onShareClicked)
    }

    private fun onShareClicked(view: View) {
        viewModel.publishShareContent()
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so the observers stop when the view is destroyed and are
        // added again if it is recreated.
        viewModel.state.observe(viewLifecycleOwner, this::renderViewState)
        viewModel.shareContent.observe(viewLifecycleOwner, this::showShareDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves listener null when the host activity does not implement Listener.
        this.listener = activity as? Listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        observeViewModel()
        // Reading bookmark here forces the lazy argument read on every view creation.
        viewModel.loadHighlights(bookmark.bookmarkId, highlightIds)
    }

    companion object Factory {
        /**
         * @param bookmark the bookmark whose notes are listed.
         * @param highlightIds the ordered list of sorted highlight ids.
         */
        @JvmStatic
        fun newInstance(
            bookmark: Bookmark,
            highlightIds: List<String>?
        ): BookmarkNotesBottomSheetFragment {
            return BookmarkNotesBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bookmark", bookmark)
                    // Read back by showShareDialog for the shared notes' heading.
                    putString("key_bookmark_title", bookmark.title)
                    putString("key_bookmark_url", bookmark.url)
                    // The key is written only for a non-null list, which keeps
                    // readSortedHighlightIds able to tell "no list" apart from an empty one.
                    highlightIds?.let { putStringArray("key_sorted_highlight_ids", it.toTypedArray()) }
                }
            }
        }
    }

}
