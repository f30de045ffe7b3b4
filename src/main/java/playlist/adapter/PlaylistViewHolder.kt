/*
 * Holds one playlist row. create inflates the item layout and stores a BookmarkRow in the root
 * view's tag, and bind later reads that tag to fill the row from a PlaylistBookmark.
 */
package playlist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.PlaylistItemBinding
import com.cytaren.android.adapter.BookmarkRow
import com.cytaren.android.util.fonts.FontManager
import app.playlist.PlaylistBookmark
import app.theme2.ThemeResources
import playlist.PlaylistItemListener

class PlaylistViewHolder(private val binding: PlaylistItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Binds the bookmark and its playback progress to the row and forwards clicks on the row
     * to [onPlaylistItemClickListener].
     */
    fun bind(model: PlaylistBookmark, onPlaylistItemClickListener: PlaylistItemListener) {
        // Relies on the tag set in create; a holder built around a root without a BookmarkRow tag
        // fails this cast.
        val row = binding.root.getTag() as BookmarkRow
        row.bind(model.bookmark, BookmarkRow.Customization.playlistDefault, null, null, null)
        // With null progress the row shows no loading state and 0 percent. Otherwise the fraction
        // becomes a clamped percentage: for example, 0.456 gives 45, and 1.2 gives 120, clamped to
        // 100.
        val f = if (model.progress != null) model.progress.preciseProgress else 0.0f
        row.updateLoadingState(
            model.progress != null,
            (f * 100).toInt().coerceIn(0, 100)
        )
        binding.root.setOnClickListener { v: View? ->
            onPlaylistItemClickListener.onBookmarkClicked(model.bookmark)
        }
    }

    companion object Factory {
        fun create(
            parentView: ViewGroup, themes: ThemeResources,
            fonts: FontManager
        ): PlaylistViewHolder {
            val binding = PlaylistItemBinding.inflate(
                LayoutInflater.from(parentView.getContext()),
                parentView,
                false
            )
            val v = binding.root
            v.setTag(BookmarkRow(v, fonts, themes))
            return PlaylistViewHolder(binding)
        }
    }
}
