package com.cytaren.android.fragment.movetofolder

import app.articles.ArticleActionTask
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaren.android.R
import com.cytaren.android.adapter.folder.MoveToFolderAdapter
import app.databinding.FoldersSheetBinding
import com.cytaren.android.provider.BookmarkProvider
import viewbinding.viewBinding
import app.model.Folder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callbacks.ResultListener
import app.theme2.styleDivider
import app.theme2.styleDragHandle
import app.support.FragmentExtKt

/**
 * Bottom sheet that lists folders from the view model; tapping one moves the given bookmarks there
 * and reports a "moved" result, while dismissing without a pick reports "cancelled".
 */
class MoveToFolderBottomSheetFragment :
    MoveToFolderBottomSheetBase(R.layout.bottomsheet_fragment_move_to_folder) {

    private val viewModel by viewModels<MoveToFolderViewModel>()
    private val binding by viewBinding(FoldersSheetBinding::bind)
    /**
     * If the argument is missing, an empty array is used, so moveBookmarks returns early but the
     * pick is still reported as moved.
     */
    private val bookmarkIds by lazy {
        requireArguments().getLongArray(KEY_BOOKMARK_ID) ?: LongArray(0)
    }
    /**
     * Defaults to true when the argument is absent.
     */
    private val isThemed by lazy { requireArguments().getBoolean(KEY_IS_THEMED, true) }
    override fun getDialogTag(): String = "move_to_folder_dialog"
    /**
     * Set before dismiss() so that onDismiss skips the cancelled result once a folder has been
     * chosen.
     */
    private var moved = false

    private val listener = object : ResultListener {
        // Order matters: the flag is set first, the move is started in the background and not
        // awaited, the result is sent, and then the sheet closes. Listeners may therefore receive
        // the result before the database update finishes.
        override fun onResult(content: Folder) {
            moved = true
            moveBookmarks(content.id)
            FragmentExtKt.sendResult(
                this@MoveToFolderBottomSheetFragment,
                "move_to_folder_dialog",
            ) { bundle ->
                bundle.putString(
                    "result_key",
                    "result_value_moved",
                )
                bundle.putLong("folder_id", content.id)
            }
            dismiss()
        }
    }

    /**
     * Built on first access in setupRecyclerView, using the theme current at that moment.
     */
    private val adapter by lazy {
        MoveToFolderAdapter(currentTheme(), isThemed, listener)
    }

    /**
     * Uses the application context so the coroutine does not hold the fragment. It runs in a
     * standalone IO scope that is not tied to the fragment's lifecycle, so the work continues
     * after the sheet closes.
     */
    private fun moveBookmarks(folderId: Long) {
        val appContext = requireContext().applicationContext

        val ids = bookmarkIds.toList()
        if (ids.isEmpty()) return

        // For ids [3, 7] this produces "3,7", so the selection becomes "_id IN (3,7)". The values
        // are plain longs, so the selection is passed with null arguments.
        val whereArgs = ids.joinToString(",")

        CoroutineScope(Dispatchers.IO).launch {
            // Each bookmark goes through ArticleActionTask.move one at a time; afterwards, a
            // single provider update sets folder_id on all of them.
            for (id in ids) {
                ArticleActionTask.move(appContext, id, folderId)
            }

            val values = ContentValues().apply {
                put("folder_id", folderId)
            }
            val where = "_id IN ($whereArgs)"
            appContext.contentResolver.update(BookmarkProvider.CONTENT_URI, values, where, null)
        }
    }

    private fun setupRecyclerView() {
        binding.foldersList.apply {
            adapter = this@MoveToFolderBottomSheetFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            // Applies the initial theme colours once the adapter exists.
            onDarkModeChanged()
        }
    }

    private fun configureObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the view is only touched
            // while it is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.folders.collect { folders ->
                    if (folders == null) return@collect

                    adapter.submitList(folders)

                    binding.apply {
                        // Exactly one of the empty label and the list is visible at any time.
                        empty.visibility =
                            if (folders.isEmpty()) View.VISIBLE else View.GONE
                        foldersList.visibility =
                            if (folders.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        configureObservers()
    }

    override fun onDarkModeChanged() {
        binding.apply {
            dragHandle.styleDragHandle(currentTheme())
            titleDivider.styleDivider(currentTheme(), inBottomSheet = true)
            title.setTextColor(currentTheme().getSecondaryTextColor())
            empty.setTextColor(currentTheme().getSecondaryTextColor())
            foldersList.setBackgroundColor(currentTheme().getSurfaceColor())
        }
        // Rebinds every row so that visible items redraw after a theme change.
        adapter.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing without picking a folder reports a cancelled result.
        if (!moved) {
            // Sent under the same key as the moved result, so one listener receives both outcomes.
            FragmentExtKt.sendResult(this, "move_to_folder_dialog") { bundle ->
                bundle.putString(
                    "result_key",
                    "result_value_cancelled",
                )
            }
        }
        super.onDismiss(dialog)
    }

    companion object {
        private const val KEY_BOOKMARK_ID = "bookmark_id"
        private const val KEY_IS_THEMED = "is_themed"

        @JvmStatic
        fun newInstance(
            bookmarkIds: LongArray,
            showReadLaterFolder: Boolean,
            excludeFolderId: Long,
            themed: Boolean,
        ): MoveToFolderBottomSheetFragment {
            val fragment = MoveToFolderBottomSheetFragment()
            val args = Bundle().apply {
                putLongArray(KEY_BOOKMARK_ID, bookmarkIds)
                // Stored under literal keys rather than the companion constants.
                putBoolean("show_read_later_folder", showReadLaterFolder)
                putLong("exclude_folder_id", excludeFolderId)
                putBoolean(KEY_IS_THEMED, themed)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
