/*
 * RecyclerView holder for one font row. The companion inflates the row binding, the constructor
 * applies theme colors once, and bind sets the text, typeface, checkmark and click handling for
 * each FontOption shown. Colors are read only at construction, so a holder keeps the colors that
 * were current when it was created. Bind changes only per-item state.
 */
package fonts;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;

import app.databinding.FontRowBinding;
import app.fontlist.FontOption;
import app.list.ListMetadata;
import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * ViewHolder for an individual font row.
 */
public final class FontViewHolder extends RecyclerView.ViewHolder {

    private final FontRowBinding binding;

    private final ThemeResources themes;

    public static final FontViewHolder.Companion companion = new FontViewHolder.Companion(null);

    public FontViewHolder(FontRowBinding binding, ThemeResources themes) {
        super(binding.getRoot());
        this.binding = binding;
        this.themes = themes;
        applyThemeColors();
    }

    private void applyThemeColors() {
        this.binding.getRoot().setBackgroundColor(this.themes.getSurfaceColorCurrent());
        this.binding.fontTextView.setTextColor(this.themes.getSecondaryTextColorCurrent());
        this.binding.fontTextCheckmark.setColorFilter(this.themes.getSecondaryTextColorCurrent());
        MaterialDivider divider = this.binding.divider;
        ThemeViewsKt.styleDivider(divider, this.themes, 0, false, 6, null);
    }

    public final void bind(FontOption selectedFont, FontSelectionListener listener, ListMetadata metadata) {
        // Selected fonts use their bold typeface and others use their default one, so the name
        // itself marks the selection, along with the checkmark.
        Typeface typeface = selectedFont.isSelected() ? selectedFont.getStyle().getBoldTypeface() : selectedFont.getStyle().getDefaultTypeface();

        // The click listener is replaced on every bind so that a recycled holder reports the font
        // it shows now, not one it showed earlier.
        this.binding.getRoot().setOnClickListener(view -> notifyFontClicked(listener, selectedFont, view));
        TextView textView = this.binding.fontTextView;
        textView.setText(selectedFont.getStyle().getDisplayName());
        textView.setTypeface(typeface);
        View fontTextCheckmark = this.binding.fontTextCheckmark;
        fontTextCheckmark.setVisibility(selectedFont.isSelected() ? View.VISIBLE : View.GONE);
        View divider = this.binding.divider;
        // Separators come from separate divider rows, so the divider inside a font row is hidden
        // on every bind.
        divider.setVisibility(View.GONE);
    }

    private static final void notifyFontClicked(FontSelectionListener fontSelectionListener, FontOption selectedFont, View view) {
        fontSelectionListener.onFontSelected(selectedFont.getStyle());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final FontViewHolder create(ViewGroup parentView, ThemeResources themes) {
            // Passing false keeps the view detached, because RecyclerView attaches item views
            // itself; the parent still supplies layout params.
            FontRowBinding fontRowBindingInflate = FontRowBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            return new FontViewHolder(fontRowBindingInflate, themes);
        }

        private Companion() {
        }
    }

}
