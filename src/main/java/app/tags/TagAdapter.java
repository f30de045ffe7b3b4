/*
 * Shows a list of Tag items in a RecyclerView. ListAdapter diffs each submitted list with
 * TagDiffCallback. onCreateViewHolder inflates a themed TagViewHolder through its Factory.
 * onBindViewHolder binds the Tag at that position together with the click listener. The listener
 * and theme resources are set once at construction and reused for every row.
 */
package app.tags;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.theme2.ThemeResources;

import com.cytaren.android.api.model.Tag;

import kotlin.jvm.internal.Intrinsics;

public final class TagAdapter extends ListAdapter {
    private final TagClickListener clickListener;
    private final ThemeResources themes;

    public TagAdapter(TagClickListener onTagRowClickListener, ThemeResources themes) {
        super(new TagDiffCallback());
        Intrinsics.checkNotNullParameter(onTagRowClickListener, "onTagRowClickListener");
        Intrinsics.checkNotNullParameter(themes, "themes");
        this.clickListener = onTagRowClickListener;
        this.themes = themes;
    }

    public void bindTagHolder(TagViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object itemData = getItem(position);
        Intrinsics.checkNotNullExpressionValue(itemData, "getItem(...)");
        holder.bind((Tag) itemData, clickListener);
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return TagViewHolder.Companion.create(parent, themes);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TagViewHolder instances.
        bindTagHolder((TagViewHolder) holder, position);
    }
}
