/*
 * Lets the user edit tags for one bookmark, for several bookmarks, or for a tag list handed over
 * for sharing. The launch helpers put the chosen mode into the intent extra, and onCreate reads it
 * back, finishing at once if it is absent. Typing, tapping a suggestion, removing a chip and
 * pressing done or back are all passed to the view model. Its LiveData streams then update the
 * selected-tag group, the suggestion list, the input error, the create-tag row and the closing of
 * the screen. The entry is read again from the intent each time it is needed instead of being kept
 * in a field.
 */
package com.cytaren.android.fragment.norbelor

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.cytaren.android.R
import com.cytaren.android.ThemedActivity
import com.cytaren.android.api.model.Tag
import com.cytaren.android.fragment.BaseFragment
import com.cytaren.android.widget.TagsGroupView
import app.livedata.NavigationEvent as NavigationAction
import app.support.ActivityHelper
import app.support.createRippleDrawable
import app.tags.TagAdapter
import app.tags.TagClickListener as TagSelectListener
import app.theme2.applyTextInputEditTextColors
import app.theme2.applyTextInputLayoutAlt
import app.theme2.tintImage

class BookmarkEditTagActivity: HiltBookmarkEditTagFragment() {

    companion object {
        /**
         * Extra key shared by all three launchers and readEntryExtra; the stored value must be a
         * parcelable BookmarkEditTagEntry.
         */
        private const val KEY_ENTRY = "key_entry"

        fun launchForBookmark(
            activity: ThemedActivity,
            bookmarkId: Long
        ) {
            val intent = Intent(
                activity,
                BookmarkEditTagActivity::class.java
            )
            intent.putExtra(KEY_ENTRY, BookmarkEditTagEntry.Bookmark(bookmarkId))
            // Unlike the other two launchers, this one requests no result, so the caller gets
            // nothing back through onActivityResult.
            activity.startActivityAnimated(intent)
        }

        @JvmStatic
        fun launchForBookmarks(
            fragment: BaseFragment,
            bookmarkIds: List<Long>
        ) {
            val intent = Intent(
                fragment.requireContext(),
                BookmarkEditTagActivity::class.java
            )
            intent.putExtra(
                KEY_ENTRY,
                BookmarkEditTagEntry.MultiBookmarks(
                    bookmarkIds.toList()
                )
            )
            // Request code 5 identifies this launch when the result comes back to the fragment; no
            // options bundle is passed.
            fragment.startActivityForResultWithTransition(
                intent,
                5,
                null
            )
        }

        fun launchForShare(fragment: Fragment, tags: List<Tag>) {
            val intent = Intent(
                fragment.requireContext(),
                BookmarkEditTagActivity::class.java
            )
            intent.putExtra(
                KEY_ENTRY,
                BookmarkEditTagEntry.LormeTec(tags)
            )
            // Started with a plain startActivityForResult and no transition; request code 9845
            // lets the fragment tell this result apart.
            fragment.startActivityForResult(
                intent,
                9845
            )
        }
    }

    private lateinit var inputTagLayout: TextInputLayout
    private lateinit var inputTagEditText: TextInputEditText
    private lateinit var availableTagsRecyclerView: RecyclerView
    private lateinit var bookmarkTagsGroupView: TagsGroupView
    private lateinit var addTagTextView: TextView
    private lateinit var addTagViewGroup: View
    /**
     * viewModels() scopes the view model to this screen, so it survives configuration changes
     * while the views are rebuilt.
     */
    private val viewModel: BookmarkEditTagViewModel by viewModels()

    private val tagRemoveListener = TagsGroupView.TagClickListener { tag ->
        onTagRemoved(tag)
    }

    private val tagSelectListener = TagSelectListener { tag ->
        onTagSelected(tag)
    }

    /**
     * Built on first access, which is normally the adapter assignment in bindViews.
     */
    private val tagAdapter by lazy {
        createTagAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags_edit)

        // With no entry there is nothing to load or save, so the screen closes before any toolbar
        // or view setup runs.
        val entry = readEntryExtra() ?: run {
            finish()
            return
        }

