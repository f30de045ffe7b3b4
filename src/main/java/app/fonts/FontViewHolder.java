/*
 * Holds one inflated font row and draws it for a FontEntry. Colours come from ThemeSettings once,
 * at construction. bind runs on each reuse: it picks the bold or default typeface by selection,
 * shows or hides the checkmark, hides the divider and sets a click handler that reports the
 * entry's FontOption. Holders are built through Companion.create, which inflates the row layout
 * without attaching it to the parent.
 */
package app.fonts;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;

import app.binding.RowStyleFontBinding;
import app.model.FontEntry;
import app.theme.ThemeSettings;
import app.theme.ThemeViewStylesKt;
import app.ui.ListMetadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FontViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion(null);
    private final RowStyleFontBinding binding;
    private final ThemeSettings themes;

    public FontViewHolder(RowStyleFontBinding binding, ThemeSettings themes) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        this.binding = binding;
        this.themes = themes;
        // Colours are applied only here and not in bind, and themes is final, so the look set now
        // lasts for this holder's whole life.
        applyThemeColors();
    }

    /**
     * Target of the row's click lambda; the clicked View is ignored and only the font option is
     * passed on.
     */
    private static final void notifySelected(FontClickListener listener, FontEntry selectedFont, View view) {
        listener.onFontSelected(selectedFont.getFontOption());
    }

    private final void applyThemeColors() {
        RowStyleFontBinding rowStyleFontBinding = this.binding;
        rowStyleFontBinding.getRoot().setBackgroundColor(this.themes.getBackgroundColor());
        rowStyleFontBinding.fontTextView.setTextColor(this.themes.getArticleTitleColor());
        rowStyleFontBinding.fontTextCheckmark.setColorFilter(this.themes.getArticleTitleColor());
        MaterialDivider divider = rowStyleFontBinding.divider;
        Intrinsics.checkNotNullExpressionValue(divider, "divider");
        // Uses the styler's default-argument form, so the trailing arguments selected by the mask
        // take their declared defaults.
        ThemeViewStylesKt.styleDivider$default(divider, this.themes, 0, false, 6, null);
    }

    public final void bind(FontEntry selectedFont, FontClickListener listener, ListMetadata metadata) {
        Intrinsics.checkNotNullParameter(selectedFont, "selectedFont");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        // Selected rows show their name in the bold typeface and others in the default one, so
        // selection shows both by weight and by the checkmark.
        Typeface font = selectedFont.isSelected() ? selectedFont.getFontOption().getTypefaceBold() : selectedFont.getFontOption().getTypefaceDefault();
        RowStyleFontBinding rowStyleFontBinding = this.binding;
        // A new listener is set on every bind, so a recycled row reports the entry it shows now,
        // not the one it was first bound to.
        rowStyleFontBinding.getRoot().setOnClickListener(view -> notifySelected(listener, selectedFont, view));
        TextView textView = rowStyleFontBinding.fontTextView;
        textView.setText(selectedFont.getFontOption().getDisplayName());
        textView.setTypeface(font);
        View fontTextCheckmark = rowStyleFontBinding.fontTextCheckmark;
        Intrinsics.checkNotNullExpressionValue(fontTextCheckmark, "fontTextCheckmark");
        // 0 and 8 are View.VISIBLE and View.GONE; GONE also removes the checkmark's space from the
        // layout.
        fontTextCheckmark.setVisibility(selectedFont.isSelected() ? 0 : 8);
        View divider = rowStyleFontBinding.divider;
        Intrinsics.checkNotNullExpressionValue(divider, "divider");
        // The divider is hidden on every row whatever the metadata holds; bind does not read
        // metadata.
        divider.setVisibility(View.GONE);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FontViewHolder create(ViewGroup parentView, ThemeSettings themes) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            Intrinsics.checkNotNullParameter(themes, "themes");
            // attachToParent is false because RecyclerView adds the row view itself; the parent is
            // passed so the root's layout params are resolved against it.
            RowStyleFontBinding inflate = RowStyleFontBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
            return new FontViewHolder(inflate, themes);
        }
    }
}
