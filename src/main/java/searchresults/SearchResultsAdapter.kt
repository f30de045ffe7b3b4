/*
 * ListAdapter runs DiffCallback off the main thread when a new list is submitted. It matches rows
 * by bookmark id and redraws a row when its whole SearchResult differs. Each view holder keeps the
 * BookmarkRow made when its view was inflated, so binding only pushes new data and listeners into
 * that row.
 */
package searchresults

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.SearchResult
import app.theme2.ThemeResources
import com.cytaren.android.R
import com.cytaren.android.adapter.BookmarkRow
import com.cytaren.android.util.fonts.FontManager
import com.cytaren.android.widget.TagsGroupView

/**
 * Search results as article rows (row_article, bound by BookmarkRow with the search
 * customization); a tap on a row goes to the click listener, taps on its notes and tag chips to
 * theirs.
 */
class SearchResultsAdapter(
    private val themes: ThemeResources,
    private val fonts: FontManager,
    private val clickListener: SearchBookmarkClickListener,
    private val notesClickListener: TagsGroupView.NotesClickListener,
    private val tagClickListener: TagsGroupView.TagClickListener,
    private val imageLoadFailureListener: BookmarkRow.ImageLoadFailureListener,
) : ListAdapter<SearchResult, SearchResultsAdapter.ResultViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_article, parent, false)
        return ResultViewHolder(BookmarkRow(view, fonts, themes), view)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val result = getItem(position)
        holder.row.bind(
            result.bookmark,
            BookmarkRow.Customization.searchDefault,
            notesClickListener,
            tagClickListener,
            imageLoadFailureListener,
        )
        // The click listener is set on every bind rather than at creation because it captures this
        // position's result; a recycled row would otherwise report the item it showed before.
        holder.itemView.setOnClickListener { clickListener.onSearchBookmarkClick(result) }
    }

    class ResultViewHolder(val row: BookmarkRow, view: android.view.View) : RecyclerView.ViewHolder(view)

    private object DiffCallback : DiffUtil.ItemCallback<SearchResult>() {
        /**
         * The same bookmark id means the same row, so a changed title or tag list for that
         * bookmark shows as an update rather than a removal plus an insert.
         */
        override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult) =
            oldItem.bookmark.bookmarkId == newItem.bookmark.bookmarkId

        override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult) =
            oldItem == newItem
    }
}
