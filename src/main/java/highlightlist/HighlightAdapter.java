/*
 * Supplies a RecyclerView with a flat list of article header rows and highlight rows. ListAdapter
 * compares submitted lists with ListItemDiffCallback. getItemViewType maps each item to view type
 * 0 or 1, onCreateViewHolder builds the holder for that type, and onBindViewHolder fills it with
 * the item. Every holder receives the same theme and font objects when it is created. On each
 * bind, every row gets the shared HighlightListener, and highlight rows also get the list that the
 * ink provider returns for their Highlight.
 */
package highlightlist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.android.util.fonts.FontManager;

import function.InkProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.theme2.ThemeResources;

public final class HighlightAdapter extends ListAdapter<HighlightListItem, RecyclerView.ViewHolder> {

    /**
     * An empty companion that has no members other than its constructors.
     */
    public static final Companion Companion = new Companion(null);
    private final ThemeResources themes;
    private final FontManager fonts;
    /**
     * One listener is shared by all rows. It is handed to each bind call and is not given to
     * holders when they are created.
     */
    private final HighlightListener onItemClickListener;
    /**
     * Called with a row's Highlight each time a highlight row binds. The result is cast to List
     * and passed on to the holder.
     */
    private final InkProvider inkProvider;

    public HighlightAdapter(ThemeResources themes, FontManager fonts, HighlightListener onClickListener, InkProvider inkFor) {
        super(new ListItemDiffCallback());
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        Intrinsics.checkNotNullParameter(inkFor, "inkFor");
        this.themes = themes;
        this.fonts = fonts;
        this.onItemClickListener = onClickListener;
        this.inkProvider = inkFor;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Only highlight holders get clearInkPreview before their view goes back to the pool.
        // Bookmark holders go straight to super.
        if (holder instanceof HighlightViewHolder) {
            ((HighlightViewHolder) holder).clearInkPreview();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Type 0 is a bookmark row and type 1 is a highlight row. These numbers must match the cases
     * in onCreateViewHolder, whose default throws for any other value. An item of any other kind
     * throws here.
     */
    @Override
    public int getItemViewType(int position) {
        HighlightListItem it = (HighlightListItem) getItem(position);
        if (it instanceof HighlightListItem.BookmarkItem) {
            return 0;
        }
        if (!(it instanceof HighlightListItem.HighlightItem)) {
            throw new NoWhenBranchMatchedException();
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        HighlightListItem item = (HighlightListItem) getItem(position);
        // Both the holder kind and the item kind are checked. If they do not match, the row keeps
        // its previous content and nothing is thrown.
        if ((holder instanceof ListItemViewHolder) && (item instanceof HighlightListItem.BookmarkItem)) {
            ((ListItemViewHolder) holder).bind((HighlightListItem.BookmarkItem) item, onItemClickListener);
        } else if ((holder instanceof HighlightViewHolder) && (item instanceof HighlightListItem.HighlightItem)) {
            HighlightViewHolder viewHolder = (HighlightViewHolder) holder;
            HighlightListItem.HighlightItem highlightItem = (HighlightListItem.HighlightItem) item;
            // The provider is called again on every bind, so the adapter never caches its result.
            viewHolder.bind(highlightItem, (List) inkProvider.invoke(highlightItem.getHighlight()), onItemClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        switch (viewType) {
            case 0:
                return ListItemViewHolder.Companion.create(parent, themes, fonts);
            case 1:
                return HighlightViewHolder.Factory.create(parent, themes, fonts, null);
            default:
                // This is reached only if getItemViewType returned something other than 0 or 1.
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