        setupToolbar()
        bindViews()
        observeViewModel()
        applyThemeVariant()
        // Loading starts last, after the observers are registered, so the emitted tag lists reach
        // the group and the adapter.
        viewModel.loadEntryTags(entry)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tags_edit, menu)
        tintMenuIcons(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
                R.id.action_done -> {
                    ActivityHelper.hideKeyboard(this)
                    // The screen does not finish here; it stays open until handleNavigation
                    // receives an event from eventsView.
                    readEntryExtra()?.let { viewModel.saveTags(it) }
                }
            }
        // Returns true for every item, handled or not, so no item reaches the superclass handler.
        return true
    }

    private fun observeViewModel() {
        viewModel.selectedTagsView.observe(this) { updateTagGroup(it) }
        viewModel.suggestedTagsView.observe(this) { updateAdapterTags(it) }
        viewModel.errorMessageView.observe(this) { showInputError(it) }
        viewModel.tagAddedView.observe(this) { resetAddTagRow(it) }
        viewModel.eventsView.observe(this) { onNavigationEvent(it) }
    }

    private fun updateTagGroup(tags: List<Tag>) {
        bookmarkTagsGroupView.setTags(tags, tagRemoveListener)
    }

    private fun updateAdapterTags(tags: List<Tag>) {
        tagAdapter.submitList(tags)
    }

    private fun showInputError(error: Int?) {
        // A null value clears the error; any other value is treated as a string resource id.
        inputTagLayout.error = error?.let { getString(it) }
    }

    private fun resetAddTagRow(reset: Boolean) {
        // Only true resets the row; false leaves the typed text and the row as they are.
        if (reset) {
            addTagViewGroup.visibility = View.GONE
            inputTagEditText.text?.clear()
            ActivityHelper.hideKeyboard(this)
        }
    }

    private fun onNavigationEvent(action: NorbeLorEvent) {
        handleNavigation(action)
    }

    private fun setupToolbar() {
        setTitleText(getString(R.string.edit_tags))
        setNavIcon(R.drawable.ic_back)
        setNavClickListener { onNavigationClicked(it) }
    }

    private fun onNavigationClicked(view: View) {
        ActivityHelper.hideKeyboard(this)
        // Back goes through the view model with the entry instead of finishing directly, so
        // closing also arrives as a navigation event.
        readEntryExtra()?.let { viewModel.finishWithEntry(it) }
    }

    private fun bindViews() {
        inputTagLayout = findViewById(R.id.input_tag_text_input_layout)
        inputTagEditText = findViewById(R.id.input_tag_edit_text)
        bookmarkTagsGroupView = findViewById(R.id.bookmark_tags_group)
        availableTagsRecyclerView = findViewById(R.id.available_tags)
        addTagViewGroup = findViewById(R.id.add_tag_row)

        // EDIT mode chips get their remove listener later, each time updateTagGroup sets the tags.
        bookmarkTagsGroupView.setup(TagsGroupView.Type.EDIT, themes)

        availableTagsRecyclerView.layoutManager = LinearLayoutManager(
            availableTagsRecyclerView.context
        )
        availableTagsRecyclerView.adapter = tagAdapter

        // Stays hidden until the text watcher sees non-blank text that matches no known tag.
        addTagViewGroup.visibility = View.GONE
        addTagViewGroup.background = createRippleDrawable(
            addTagViewGroup.context,
            0,
            themes.getBorderColor()
        )
        addTagViewGroup.findViewById<ImageView>(R.id.tag_icon).tintImage(themes)
        addTagTextView = addTagViewGroup.findViewById(R.id.tag_name)
        addTagTextView.setTextColor(themes.getTextColor())
        addTagTextView.setTypeface(null, Typeface.BOLD)
        // The label starts with an empty name and is refilled with the typed text on every change.
        addTagTextView.text = getString(R.string.create_tag, "")
        // The row reuses a tag-item layout, so the count and arrow parts are hidden.
        addTagViewGroup.findViewById<View>(R.id.tag_count).visibility = View.GONE
        addTagViewGroup.findViewById<View>(R.id.tag_arrow).visibility = View.GONE
        addTagViewGroup.setOnClickListener { onAddTagClicked(it) }

        inputTagLayout.applyTextInputLayoutAlt(themes)
        inputTagEditText.applyTextInputEditTextColors(themes)
        inputTagEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val raw = s?.toString().orEmpty()
                // Every edit, including clearing the field, updates the suggestion filter.
                viewModel.setFilterQuery(raw)

                // Example: typing "Work" while a selected or suggested tag is named "work" hides
                // the row, because names are compared ignoring case.
                val shouldHideAddRow = isDuplicateTag(s?.toString())

                addTagViewGroup.visibility = if (shouldHideAddRow) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                // The label uses the raw editable, so leading and trailing spaces show as typed.
                addTagTextView.text = getString(R.string.create_tag, s ?: "")
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int,
                count: Int
            ) {
            }
        })
        inputTagEditText.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }
    }

    private fun onAddTagClicked(view: View) {
        submitNewTag()
    }

    private fun onEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the Done action is consumed; returning false for other actions leaves them to
        // default editor handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitNewTag()
            true
        } else {
            false
        }
    }

    private fun readEntryExtra(): BookmarkEditTagEntry? {
        return intent.getParcelableExtra(KEY_ENTRY)
    }

    private fun submitNewTag() {
        // The raw field text is sent unchanged; the field is cleared only when tagAddedView later
        // emits true.
        viewModel.addTagFromQuery(inputTagEditText.text.toString())
        // Hidden right away, so a second tap cannot submit the same text before the view model
        // replies.
        addTagViewGroup.isVisible = false
    }

    private fun onTagSelected(tag: Tag) {
        viewModel.addSelectedTag(tag)
    }

    private fun onTagRemoved(tag: Tag) {
        viewModel.removeSelectedTag(tag)
    }

    private fun handleNavigation(action: NavigationAction) {
        // Any other event type is ignored and the screen stays open.
        if (action is NorbeLorEvent.Close) {
            finish()
        } else if (action is NorbeLorEvent.SetResultAndClose) {
            ActivityHelper.finishWithResult(this, action.bundle)
        }
    }

    // Blank input counts as taken too, so the create row stays hidden.
    private fun isDuplicateTag(input: String?): Boolean {
        if (input == null || input.isBlank()) return true

        // The comparison with true turns a LiveData that has not emitted yet (null) into false, so
        // an empty state counts as no match.
        val inBookmark =
            viewModel.selectedTagsView.value?.any { it.name.equals(input, ignoreCase = true) } == true

        val inAvailable =
            viewModel.suggestedTagsView.value?.any { it.name.equals(input, ignoreCase = true) } ==
                    true

        return inBookmark || inAvailable
    }

    private fun createTagAdapter(): TagAdapter {
        // Uses the same select listener for every row, so tapping a suggestion adds that tag to
        // the selection.
        return TagAdapter(tagSelectListener, themes)
    }
}
