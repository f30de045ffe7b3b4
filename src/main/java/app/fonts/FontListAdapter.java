/*
 * Feeds FontEntry items to a RecyclerView font list and diffs each submitted list with
 * FontDiffCallback. Every new row holder gets the shared theme settings. Every bind passes the
 * row's entry, the click listener and per-position list metadata to the holder.
 */
package app.fonts;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.model.FontEntry;
import app.theme.ThemeSettings;
import app.ui.AdapterExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class FontListAdapter extends ListAdapter {
    private final FontClickListener listener;
    private final ThemeSettings themes;

    public FontListAdapter(ThemeSettings themes, FontClickListener onFontClickListener) {
        // The diff callback has to reach the superclass constructor, and that call must come
        // first, so it runs before the null checks below.
        super(new FontDiffCallback());
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(onFontClickListener, "onFontClickListener");
        this.themes = themes;
        this.listener = onFontClickListener;
    }

    public void bindItem(FontViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads from the list last submitted to the adapter, so position must lie within
        // that list.
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        holder.bind((FontEntry) item, this.listener, AdapterExtensionsKt.listMetadata(this, position));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return FontViewHolder.Companion.create(parent, this.themes);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FontViewHolder.
        bindItem((FontViewHolder) holder, position);
    }
}
