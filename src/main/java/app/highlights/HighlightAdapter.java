/*
 * Supplies Highlight items to a RecyclerView. ListAdapter diffs each submitted list with
 * HighlightDiffCallback, and onCreateViewHolder builds every row through
 * HighlightViewHolder.factory using the shared theme and font settings. Binding then gives the row
 * its item, its position metadata and the click callback. The adapter keeps no per-row state;
 * everything a row shows comes from the current list at bind time.
 */
package app.highlights;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.util.fonts.FontSelector;

import app.theme.ThemeSettings;
import app.ui.AdapterExtensionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class HighlightAdapter extends ListAdapter {
    private final ThemeSettings themes;
    private final FontSelector fonts;
    /**
     * Called with the Highlight of the row that was tapped. The same instance is passed to every
     * row on every bind.
     */
    private final Function1 onItemClick;

    public HighlightAdapter(ThemeSettings themes, FontSelector fonts, Function1 onClickListener) {
        super(new HighlightDiffCallback());
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        this.themes = themes;
        this.fonts = fonts;
        this.onItemClick = onClickListener;
    }

    /**
     * getItem reads the adapter's current list at this position. listMetadata describes where the
     * position sits in that list, and the holder uses its isLast flag to hide the last divider.
     */
    public void bindViewHolder(HighlightViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = this.getItem(position);
        Intrinsics.checkNotNullExpressionValue(object, "getItem(...)");
        holder.bind((Highlight) object, AdapterExtensionsKt.listMetadata(this, position), this.onItemClick);
    }

    @Override
    public HighlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every holder made here shares this adapter's single ThemeSettings and FontSelector, so a
        // change in them reaches rows as they are created or rebound.
        HighlightViewHolder highlightViewHolder = HighlightViewHolder.factory.create(parent, this.themes, this.fonts);
        return highlightViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates HighlightViewHolder.
        bindViewHolder((HighlightViewHolder) holder, position);
    }
}
