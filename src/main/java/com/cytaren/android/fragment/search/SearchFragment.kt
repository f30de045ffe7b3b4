/*
 * Runs bookmark search for one folder. Typed or submitted queries go to SearchViewModel together
 * with the source picked in the segmented view. Each SearchState the model emits is rendered as
 * progress, results, an empty message, an error toast or a premium upsell. The search field and
 * back button belong to the host activity's toolbar, not to this fragment's layout, so they are
 * looked up there, wired in onViewCreated and reset in onDestroyView. The host activity must
 * implement DrawerCallbacks and ToolbarProvider, which receive tag taps and toolbar updates.
 */
package com.cytaren.android.fragment.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.R
import com.cytaren.android.SubscriptionActivity
import com.cytaren.android.adapter.BookmarkRowClickDelegate
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Tag
import com.cytaren.android.fragment.bookmarknotes.BookmarkNotesBottomSheetFragment
import com.cytaren.android.widget.SegmentedSearchView
import com.cytaren.android.widget.TagsGroupView
import api.ApiFactory
import databinding.FragmentSearchBinding
import viewbinding.viewBinding
import app.drawer.DrawerCallbacks
import app.model.SearchResult as SearchBookmark
import searchresults.SearchBookmarkClickListener
import searchresults.SearchResultsAdapter
import app.widget.SimpleTextWatcher
import app.theme2.applyTextInputEditTextColors
import app.theme2.tintImage
import app.theme2.styleInfoView
import app.theme2.styleCircularProgress
import app.theme2.applyTextInputLayoutAlt
import app.support.SettingsProvider as ListContextProvider
import app.support.SelectionListener
import app.support.ActionCallbacks as ToolbarProvider
import app.support.hideKeyboard
import app.support.applyBottomPaddingInset
import app.support.showKeyboard
import app.support.showToastText
import javax.inject.Inject

class SearchFragment : SearchFragmentBase(), SelectionListener {
    companion object {
        @JvmStatic
        fun newInstance() = SearchFragment()
    }

    private val viewModel: SearchViewModel by viewModels()

    /**
     * Read on first access, which happens in onViewCreated; requireArguments throws if the
     * fragment was given no arguments bundle.
     */
    private val folderId: Long by lazy { requireArguments().getLong("key_folder_id") }
    private val binding: FragmentSearchBinding by viewBinding(FragmentSearchBinding::bind)

    /**
     * Both are set in onAttach by casting the host activity, so any use before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var drawerCallbacks: DrawerCallbacks
    private lateinit var toolbarProvider: ToolbarProvider

    /**
     * These views sit in the activity's toolbar and outlive this fragment's view; initViews
     * assigns them, and setUpListeners must run after it.
     */
    private lateinit var searchTextInputLayout: TextInputLayout
    private lateinit var searchEditText: TextInputEditText
    private lateinit var searchBack: View

    @Inject
    lateinit var bookmarkRowClickDelegate: BookmarkRowClickDelegate

    private val tagsBookmarkListener =
        object : TagsGroupView.NotesClickListener {
            override fun onNotesClicked(bookmark: Bookmark) {
                val fragment = BookmarkNotesBottomSheetFragment.newInstance(bookmark, null)
                fragment.showSafely(appActivity.supportFragmentManager)
            }
        }

    private val tagClickListener =
        object : TagsGroupView.TagClickListener {
            override fun onTagClicked(tag: Tag) {
                drawerCallbacks.openTag(tag)
            }
        }

    /**
     * Built on first use in initViews, so themes and fonts from the base class are read only once
     * the view exists.
     */
    private val adapter: SearchResultsAdapter by lazy { createAdapter() }

    private val bookmarkClickListener =
        object : SearchBookmarkClickListener {
            override fun onSearchBookmarkClick(searchBookmark: SearchBookmark) {
                // Bookmark taps are ignored unless the host is a ThemedActivity; settings is
                // passed as null when the host is not a ListContextProvider.
                if (activity is BaseActivity) {
                    bookmarkRowClickDelegate.onBookmarkClick(
                        this@SearchFragment,
                        searchBookmark.bookmark,
                        (activity as? ListContextProvider)?.settings,
                    )
                }
            }
        }

