/*
 * Shows the list of tags that a CursorLoader reads from TagProvider, feeding each delivered cursor
 * into a TagsCursorAdapter attached to the fragment's list view. onAttach takes the drawer and
 * toolbar callbacks from the host activity, onCreate starts the loader, and onViewCreated builds
 * the adapter that later loader callbacks swap cursors into. Tapping a tag opens it through the
 * drawer callbacks.
 */
package com.cytaren.android.fragment

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.cytaren.android.R
import com.cytaren.android.databinding.FragmentTagsBinding
import app.drawer.DrawerCallbacks
import app.list.EmptyStateBinder
import com.cytaren.android.provider.TagProvider
import app.tags.TagClickListener
import app.tags.TagsCursorAdapter
import app.support.SelectionListener
import app.support.ActionCallbacks as ToolbarProvider
import app.support.applyBottomPaddingInset
import viewbinding.viewBinding

/**
 * Displays the "Browse tags" list
 */
public class TagsFragment : BaseFragment(), LoaderManager.LoaderCallbacks<Cursor?>, SelectionListener {

    /**
     * Resolved from the fragment's root view, so it is only usable between view creation and view
     * destruction.
     */
    private val binding by viewBinding(FragmentTagsBinding::bind)

    private lateinit var drawerCallbacks: DrawerCallbacks
    private lateinit var toolbarProvider: ToolbarProvider

    private lateinit var cursorAdapter: TagsCursorAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The same requireActivity() result must implement both DrawerCallbacks and ToolbarProvider, otherwise
        // attach fails with ClassCastException.
        drawerCallbacks = requireActivity() as DrawerCallbacks
        toolbarProvider = requireActivity() as ToolbarProvider
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initLoader reuses an existing loader with this id instead of creating a new one, so the
        // tags are not queried again after a configuration change.
        LoaderManager.getInstance(this).initLoader(LOADER_ID_TAGS, null, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_tags, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title, navigation icon and drawer toggle are applied again
        // whenever the fragment returns to the foreground.
        mainActivity.apply {
            selectFolder(-10)
            setTitleText(getString(R.string.browse_tags))
            setNavIcon(R.drawable.ic_hamburger)

            setupDrawerToggle()
        }
        toolbarProvider.onItemsUpdated()
    }

    override fun onLoadFinished(loader: Loader<Cursor?>, data: Cursor?) {
        cursorAdapter.swapCursor(data)
        // Forces the list to redraw from the newly swapped cursor.
        cursorAdapter.notifyDataSetInvalidated()

        // Only a non-null cursor with zero rows shows the empty state; a null cursor leaves it
        // unchanged.
        if (data != null && data.count == 0) {
            EmptyStateBinder.bindEmptyState(
                    binding.emptyState.root,
                    resources,
                    themes,
                    -10L,
                    false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList(view)
    }

    /**
     * Puts the clicked tag in a Bundle under the key "tag" and passes it, along with the tag's
     * name, to openFolder.
     */
    private val tagClickListener = TagClickListener {
        val intent = Bundle()
        intent.putParcelable("tag", it)
        drawerCallbacks.openFolder(-20L, it.name, intent)
    }

    private fun setupList(view: View) {
        val activity = view.context
        // A new adapter is built for each view, using the view's context.
        cursorAdapter = TagsCursorAdapter(activity, themes, tagClickListener)

        binding.list.apply {
            applyBottomPaddingInset()
            divider = null
            adapter = cursorAdapter
        }
    }

    override fun setCallbacks(callbacks: ToolbarProvider) {
        callbacks.onItemsUpdated()
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor?> {
        // The null selection, selection arguments and sort order mean every row is queried,
        // limited to the provider's tag columns.
        val loader = CursorLoader(requireContext(), TagProvider.tagsUri, TagProvider.tagColumns, null, null, null)

        return loader
    }

    override fun onLoaderReset(loader: Loader<Cursor?>) {
        // Drops the adapter's reference to a cursor that the loader is about to close.
        cursorAdapter.swapCursor(null)
        cursorAdapter.notifyDataSetInvalidated()
    }


    public companion object {
        private const val LOADER_ID_TAGS = 0

        public fun newInstance(): TagsFragment = TagsFragment()
    }
}
