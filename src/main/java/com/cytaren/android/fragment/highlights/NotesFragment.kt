/*
 * Shows the user's highlights and switches between a list and a paged intro, depending on the view
 * model's state. Each state from NotesViewModel goes through applyViewState, which either gives
 * rows to the adapter or shows the no-content pager. Row clicks go to the view model, which emits
 * NotesNavigation values on highlightClicks; dispatchNavigation hands these to the bookmark row
 * delegate. The sort menu exists only while the state is Content. Changes to that condition or to
 * the sort mode invalidate the menu, so onCreateOptionsMenu rebuilds it with the current mode
 * checked.
 */
package com.cytaren.android.fragment.highlights

import android.content.Context
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaren.android.R
import com.cytaren.android.adapter.BookmarkRowClickDelegate
import com.cytaren.android.api.model.Highlight
import viewbinding.viewBinding
import com.cytaren.android.databinding.FragmentNotesBinding
import highlightlist.HighlightListener
import highlightlist.HighlightAdapter as HighlightsAdapter
import com.cytaren.android.scroll.ScrollPagingListener
import app.theme2.applyToIndicator
import app.theme2.applyToRecyclerView
import ink.drawing.InkStorage as EventTracker
import app.support.SettingsProvider as SourceProvider
import app.support.SelectionListener as ToolbarHostCallbacks
import app.support.ActionCallbacks as ToolbarProvider
import app.support.applyBottomPaddingInset
import app.support.applyInsetMargins
import app.support.showFragmentSnackbar
import javax.inject.Inject

class NotesFragment : HighlightsFragmentBase(), ToolbarHostCallbacks {

    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes.
     */
    private val viewModel: NotesViewModel by viewModels()
    @Inject
    lateinit var eventTracker: EventTracker
    @Inject
    lateinit var bookmarkRowClickDelegate: BookmarkRowClickDelegate

    private val binding by viewBinding(FragmentNotesBinding::bind)
    /**
     * Assigned in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbarProvider: ToolbarProvider
    /**
     * Clicks are only forwarded to the view model, and navigation comes back later through
     * highlightClicks.
     */
    private val highlightListener =
        object : HighlightListener {
            override fun onHighlightSelected(highlight: Highlight) {
                viewModel.onHighlightClick(highlight)
            }

            override fun onArticleSelected(bookmarkId: Long) {
                viewModel.onBookmarkClick(bookmarkId)
            }
        }

