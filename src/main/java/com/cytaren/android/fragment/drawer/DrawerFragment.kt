/*
 * Runs the navigation drawer's folder and tag list and its edit mode. The view model's state flow
 * is collected into FolderListAdapter, and FolderDragController can hold that list back while a
 * manual drag is pending. Tapping opens a folder or tag through the activity's DrawerCallbacks. A
 * long press either starts a drag or enters a selection action mode whose only action deletes the
 * selected folders. Add sheets record a pendingSection so that the sheet's result can scroll the
 * list to the new row once a later list update contains it.
 */
package com.cytaren.android.fragment.drawer

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.cytaren.android.R
import com.cytaren.android.adapter.folder.FolderListAdapter
import com.cytaren.android.adapter.folder.FolderListItemListener
import com.cytaren.android.adapter.folder.FolderListUtils
import com.cytaren.android.adapter.folder.FolderListItem
import app.databinding.DrawerBinding
import com.cytaren.android.fragment.add.AddBottomSheetFragment
import com.cytaren.android.fragment.add.AddFlow
import com.cytaren.android.fragment.tagedit.TagEditBottomSheetFragment
import app.articles.FolderTask
import app.drawer.DrawerCallbacks
import app.drawer.DrawerItemAnimator
import app.drawer.FolderDragController
import app.model.Folder.isPositiveId as isValidId
import kotlinx.coroutines.launch
import app.support.applyBottomPaddingInset
import app.support.getDrawable
import app.support.setThemeBackground
import app.support.ResourceHelper.tintDrawable
import app.theme2.styleDivider
import app.theme2.tintImageWithBackground
import viewbinding.viewBinding

