/*
 * Shows the playlist in a bottom sheet whose rows can be tapped to play and dragged to reorder.
 * Creating the view wires the RecyclerView, the drag helper and the theme colors, then starts
 * collecting the view model's items into the adapter. Taps go to the view model's playBookmark,
 * and each drag step applies the same index move to both the adapter and the view model.
 */
package com.cytaren.android.fragment.playlist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.android.R
import com.cytaren.android.api.model.Bookmark
import app.databinding.BookmarksSheetBinding
import com.cytaren.android.util.fonts.FontManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.playlist.PlaylistAdapter
import playlist.PlaylistItemListener
import app.theme2.styleDivider
import app.theme2.styleDragHandle
import viewbinding.viewBinding

@AndroidEntryPoint
class PlaylistBottomSheetFragment : PlaylistFragmentBase(R.layout.bottomsheet_fragment_playlist) {
    override fun getDialogTag(): String = "PlaylistBottomSheetFragment"
    private val binding by viewBinding(BookmarksSheetBinding::bind)
    private val viewModel: PlaylistViewModel by viewModels()

    @Inject
    lateinit var fonts: FontManager

    /**
     * A tap on a row starts playback from that bookmark's position in the playlist.
     */
    private val bookmarkCallback = object : PlaylistItemListener {
        override fun onBookmarkClicked(bookmark: Bookmark) {
            viewModel.playBookmark(bookmark)
        }
    }
    private val reorderCallback by lazy { ReorderCallback(this) }
    /**
     * Lazy so the adapter is built on first use in configureRecyclerView, after Hilt has injected
     * fonts; building it at construction would read the lateinit field too early.
     */
    private val adapter: PlaylistAdapter by lazy {
        PlaylistAdapter(
            themes,
            fonts,
            bookmarkCallback,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureRecyclerView()
        configureObservers()

    }

    private fun configureObservers() {
        // repeatOnLifecycle stops collecting when the fragment drops below STARTED and restarts on
        // return; because items is a StateFlow, a restart resubmits the latest list at once.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.items.collect { adapter.submitList(it) }
            }

        }
    }

    private fun configureRecyclerView() {
        val itemTouchHelper = ItemTouchHelper(reorderCallback)
        with(binding) {
            bookmarksList.adapter = adapter
            bookmarksList.layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, list updates replace rows without animating them.
            bookmarksList.itemAnimator = null
            itemTouchHelper.attachToRecyclerView(bookmarksList)
            // Called once here so the sheet gets the current theme colors before any dark-mode
            // change happens.
            onDarkModeChanged()
        }
    }

    /**
     * Reapplies theme colors to the handle, divider, title and list background.
     */
    override fun onDarkModeChanged() {
        with(binding) {
            dragHandle.styleDragHandle(themes)
            titleDivider.styleDivider(themes, inBottomSheet = true)
            title.setTextColor(themes.getSecondaryTextColor())
            bookmarksList.setBackgroundColor(themes.getSurfaceColor())
        }
    }

    // Lets the user drag playlist items into a new order; swiping is disabled.
    class ReorderCallback(
        private val fragment: PlaylistBottomSheetFragment,
    ) : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
        0,
    ) {
        /**
         * Swipe flags are 0, so this is never used to remove items.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
        /**
         * Called for each step of a drag. Dragging the row at position 3 onto position 2 gives
         * fromIdx 3 and toIdx 2.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromIdx = viewHolder.bindingAdapterPosition
            val toIdx = target.bindingAdapterPosition
            // The adapter moves the row first so the drag follows the finger at once. The view
            // model then applies the same move to the playlist manager, so the stored order
            // matches the screen.
            fragment.adapter.moveItem(fromIdx, toIdx)
            fragment.viewModel.moveItem(fromIdx, toIdx)
            return true
        }
    }

    companion object {
        fun newInstance(): PlaylistBottomSheetFragment {
            return PlaylistBottomSheetFragment()
        }
    }
}