    /**
     * Lazy, so themes and fonts are first read when setupRecyclerView attaches the adapter, once
     * the view exists. The trailing lambda always supplies an empty list.
     */
    private val adapter: HighlightsAdapter by lazy {
        HighlightsAdapter(themes, fonts, highlightListener) { emptyList() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting activity does not implement ToolbarProvider.
        toolbarProvider = requireActivity() as ToolbarProvider
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Unless the state is Content, only the base class's menu items are added.
        if (viewModel.state.value !is NotesViewState.Content) {
            super.onCreateOptionsMenu(menu, inflater)
            return
        }

        inflater.inflate(R.menu.menu_notes_list, menu)
        // A null sort mode counts as ByArticle, so sort_by_article is the item checked in that
        // case.
        val selectedSort = viewModel.sortMode.value ?: HighlightSortMode.ByArticle
        val menuItemId =
            when (selectedSort) {
                HighlightSortMode.ByArticle -> R.id.sort_by_article
                HighlightSortMode.Recent -> R.id.sort_recent
            }
        // If the inflated menu lacks the id, findItem returns null and no item is checked.
        menu.findItem(menuItemId)?.let {
            it.isCheckable = true
            it.isChecked = true
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_notes, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The sort items return true to consume the event. The sortMode observer then invalidates
        // the menu, which moves the check mark to the chosen item.
        when (item.itemId) {
            R.id.sort_by_article -> {
                viewModel.updateSortMode(HighlightSortMode.ByArticle)
                return true
            }
            R.id.sort_recent -> {
                viewModel.updateSortMode(HighlightSortMode.Recent)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On every resume, the drawer selection, title, navigation icon and drawer toggle are
        // applied again, and the toolbar items are refreshed.
        val activity = mainActivity
        activity.selectFolder(-8L)
        activity.setTitleText(activity.getString(R.string.highlights_folder))
        activity.setNavIcon(R.drawable.ic_hamburger)
        activity.setupDrawerToggle()
        toolbarProvider.onItemsUpdated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the adapter and fills the no-content pager before observing, because
        // applyViewState toggles those views.
        setupRecyclerView()
        observeViewModel()
        applyTheme()
    }

    /**
     * Only refreshes the given provider's items; the field set in onAttach is left unchanged.
     */
    override fun setCallbacks(toolbarProvider: ToolbarProvider) {
        toolbarProvider.onItemsUpdated()
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    private fun applyTheme() {
        val root = binding.root
        root.setBackgroundColor(themes.backgroundColor())
        binding.highlightsList.applyToRecyclerView(themes)
        binding.noContentViewIndicator.applyToIndicator(themes)
        binding.noContentViewPager.setColorMode(themes.selectedThemeId)
        // Rebinds every row so that visible rows pick up the new theme colors.
        adapter.notifyDataSetChanged()
    }

    private fun setupNoContentViews() {
        binding.noContentViewPager.apply {
            // Clearing first keeps repeated calls from adding the pages twice.
            clearItems()
            addItem(
                getString(R.string.introducing_highlights),
                getString(R.string.introducing_highlights_msg),
                R.drawable.no_content_notes,
                true,
                null
            )
            addItem(
                getString(R.string.create_a_highlight),
                getString(R.string.create_a_highlight_msg),
                R.drawable.no_content_highlights_b
            ).tint = true
            addItem(
                getString(R.string.view_your_highlights),
                getString(R.string.view_your_highlights_msg),
                R.drawable.no_content_highlights_c
            )
            // The fourth page, with a button, is added only for non-premium accounts; 5 is passed
            // as the string's format argument.
            if (!account.isPremium) {
                addItemWithButton(
                    getString(R.string.highlights_per_month, 5),
                    getString(R.string.highlights_per_month_msg),
                    R.drawable.no_content_notes_d,
                    getString(R.string.learn_more_button)
                )
            }
            // The pager adapter is refreshed after all pages are added, then colored for the
            // current theme.
            refreshAdapter()
            setColorMode(themes.selectedThemeId)
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(
            viewLifecycleOwner
        ) {
            // A null state throws a NullPointerException here.
            applyViewState(it!!)
        }

        // distinctUntilChanged means a new Content with different highlights does not rebuild the
        // menu. The menu is rebuilt only when the state moves between Content and not Content.
        val hasContent =
            viewModel.state
                .map { it is NotesViewState.Content }
                .distinctUntilChanged()

        hasContent
            .observe(viewLifecycleOwner) {
                requireActivity().invalidateOptionsMenu()
            }

        viewModel.sortMode
            .observe(viewLifecycleOwner) {
                requireActivity().invalidateOptionsMenu()
            }

        viewModel.highlightClicks
            .observe(viewLifecycleOwner) {
                // Each click event from the view model arrives as a NotesNavigation value.
                dispatchNavigation(it!!)
            }
        viewModel.messages
            .observe(viewLifecycleOwner) {
                // Messages from the view model are shown as snackbars on this fragment.
                showFragmentSnackbar(it!!)
            }
    }

    private fun setupRecyclerView() {
        // Rows with view type 0 are section headers
        val scrollListener = ScrollPagingListener(binding.highlightsList) {
            adapter.getItemViewType(it) == 0
        }
        binding.highlightsList.adapter = adapter
        binding.highlightsList.addOnScrollListener(scrollListener)
        binding.highlightsList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.highlightsList.applyBottomPaddingInset()
        // Hidden until a state arrives; applyViewState decides which view is visible.
        binding.noContentViewContainer.visibility = View.GONE
        binding.noContentViewIndicator.applyInsetMargins(top = true)
        binding.noContentViewPager.setupAdapter(childFragmentManager)
        binding.noContentViewIndicator.setViewPager(binding.noContentViewPager)
        setupNoContentViews()
    }

    private fun applyViewState(viewState: NotesViewState) {
        // Every state other than Empty must be a Content, because the cast below throws otherwise.
        if (viewState == NotesViewState.Empty) {
            // Clears stale rows so that old highlights do not reappear when the list is shown
            // again.
            adapter.submitList(emptyList())
            binding.highlightsList.visibility = View.GONE
            binding.noContentViewContainer.visibility = View.VISIBLE
        } else {
            binding.noContentViewContainer.visibility = View.GONE
            binding.highlightsList.visibility = View.VISIBLE
            adapter.submitList((viewState as NotesViewState.Content).highlights)
        }
    }

    private fun dispatchNavigation(navigation: NotesNavigation) {
        // If the activity is not a SourceProvider, the bookmark is opened with no audio player.
        val sourceProvider = activity as? SourceProvider
        // Both NotesNavigation cases go to the same delegate, passing settings that may be null.
        when (navigation) {
            is NotesNavigation.OpenBookmark -> {
                bookmarkRowClickDelegate.onBookmarkClick(
                    this,
                    navigation.bookmark,
                    sourceProvider?.settings
                )
            }

            is NotesNavigation.OpenHighlight -> {
                // A highlight click opens its article at the highlight.
                bookmarkRowClickDelegate.onHighlightClick(
                    this,
                    navigation.highlight,
                    sourceProvider?.settings
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle setup.
         */
        fun create(): NotesFragment = NotesFragment()
    }
}
