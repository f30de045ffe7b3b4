/*
 * Fills a Material ChipGroup with an optional notes chip followed by one chip per tag, each wired
 * to a caller-supplied click listener and coloured from the theme resources. setup must run first,
 * because both chip theming methods read the lateinit type and themes. setTags then rebuilds every
 * child from scratch and hides the group when nothing was added.
 */
package com.cytaren.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import app.theme2.ThemeResources
import app.view.TagChipView
import com.google.android.material.chip.ChipGroup
import com.cytaren.android.R
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Tag

class TagsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChipGroup(context, attrs, defStyleAttr) {

    /**
     * Chooses how tag chips look: ROW and PLAYLIST hide the close icon, and EDIT shows it.
     */
    enum class Type {
        ROW,
        PLAYLIST,
        EDIT
    }

    private lateinit var type: Type
    private lateinit var themes: ThemeResources

    interface NotesClickListener {
        fun onNotesClicked(bookmark: Bookmark)
    }

    fun interface TagClickListener {
        fun onTagClicked(tag: Tag)
    }

    /**
     * Call this before setTags: type and themes are lateinit, and the theme setters read them
     * whenever a chip is added.
     */
    fun setup(type: Type, themes: ThemeResources) {
        this.type = type
        this.themes = themes
        this.chipSpacingVertical = 0
        this.chipSpacingHorizontal = 0
    }

    /**
     * Each call discards the earlier chips, so repeated calls never accumulate. The notes chip is
     * inserted at index 0, so it stays ahead of the tags.
     */
    fun setTags(bookmark: Bookmark?, notesCount: Int, tags: List<Tag>?, noteClick: NotesClickListener?, tagClick: TagClickListener?) {
        removeAllViews()

        addNotesChip(bookmark, notesCount, noteClick)
        addTagChips(tags, tagClick)

        // With no bookmark or zero notes, and a null or empty tag list, no child exists, so GONE
        // removes the group from layout instead of leaving empty space.
        val hasTags = childCount > 0
        visibility = if (hasTags) View.VISIBLE else View.GONE
    }

    fun setTags(tags: List<Tag>, tagClick: TagClickListener?) {
        setTags(null, 0, tags, null, tagClick)
    }

    private fun addNotesChip(bookmark: Bookmark?, notesCount: Int, noteClick: NotesClickListener?) {
        if (bookmark != null && notesCount != 0) {
            val notesChip = TagChipView(context)
            // Exactly one note picks the singular string; any other non-zero count, including a
            // negative one, uses the plural form.
            if (notesCount == 1) {
                notesChip.chip.text = notesChip.context.getString(R.string.single_highlight_count, notesCount)
            } else {
                notesChip.chip.text = notesChip.context.getString(R.string.highlights_count, notesCount)
            }
            // A null listener makes the click a no-op rather than failing.
            notesChip.setOnClickListener { noteClick?.onNotesClicked(bookmark) }
            setNoteChipTheme(notesChip)
            addView(notesChip, 0)
        }
    }

    private fun addTagChips(tags: List<Tag>?, tagClick: TagClickListener?) {
        tags?.forEach { tag ->
            val tagChip = TagChipView(context)
            tagChip.chip.text = tag.name
            tagChip.setOnClickListener { tagClick?.onTagClicked(tag) }
            setTagChipTheme(tagChip)
            addView(tagChip)
        }
    }

    private fun setNoteChipTheme(tagChipView: TagChipView) {
        tagChipView.chip.chipBackgroundColor = ColorStateList.valueOf(themes.getHighlightColor())
        tagChipView.chip.setTextColor(themes.getRippleColor())
    }

    private fun setTagChipTheme(tagChipView: TagChipView) {
        tagChipView.chip.chipBackgroundColor = ColorStateList.valueOf(themes.getPrimaryColor())
        tagChipView.chip.setTextColor(themes.getRippleColor())
        tagChipView.chip.closeIconTint = ColorStateList.valueOf(themes.getIconColor())
        when(type) {
            Type.ROW -> tagChipView.chip.isCloseIconVisible = false
            Type.PLAYLIST -> tagChipView.chip.isCloseIconVisible = false
            // EDIT replaces the icon tint set just above with the ripple colour before showing the
            // close icon.
            Type.EDIT -> {
                tagChipView.chip.closeIconTint = themes.getRippleColor()
                tagChipView.chip.isCloseIconVisible = true
            }
        }
    }
}
