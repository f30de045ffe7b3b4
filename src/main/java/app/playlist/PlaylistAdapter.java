/*
 * RecyclerView adapter that owns a mutable list of PlaylistBookmark rows. submitList snapshots the
 * old and new lists into the shared PlaylistDiffCallback, computes a DiffUtil result, replaces the
 * list and dispatches the changes. moveItem reorders the list in place for drags. View holders
 * come from PlaylistViewHolder.Factory with the theme and font resources and are bound with the
 * item listener.
 */
package app.playlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.android.util.fonts.FontManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.theme2.ThemeResources;

import playlist.PlaylistItemListener;
import playlist.adapter.PlaylistViewHolder;

public final class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * Built with the live items list as the old list and an empty new list; submitList replaces
     * both before each diff.
     */
    private final PlaylistDiffCallback diffState;
    private final ThemeResources themes;
    private final FontManager fonts;
    private final PlaylistItemListener listener;

    public PlaylistDiffCallback getDiffState() {
        return diffState;
    }

    /**
     * The adapter's only data; getItemCount, binding and moveItem all read or change it.
     */
    private final List<PlaylistBookmark> items = new ArrayList<>();

    public PlaylistAdapter(
            ThemeResources themes,
            FontManager fonts,
            PlaylistItemListener onPlaylistItemClickListener
    ) {
        this.themes = themes;
        this.fonts = fonts;
        this.listener = onPlaylistItemClickListener;

        diffState = new PlaylistDiffCallback(items, CollectionsKt.emptyList());
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition is applied after the removal: [A, B, C] with moveItem(0, 2) removes A to give
        // [B, C] and inserts it at 2 to give [B, C, A], which matches notifyItemMoved(0, 2).
        PlaylistBookmark item = items.remove(fromPosition);
        items.add(toPosition, item);

        notifyItemMoved(fromPosition, toPosition);
    }

    public void bindItem(PlaylistViewHolder holder, int position) {
        holder.bind(items.get(position), this.listener);
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PlaylistViewHolder.Factory.create(parent, themes, fonts);
    }

    public void submitList(List<PlaylistBookmark> updatedList) {
        // The old list is a snapshot because items is cleared below, before the diff result is
        // dispatched.
        getDiffState().setOldItems(CollectionsKt.toList(items));
        getDiffState().setNewItems(CollectionsKt.toList(updatedList));

        // The diff is computed before items changes; the list is then replaced and the updates
        // dispatched, so rebinds read the new contents.
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(
                        getDiffState()
                );

        items.clear();
        // Copying keeps the adapter's rows apart from the caller's list.
        items.addAll(CollectionsKt.toList(updatedList));

        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder instances.
        this.bindItem((PlaylistViewHolder) holder, position);
    }
}