class DrawerFragment :
    HiltDrawerFragment() {

    companion object {
        /**
         * Request key under which the folder add sheet's result is received on
         * parentFragmentManager; the tag key is passed to the tag sheet when it is created.
         */
        private const val ADD_FOLDER_RESULT_KEY = "AddBottomSheetFragment"
        private const val ADD_TAG_RESULT_KEY = "TagEditBottomSheetFragment.drawer"
    }

    private val binding by viewBinding(DrawerBinding::bind)
    private val viewModel by viewModels<DrawerViewModel>()
    private val folderAdapter by lazy { createFolderAdapter() }
    private val folderReorderHelper by lazy { createFolderReorderHelper() }
    /**
     * One animator instance is shared by the RecyclerView and the drag controller.
     */
    private val itemAnimator = DrawerItemAnimator()

    /**
     * Stays null when the host activity does not implement DrawerCallbacks, so every use is a safe
     * call.
     */
    private var callbacks: DrawerCallbacks? = null
    /**
     * Set once per fragment instance from the clock; handleIntent only claims broadcasts whose
     * "force_request_id" extra equals it.
     */
    private val requestId = System.currentTimeMillis()
    private var actionMode: ActionMode? = null
    /**
     * Section whose add sheet is open; a sheet result is acted on only if its section matches
     * this.
     */
    private var pendingSection: FolderListItem.Section? = null
    /**
     * Locates the newly added row in a list; it is kept until it finds an index of at least 0, so
     * it can be retried after each submitList.
     */
    private var pendingIndexFinder: ((List<FolderListItem>) -> Int)? = null

    private val actionModeCallback = object : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.menu_edit_folders, menu)
            // Icons are tinted with the theme filter, and the icon is set back on the item so the
            // menu picks up the change.
            val filter = themes.getTintFilter()
            for (index in 0 until menu.size()) {
                val menuItem = menu.getItem(index)
                val icon = menuItem.icon
                icon?.colorFilter = filter
                menuItem.icon = icon
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Also stored here because the mode reaches callbacks before startSupportActionMode
            // returns its value.
            actionMode = mode
            val customView = layoutInflater.inflate(R.layout.view_action_mode, null) as TextView
            customView.setText(R.string.edit_folders)
            val color = themes.getPrimaryColor()
            customView.setTextColor(color)
            mode.customView = customView
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Every action item opens the delete confirmation.
            showDeleteDialog()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            exitEditMode()
        }
    }

    private val folderListener = object : FolderListItemListener {

        // Taps on tags are ignored while editing folders.
        override fun onTagClicked(item: FolderListItem.TagItem) {
            if (actionMode == null) {
                viewModel.highlightTag(item.tag.id)
                callbacks?.openTag(item.tag)
            }
        }

        override fun onFolderClicked(item: FolderListItem.FolderItem) {
            val id = item.folder.id
            if (actionMode != null) {
                // In edit mode only ids accepted by isPositiveId can be toggled, and deselecting
                // the last one ends the mode.
                if (isValidId(id)) {
                    viewModel.toggleFolderSelection(id)
                    if (viewModel.state.value.selectedFolderIds.isEmpty()) {
                        actionMode?.finish()
                    }
                }
            } else {
                callbacks?.openFolder(id, item.folder.displayName ?: "", null)
            }
        }

        override fun onFolderLongClicked(item: FolderListItem.FolderItem): Boolean {
            // A drag is tried first, outside edit mode only; if the row's holder is off screen
            // (null) or the controller refuses, the press falls through to selection.
            if (isValidId(item.folder.id) && actionMode == null) {
                val position = folderAdapter.currentList.indexOfFirst { listItem ->
                    listItem is FolderListItem.FolderItem && listItem.folder.id == item.folder.id
                }
                val viewHolder = binding.foldersListView.findViewHolderForAdapterPosition(position)
                if (viewHolder != null && folderReorderHelper.startDrag(viewHolder)) {
                    return true
                }
            }
            if (actionMode != null) {
                return true
            }
            // The selection is reset so the action mode starts with just this folder; if the
            // toggle leaves it empty, no mode is started.
            viewModel.clearSelection()
            viewModel.toggleFolderSelection(item.folder.id)
            if (viewModel.state.value.selectedFolderIds.isEmpty()) {
                return true
            }
            actionMode = getAppActivity().startSupportActionMode(actionModeCallback)
            return true
        }

        override fun onSectionClicked(item: FolderListItem.SectionItem) {
            if (actionMode != null) {
                return
            }
            viewModel.toggleSection(item.section)
        }

        override fun onSectionActionClicked(item: FolderListItem.SectionItem, anchorView: View) {
            if (actionMode != null) {
                return
            }
            // With a count of 0 or 1 there is nothing to sort, so the add sheet opens directly
            // instead of the menu.
            if (item.count <= 1) {
                showAddSheet(item.section)
                return
            }
            showFolderSortMenu(item, anchorView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the one SettingsDrawerListener uses to launch settings; only result
        // code 87 finishes the host activity.
        if (requestCode == 1 && resultCode == 87) {
            activity?.finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val currentActivity = requireActivity()
        callbacks = currentActivity as? DrawerCallbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drawer, container, false)
    }

    override fun onDestroy() {
        // Drops the listener that setupListeners registers.
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(sheetLifecycleListener)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        observeViewModel()
        applyDarkMode()
    }

    /**
     * Returns false for broadcasts from other requests so they stay unhandled here. Any matching
     * action other than task success shows the connection error dialog.
     */
    override fun handleIntent(broadcast: Intent): Boolean {
        if (broadcast.getLongExtra("force_request_id", 0) != requestId) {
            return false
        }
        if (broadcast.action != "com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS") {
            showConnectionError("There was an error while updating folders list, please make sure you have internet connection")
        }
        return true
    }

    /**
     * Leaves edit mode and drops any pending scroll to a newly added row.
     */
    fun clearEditState() {
        exitEditMode()
        pendingSection = null
        pendingIndexFinder = null
    }

    override fun applyDarkMode() {
        super.applyDarkMode()
        binding.apply {
            actionMode?.let { it.setThemeBackground(themes) }
            containerLayout.setBackgroundColor(themes.getBackgroundColor())
            drawerIcon.tintImageWithBackground(themes)
            drawerSettings.tintImageWithBackground(themes)
            drawerTopDivider.styleDivider(themes)
            foldersListView.setBackgroundColor(themes.getBackgroundColor())
            // A live action mode is restarted so it is rebuilt with the current theme. The
            // selected ids are copied first and toggled back in, because ending the old mode can
            // run onDestroyActionMode, which clears the selection.
            if (actionMode != null) {
                val selectedIds = viewModel.state.value.selectedFolderIds.toList()
                actionMode = getAppActivity().startSupportActionMode(actionModeCallback)
                selectedIds.forEach { viewModel.toggleFolderSelection(it) }
            }
            folderAdapter.notifyDataSetChanged()
        }
    }

    fun selectFolder(folderId: Long) {
        viewModel.highlightFolder(folderId)
    }

    fun selectTag(tagId: Long) {
        viewModel.highlightTag(tagId)
    }

    private fun exitEditMode() {
        // If finish() calls back into onDestroyActionMode, that nested call runs this method again
        // with actionMode already null, so it does not finish twice.
        viewModel.clearSelection()
        actionMode?.finish()
        actionMode = null
    }

    /**
     * Returns true only when a FOLDERS section row exists and its sortMode equals the raw manual
     * value; otherwise it returns false.
     */
    private fun hasManualFolderSort(items: List<FolderListItem>): Boolean {
        return items.filterIsInstance<FolderListItem.SectionItem>()
            .firstOrNull { it.section == FolderListItem.Section.FOLDERS }
            ?.sortMode == FolderSortMode.MANUAL.raw
    }

    private fun showAddSheet(section: FolderListItem.Section) {
        // pendingSection is recorded before the sheet is shown so that the sheet's result can be
        // matched to it later.
        val manager = activity?.supportFragmentManager ?: return
        if (section == FolderListItem.Section.FOLDERS) {
            pendingSection = FolderListItem.Section.FOLDERS
            AddBottomSheetFragment.create(AddFlow.FOLDER).showSafely(manager)
        } else {
            pendingSection = FolderListItem.Section.TAGS
            TagEditBottomSheetFragment.newInstanceWithRequestKey(
                requestKey = ADD_TAG_RESULT_KEY,
            ).showSafely(manager)
        }
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.dialog_folder_delete_title)
        builder.setMessage(getString(R.string.dialog_folder_delete_message))
        // The state is captured when the dialog is built, so confirmation acts on the ids and
        // highlighted folder as they were then.
        val value = viewModel.state.value
        val selectedFolderIds = value.selectedFolderIds.toList()
        builder.setPositiveButton(R.string.dialog_positive_button) { dialog, _ ->
            dialog.dismiss()
            this.actionMode?.finish()
            this.actionMode = null
            selectedFolderIds.forEach { folderId ->
                FolderTask.enqueueDeleteFolder(requireContext(), folderId)
                // Deleting the folder that is open closes the drawer.
                if (folderId == value.highlightedFolderId) {
                    callbacks?.closeDrawer()
                }
            }
            val values = ContentValues().apply {
                put("pending_status", -1)
            }
            // After queuing the deletes, each selected folder's provider row also gets
            // pending_status set to -1 in the background.
            FolderDeleteTask(selectedFolderIds, this, values).execute()
        }
        builder.setNegativeButton(R.string.dialog_cancel_button) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun createFolderAdapter(): FolderListAdapter {
        return FolderListAdapter(
            themes,
            folderListener,
        )
    }

    private fun createFolderReorderHelper(): FolderDragController {
        // Finished drags report their order to commitFolderOrder on the view model.
        return FolderDragController(folderAdapter, itemAnimator, viewModel::commitFolderOrder)
    }

    private fun setupRecyclerView() {
        binding.foldersListView.apply {
            adapter = folderAdapter
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = this@DrawerFragment.itemAnimator
        }
        // Needs the adapter and layout manager set first.
        folderReorderHelper.attachToRecyclerView(binding.foldersListView)
    }

    private fun setupListeners() {
        binding.apply {
            drawerIcon.setOnClickListener {
                callbacks?.closeDrawer()
            }
            drawerSettings.setOnClickListener {
                // Settings opens only after the drawer has fully closed, through that listener.
                callbacks?.setDrawerListener(SettingsDrawerListener(this@DrawerFragment))
            }
            foldersListView.applyBottomPaddingInset()
        }
        // Unregistering first keeps a recreated view from registering the same listener twice.
        // false limits it to fragments held directly by parentFragmentManager.
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(sheetLifecycleListener)
        parentFragmentManager.registerFragmentLifecycleCallbacks(sheetLifecycleListener, false)
        parentFragmentManager.setFragmentResultListener(
            ADD_FOLDER_RESULT_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            val name = bundle.getString("result_folder_name") ?: return@setFragmentResultListener
            // The last folder whose name matches, ignoring case, is the scroll target.
            setPendingSection(FolderListItem.Section.FOLDERS) { items ->
                items.indexOfLast { item ->
                    item is FolderListItem.FolderItem && item.folder.name.equals(name, ignoreCase = true)
                }
            }
        }
        parentFragmentManager.setFragmentResultListener(
            ADD_TAG_RESULT_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            if (bundle.getString("result_key") != "result_value_update") {
                return@setFragmentResultListener
            }
            val name = bundle.getString("result_key_name") ?: return@setFragmentResultListener
            setPendingSection(FolderListItem.Section.TAGS) { items ->
                items.indexOfLast { item ->
                    item is FolderListItem.TagItem && item.tag.name.equals(name, ignoreCase = true)
                }
            }
        }
    }

    private val sheetLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks() {

        // A sheet closed without a result clears its pending section. After a result,
        // setPendingSection has already set pendingSection to null, so this check fails and the
        // finder survives for the scroll.
        override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
            val section = when (fragment) {
                is AddBottomSheetFragment -> FolderListItem.Section.FOLDERS
                is TagEditBottomSheetFragment -> FolderListItem.Section.TAGS
                else -> return
            }
            if (pendingSection == section) {
                pendingSection = null
                pendingIndexFinder = null
            }
        }
    }

    private fun setPendingSection(section: FolderListItem.Section, findIndex: (List<FolderListItem>) -> Int) {
        // Results that do not come from a sheet opened by this fragment are dropped.
        if (pendingSection != section) {
            return
        }
        pendingSection = null
        // Asks the view model to reset the section before the new row is looked for.
        viewModel.clearSection(section)
        pendingIndexFinder = findIndex
        scrollPendingIndex()
    }

    private fun scrollPendingIndex() {
        // On no finder or no match yet (index -1) it stays pending, so the next submitList
        // callback retries it.
        val finder = pendingIndexFinder ?: return
        val position = finder(folderAdapter.currentList)
        if (position < 0) {
            return
        }
        binding.foldersListView.scrollToPosition(position)
        pendingIndexFinder = null
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    folderReorderHelper.setDragEnabled(hasManualFolderSort(state.items))
                    // While a drag is committed or its pending order differs from the emitted
                    // list, emissions are skipped. This keeps the dragged order on screen until
                    // the view model's order matches.
                    if (folderReorderHelper.isCommitted()) {
                        return@collect
                    }
                    val pendingItems = folderReorderHelper.getPendingItems()
                    if (pendingItems != null && !FolderListUtils.isFolderOrderValid(state.items, pendingItems)) {
                        return@collect
                    }
                    folderReorderHelper.setPendingItems(null)
                    // Scrolling waits for the diff to be applied so the new row's position exists.
                    folderAdapter.submitList(state.items) {
                        scrollPendingIndex()
                    }
                }
            }
        }
    }

    private fun showFolderSortMenu(item: FolderListItem.SectionItem, anchor: View) {
        val addTitleRes = when (item.section) {
            FolderListItem.Section.FOLDERS -> R.string.dialog_add_folder
            FolderListItem.Section.TAGS -> R.string.drawer_add_tag
        }
        val options = when (item.section) {
            // Each option pairs a mode's raw value, used as its menu item id, with its label.
            FolderListItem.Section.FOLDERS -> FolderSortMode.entries.map { it.raw to it.labelRes }
            FolderListItem.Section.TAGS -> TagSortMode.entries.map { it.raw to it.labelRes }
        }
        val popup = PopupMenu(requireContext(), anchor, Gravity.END)
        (popup.menu as? MenuBuilder)?.apply {
            setGroupDividerEnabled(true)
            setOptionalIconsVisible(true)
        }
        val sortMenu = popup.menu.addSubMenu(1, 101, 0, R.string.action_sort)
        (sortMenu as? MenuBuilder)?.setOptionalIconsVisible(true)
        // mutate() keeps the tint off the shared drawable.
        val radioIcon = getDrawable(R.drawable.ic_checkmark)?.mutate()
        radioIcon?.let { tintDrawable(it, themes.getIconColor()) }
        options.forEachIndexed { index, mode ->
            val menuItem = sortMenu.add(0, mode.first, index, mode.second)
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
            // Only the current sort mode gets the checkmark.
            if (mode.first == item.sortMode) {
                menuItem.icon = radioIcon
            }
        }
        popup.menu.add(2, 100, 1, addTitleRes)
        popup.setOnMenuItemClickListener { menuItem ->
            if (menuItem.hasSubMenu()) {
                // Returning false for the submenu header lets it open the sort submenu.
                return@setOnMenuItemClickListener false
            }
            if (menuItem.itemId == 100) {
                showAddSheet(item.section)
                return@setOnMenuItemClickListener true
            }
            when (item.section) {
                FolderListItem.Section.FOLDERS -> {
                    // An id matching no mode leaves the click unhandled.
                    val mode = FolderSortMode.entries.firstOrNull { it.raw == menuItem.itemId }
                        ?: return@setOnMenuItemClickListener false
                    viewModel.setFolderSortMode(mode)
                }
                FolderListItem.Section.TAGS -> {
                    val mode = TagSortMode.entries.firstOrNull { it.raw == menuItem.itemId }
                        ?: return@setOnMenuItemClickListener false
                    viewModel.setTagSortMode(mode)
                }
            }
            return@setOnMenuItemClickListener true
        }
        // Shown on the anchor's next message loop pass instead of immediately.
        anchor.post { popup.show() }
    }

    private fun showConnectionError(msg: String) {
        AlertDialog.Builder(activity)
            .setTitle("Connection Error")
            .setMessage(msg)
            .setPositiveButton("Ok", null)
            .create()
            .show()
    }
}