    private val bookmarkRowClearer = RowBookmarkClearer()

    /**
     * Switching source re-runs the text already in the field; null, empty or whitespace-only text
     * starts no search.
     */
    private val segmentedSearchListener = object : SegmentedSearchView.SearchSourceListener {
        override fun onSourceSelected(searchSource: SearchSource) {
            searchEditText.text?.toString()?.takeUnless { it.isBlank() }?.let {
                viewModel.search(searchSource, it)
            }
        }
    }

    private fun createAdapter() = SearchResultsAdapter(
        themes, fonts, bookmarkClickListener,
        tagsBookmarkListener, tagClickListener, bookmarkRowClearer
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity lacks either interface.
        drawerCallbacks = requireActivity() as DrawerCallbacks
        toolbarProvider = requireActivity() as ToolbarProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The field belongs to the toolbar and survives this view. The watcher is removed before
        // the text is cleared, so setText("") does not fire a search against a destroyed binding.
        with(searchEditText) {
            hideKeyboard()
            removeTextChangedListener(searchTextWatcher)
            setText("")
            clearComposingText()
        }
        toolbarProvider.onComplete()
        // Resets the model so a later search screen does not render this session's state.
        viewModel.reset()
    }

    override fun onResume() {
        super.onResume()
        focusSearchField()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Credentials are set before initialize so that any request the model starts uses this
        // account.
        ApiFactory.setCredentials(account.token, account.tokenSecret)

        initViews()
        setUpListeners()
        observeViewState()
        viewModel.initialize(folderId)
        // Runs last and ends with notifyDataSetChanged, so rows already bound are redrawn with the
        // current theme.
        applyThemes()
    }

    override fun setCallbacks(toolbarProvider: ToolbarProvider) {
        toolbarProvider.onItemsUpdated()
    }

    private fun applyThemes() {
        with(binding) {
            segmentedSearchView.applyTheme(themes)
            searchResultList.setBackgroundColor(themes.backgroundColor())
            progressBar.styleCircularProgress(themes)
            searchResultEmpty.styleInfoView(themes)
            noContentView.applyTheme(themes)
            adapter.notifyDataSetChanged()
        }
    }

    private fun initViews() = with(binding) {
        // Inside this block, noContentView, searchResultEmpty and searchResultList still resolve
        // to the outer binding; only findViewById searches the toolbar view.
        with(appActivity.toolbarSearchView) {
            setBackgroundColor(themes.backgroundColor())
            searchTextInputLayout =
                findViewById<TextInputLayout>(R.id.search_text_input_layout).apply {
                    applyTextInputLayoutAlt(themes)
                }

            searchEditText =
                findViewById<TextInputEditText>(R.id.search_input_edit_text).apply {
                    setHint(R.string.search_article_hint)
                    applyTextInputEditTextColors(themes)
                }

            searchBack = findViewById<ImageView>(R.id.back).apply {
                tintImage(themes)
            }

            // The upsell content is fixed here; renderViewState only toggles its visibility.
            noContentView.setHeader(
                getString(R.string.upgrade_premium))
            noContentView.setBody(
                getString(R.string.search_premium_required_explanation))
            noContentView.setImage(
                R.drawable.ic_search_premium)
            noContentView.setButton(
                getString(R.string.upgrade_premium))

            searchResultEmpty.setImage(R.drawable.ic_search)

            searchResultList.applyBottomPaddingInset()
            searchResultList.layoutManager = LinearLayoutManager(activity)
            searchResultList.adapter = adapter
        }
    }

    private fun setUpListeners() = with(binding) {
        // An empty listener makes the container clickable, so taps on it are consumed and do not
        // reach views behind it.
        searchContainer.setOnClickListener { }
        segmentedSearchView.setClickListeners(segmentedSearchListener)
        noContentView.setButtonOnClickListener { view: View ->
            subscriptionClick(view)
        }
        searchEditText.addTextChangedListener(searchTextWatcher)
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        searchBack.setOnClickListener { view: View ->
            onBackClick(view)
        }
    }

    private fun subscriptionClick(view: View) {
        SubscriptionActivity.start(requireActivity() as BaseActivity)
    }

