/*
 * RecyclerView holder for the divider rows of the font list. The companion inflates the divider
 * binding, and the constructor fills the row background with the current surface color and styles
 * the divider. The adapter's bind step ignores divider holders, so this styling happens only when
 * the holder is created.
 */
package fonts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;

import app.databinding.FontDividerBinding;
import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ViewHolder for divider rows in the font list.
 */
public final class ThemeDividerHolder extends RecyclerView.ViewHolder {

    private final FontDividerBinding binding;
    private final ThemeResources themes;
    public static final ThemeDividerHolder.Companion companion = new ThemeDividerHolder.Companion(null);

    public ThemeDividerHolder(FontDividerBinding fontDividerBinding, ThemeResources themeResources) {
        super(fontDividerBinding.getRoot());
        this.binding = fontDividerBinding;
        this.themes = themeResources;
        ThemeResources themeResources2 = this.themes;
        fontDividerBinding.getRoot().setBackgroundColor(themeResources2.getSurfaceColorCurrent());
        MaterialDivider divider = fontDividerBinding.divider;
        // The divider is styled once here; a recycled divider holder keeps this styling because
        // nothing rebinds it.
        ThemeViewsKt.styleDivider(divider, themeResources2, 0, true, 2, null);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ThemeDividerHolder create(ViewGroup viewGroup, ThemeResources themeResources) {
            // Passing false keeps the view detached, because RecyclerView adds item views itself.
            FontDividerBinding fontDividerBindingInflate = FontDividerBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new ThemeDividerHolder(fontDividerBindingInflate, themeResources);
        }

        private Companion() {
        }
    }
}
