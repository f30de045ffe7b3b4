package fonts;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.NoWhenBranchMatchedException;

import app.fontlist.FontRow;
import app.list.ListMetadataKt;
import app.theme2.ThemeResources;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * List of font rows and divider rows. Updates are diffed with FontDiffCallback.
 */
public final class FontListAdapter extends ListAdapter {

    private final ThemeResources themes;
    private final FontSelectionListener onFontClickListener;

    private static final Companion companion = new Companion(null);

    /**
     * @param themes The theme applied to all font rows.
     * @param onFontClickListener Notified when a font row is selected.
     */
    public FontListAdapter(ThemeResources themes, FontSelectionListener onFontClickListener) {
        super(new FontDiffCallback());
        this.themes = themes;
        this.onFontClickListener = onFontClickListener;

    }


    @Override // androidx.recyclerview.widget.ListAdapter
    public int getItemViewType(int position) {
        // View type 0 is a font and 1 is a divider. These values must match those handled in onCreateViewHolder.
        FontRow row = (FontRow) getItem(position);
        if (row instanceof FontRow.Font) {
            return 0;
        }
        if (row instanceof FontRow.Divider) {
            return 1;
        }
        // Any other FontRow subtype fails here instead of returning an unknown type.
        throw new NoWhenBranchMatchedException();
    }

    @Override // androidx.recyclerview.widget.ListAdapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontRow row = (FontRow) getItem(position);
        // Divider holders need no binding because their styling is fixed at construction.
        if (row instanceof FontRow.Font && (holder instanceof FontViewHolder)) {
            ((FontViewHolder) holder).bind(
                    ((FontRow.Font) row).getFontOption(),
                    this.onFontClickListener,
                    ListMetadataKt.listMetadataFor(this, position)
            );
        }
    }

    @Override // androidx.recyclerview.widget.ListAdapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return FontViewHolder.companion.create(parent, this.themes);
        }
        if (viewType == 1) {
            return ThemeDividerHolder.companion.create(parent, this.themes);
        }
        // Reached only if getItemViewType returns a type this method does not create.
        throw new IllegalStateException(("Unknown font row type: " + viewType).toString());
    }

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