    /**
     * Each edit that leaves non-blank text searches with the currently selected source. Clearing
     * the field starts no search and leaves the last results on screen.
     */
    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            val searchSource = binding.segmentedSearchView.getSelectedSearchSource()
            s?.takeUnless { it.isBlank() }?.toString()?.let { query ->
                viewModel.search(searchSource, query)
            }
        }
    }

    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The view check guards binding access after onDestroyView. The IME search action is
        // consumed (true) even when the text is blank; any other action returns false for default
        // handling.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH && view != null) {
            val searchSource = binding.segmentedSearchView.getSelectedSearchSource()
            searchEditText.text?.takeUnless { it.isBlank() }?.toString()?.let { query ->
                viewModel.search(searchSource, query)
            }
            true
        } else {
            false
        }
    }

    private fun onBackClick(v: View) {
        // The keyboard is hidden first so it closes even when the fragment is no longer added.
        searchEditText.hideKeyboard()
        // parentFragmentManager throws when the fragment is detached.
        if (isAdded) {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry with this name is
            // popped as well as everything above it.
            parentFragmentManager.popBackStack("Folder--5", 1)
        }
    }

    private fun observeViewState() {
        viewModel.liveState.observe(viewLifecycleOwner) {
            renderViewState(it)
        }
    }

    private fun renderViewState(viewState: SearchState) {
        viewState.toString()
        when (viewState) {
            is SearchState.Initial -> {
                binding.noContentView.visibility = View.GONE
                with(binding) {
                    segmentedSearchView.setFolderName(viewState.folder.displayName)
                    segmentedSearchView.setSearchSource(viewState.source)
                }
            }

            is SearchState.Loading -> {
                // Empties the list before showing progress, so results from the previous query are
                // not shown under the spinner.
                showResults(emptyList())
                binding.noContentView.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }

            is SearchState.Error -> {
                binding.noContentView.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                // The error value is formatted into the string resource and shown as a toast; the
                // list stays as Loading left it.
                val error = getString(R.string.search_error, viewState.error)
                requireContext().showToastText(error)
            }

            is SearchState.SuccessNone -> {
                binding.searchResultList.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.noContentView.visibility = View.GONE
                // Example: a query "kotlin" with no matches leaves an empty list with the
                // search_no_results text formatted with "kotlin" below it.
                showResults(emptyList())
                showNoResults(viewState.query)
            }

            is SearchState.Success -> {
                binding.searchResultList.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.noContentView.visibility = View.GONE
                showResults(viewState.results)
                // Hides any no-results message left by an earlier SuccessNone.
                hideSearchResultEmpty()
            }

            is SearchState.PremiumUpsell -> {
                // Both the list and the progress bar are hidden so that only the upsell view is
                // shown.
                binding.searchResultList.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.noContentView.visibility = View.VISIBLE
            }
        }
    }

    private fun showResults(results: List<SearchBookmark>) {
        binding.searchResultList.visibility = View.VISIBLE
        // The callback runs after the diff is committed, so the scroll targets the new list rather
        // than the old one.
        adapter.submitList(results) {
            scrollToTop()
        }
    }

    private fun scrollToTop() {
        // The submitList callback may arrive after the view is destroyed, and binding would then
        // fail.
        if (view == null) {
            return
        }
        val list = binding.searchResultList
        // Posting defers the scroll until after the pending layout pass has placed the new rows.
        list.post {
            scrollListToTop(list)
        }
    }

    private fun scrollListToTop(view: RecyclerView) {
        view.scrollToPosition(0)
    }

    private fun showNoResults(query: String) {
        val message = getString(R.string.search_no_results, query)
        with(binding.searchResultEmpty) {
            visibility = View.VISIBLE
            setText(message)
        }
    }

    private fun hideSearchResultEmpty() {
        binding.searchResultEmpty.visibility = View.GONE
    }

    private fun focusSearchField() {
        // Posted so it runs once the view is attached. Runs on every resume, so returning to the
        // screen refreshes the toolbar and reopens the keyboard.
        binding.root.post {
            toolbarProvider.onItemsUpdated()
            toolbarProvider.onReset()
            searchEditText.showKeyboard()
        }
    }
}
