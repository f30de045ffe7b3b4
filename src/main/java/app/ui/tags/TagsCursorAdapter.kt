/*
 * Binds tag rows from a database cursor into a list. newView inflates a row and attaches a TagRow
 * holder to the view's tag. bindView converts the cursor's current row into a Tag and fills that
 * holder. It then applies theme colours and installs a click handler that reports the Tag to the
 * supplied TagClickListener.
 */
package app.ui.tags

import android.content.Context
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cursoradapter.widget.CursorAdapter
import app.theme.ThemeSettings
import app.theme.tintImageDefault
import app.tags.TagClickListener
import com.cytaren.android.R
import com.cytaren.android.api.model.Tag
import com.cytaren.android.provider.TagProvider

class TagsCursorAdapter(
    context: Context,
    private val themes: ThemeSettings,
    private val onTagRowClickListener: TagClickListener
) : CursorAdapter(context, null, true) {

    override fun bindView(row: View, context: Context, cursor: Cursor) {
        val tag = TagProvider.tagFromCursor(cursor)
        // The cast relies on newView having stored a TagRow in this view's tag.
        val tagRow = row.tag as TagRow
        tagRow.tag = tag
        tagRow.nameView.text = tag.name
        // Counts of zero or below show an empty label; a count of 3 shows "3".
        tagRow.countView.text = if (tag.count > 0) tag.count.toString() else ""

        tagRow.applyTheme()
        // Set on every bind because rows are recycled, so the lambda captures the tag for this
        // cursor position.
        row.setOnClickListener { view -> notifyTagClicked(tag, view) }
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val v = TagRow.inflateRow(parent)
        // The holder is created once per inflated view, so the findViewById lookups in TagRow run
        // only then.
        v.tag = TagRow(v, themes)
        return v
    }

    private fun notifyTagClicked(tag: Tag, view: View) {
        onTagRowClickListener.onTagClick(tag)
    }

    class TagRow(private val row: View, private val themes: ThemeSettings) {
        lateinit var tag: Tag
        val nameView: TextView = row.findViewById(R.id.tag_name)
        val countView: TextView = row.findViewById(R.id.tag_count)
        private val arrowView: ImageView = row.findViewById(R.id.tag_arrow)
        private val iconView: ImageView = row.findViewById(R.id.tag_icon)
        private val dividerView: View = row.findViewById(R.id.divider)
        /**
         * Starts at -1, so the first applyTheme call tints unless getDefaultThemeId returns -1.
         */
        private var appliedThemeKey: Int = -1

        fun applyTheme() {
            // Re-tint only when the theme changed since the last time it was applied.
            if (appliedThemeKey != themes.getDefaultThemeId()) {
                row.setBackgroundColor(themes.getBackgroundColor())
                iconView.tintImageDefault(themes)

                nameView.setTextColor(themes.getArticleTitleColor())
                countView.setTextColor(themes.getSecondaryTextColor())
                // The filter is applied to the drawable the ImageView already holds, which is then
                // set back on the view.
                val arrowDrawable = arrowView.drawable
                arrowDrawable.setColorFilter(
                    PorterDuffColorFilter(
                        themes.getSecondaryTextColor(),
                        PorterDuff.Mode.SRC_ATOP
                    )
                )
                arrowView.setImageDrawable(arrowDrawable)
                dividerView.setBackgroundColor(themes.getDividerColor())

                // Records the applied theme id, so binds under the same theme skip all of the
                // tinting above.
                appliedThemeKey = themes.getDefaultThemeId()
            }
        }

        companion object {
            /**
             * The row is inflated with attachToRoot false, because the list adds the returned view
             * itself.
             */
            fun inflateRow(parentView: ViewGroup): View =
                LayoutInflater.from(parentView.context)
                    .inflate(R.layout.row_tag, parentView, false)
        }

    }
}
