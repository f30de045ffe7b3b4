/*
 * Binds tag rows from a cursor to list rows, keeping each row's view lookups in a TagRow stored on
 * the row's tag. newView inflates a row and attaches its TagRow. bindView then reads a Tag from
 * the cursor, fills in the name and count, refreshes the theme colors and points the click at the
 * listener. TagRow remembers the theme id it last applied, so recycled rows are recolored only
 * after the selected theme changes.
 */
package app.tags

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
import app.support.createRippleDrawable
import app.theme2.ThemeResources
import app.theme2.tintImage
import com.cytaren.android.R
import com.cytaren.android.api.model.Tag
import com.cytaren.android.provider.TagProvider

/**
 * Starts with no cursor and with auto-requery on, so rows appear only once a cursor is swapped in.
 */
class TagsCursorAdapter(
    context: Context,
    private val themes: ThemeResources,
    private val onTagRowClickListener: TagClickListener
) : CursorAdapter(context, null, true) {

    class TagRow(private val row: View, private val themes: ThemeResources) {

        val nameView: TextView = row.findViewById(R.id.tag_name)
        val countView: TextView = row.findViewById(R.id.tag_count)
        private val arrowView: ImageView = row.findViewById(R.id.tag_arrow)
        private val iconView: ImageView = row.findViewById(R.id.tag_icon)

        lateinit var tag: Tag
        /**
         * Starting at -1 makes the first bindTheme call recolor the row, unless selectedThemeId is
         * itself -1.
         */
        private var themeVersion: Int = -1

        // Re-applies the theme colors only when the selected theme has changed.
        fun bindTheme() {
            if (themeVersion == themes.selectedThemeId) return

            row.background = createRippleDrawable(row.context, 0, themes.getCheckedColor())
            iconView.tintImage(themes)

            nameView.setTextColor(themes.primaryTextColor())
            countView.setTextColor(themes.getSecondaryTextColor())

            val arrow = arrowView.drawable
            // The filter is set on the drawable the view already holds, and that drawable is then
            // set back on the view.
            arrow.colorFilter = PorterDuffColorFilter(themes.getSecondaryTextColor(), PorterDuff.Mode.SRC_ATOP)
            arrowView.setImageDrawable(arrow)

            themeVersion = themes.selectedThemeId
        }

        companion object TagRowFactory {
            fun inflateRow(parentView: ViewGroup): View {
                // Passing false for attachToRoot lets the parent supply layout params while the
                // list attaches the row itself.
                return LayoutInflater.from(parentView.context)
                        .inflate(R.layout.row_tag, parentView, false)
            }
        }
    }

    private fun onRowClick(tag: Tag, view: View) {
        onTagRowClickListener.onTagClick(tag)
    }

    override fun bindView(row: View, context: Context, cursor: Cursor) {
        val tag = TagProvider.tagFromCursor(cursor)
        // This cast relies on newView having stored a TagRow on every row this adapter creates.
        val tagRow = row.tag as TagRow

        tagRow.tag = tag
        tagRow.nameView.text = tag.name
        // A count of 0 or below shows empty text; for example 0 gives "" and 5 gives "5".
        tagRow.countView.text = if (tag.count > 0) tag.count.toString() else ""
        tagRow.bindTheme()

        // The listener is replaced on each bind, so a recycled row reports the tag it shows now.
        row.setOnClickListener { onRowClick(tag, it) }
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
        val view = TagRow.inflateRow(parent)
        view.tag = TagRow(view, themes)
        return view
    }
}
