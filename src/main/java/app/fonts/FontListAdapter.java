package app.fonts;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.model.FontEntry;
import app.theme.ThemeSettings;
import app.ui.AdapterExtensionsKt;

import zd.j_2;

/**
 * Changes to submitted lists are diffed with FontDiffCallback, passed to the superclass.
 */
public final class FontListAdapter extends ListAdapter {
    private final FontClickListener listener;
    private final ThemeSettings themes;

    public FontListAdapter(ThemeSettings themes, FontClickListener onFontClickListener) {
        super(new FontDiffCallback());
        j_2.e(themes, "themes");
        j_2.e(onFontClickListener, "onFontClickListener");
        this.themes = themes;
        this.listener = onFontClickListener;
    }

    public void bindItem(FontViewHolder holder, int position) {
        j_2.e(holder, "holder");
        Object item = getItem(position);
        j_2.d(item, "getItem(...)");
        holder.bind((FontEntry) item, this.listener, AdapterExtensionsKt.listMetadata(this, position));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        j_2.e(parent, "parent");
        // All rows share one view type, so viewType is not consulted.
        return FontViewHolder.Companion.create(parent, this.themes);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FontViewHolder.
        bindItem((FontViewHolder) holder, position);
    }
}
