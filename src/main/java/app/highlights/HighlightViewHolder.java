/*
 * Renders one Highlight row. The nested factory inflates the item layout and builds the holder,
 * and the constructor applies theme colours once. bind then fills in the text, note, elapsed time,
 * divider and click handling each time the row shows a new item. Theme colours are set only at
 * creation, while font, texts, visibility and the listener are set again on every bind, so
 * anything that must change per item belongs in bind and not in applyTheme.
 */
package app.highlights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.cytaren.android.R;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.util.fonts.FontSelector;

import app.binding.ItemHighlightBinding;
import app.theme.ThemeSettings;
import app.theme.ThemeViewStylesKt;
import app.ui.ListMetadata;
import app.util.RelativeTime;
import app.util.TextViewKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {
    private final ItemHighlightBinding binding;
    private final ThemeSettings themes;
    private final FontSelector fonts;

    /**
     * Shared factory instance. The marker constructor only forwards to the private no-argument
     * one.
     */
    public static final HighlightViewHolderFactory factory = new HighlightViewHolderFactory(null);

    public HighlightViewHolder(ItemHighlightBinding binding, ThemeSettings themes, FontSelector fonts) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        Intrinsics.checkNotNullParameter(fonts, "fonts");
        this.binding = binding;
        this.themes = themes;
        this.fonts = fonts;
        this.applyTheme();
    }

    /**
     * Runs once, from the constructor. The note and time texts both use the secondary colour of
     * the default theme id rather than a per-item theme, and the $default helper fills in the
     * divider-style parameters that are not given here.
     */
    private final void applyTheme() {
        this.binding.getRoot().setBackgroundColor(this.themes.getBackgroundColor());
        this.binding.highlightText.setTextColor(this.themes.getAvTextColor());
        this.binding.noteText.setTextColor(this.themes.getSecondaryTextColor(this.themes.getDefaultThemeId()));
        this.binding.timeText.setTextColor(this.themes.getSecondaryTextColor(this.themes.getDefaultThemeId()));
        MaterialDivider materialDivider = this.binding.divider;
        Intrinsics.checkNotNullExpressionValue(materialDivider, "divider");
        ThemeViewStylesKt.styleDivider$default(materialDivider, this.themes, 0, true, 2, null);
    }

    public final void bind(Highlight model, ListMetadata listMetadata, Function1 onClickListener) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(listMetadata, "listMetadata");
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        ItemHighlightBinding itemHighlightBinding = this.binding;
        TextView textView = itemHighlightBinding.highlightText;
        // The current font is read on every bind, so a font change shows up in rows as they are
        // rebound.
        textView.setTypeface(this.fonts.getCurrentFont().getDefaultTypeface());
        textView.setLineSpacing(0.0f, this.fonts.getCurrentFont().getArticleDescriptionLineHeight());
        textView.setText(model.getText());
        View view = itemHighlightBinding.noteIcon;
        Intrinsics.checkNotNullExpressionValue(view, "noteIcon");
        boolean hasNote = model.getNote() != null;
        // The icon is shown with 0 (View.VISIBLE) when the note is non-null, and removed from
        // layout with 8 (View.GONE) when it is null.
        view.setVisibility(hasNote ? 0 : 8);
        TextView textView2 = itemHighlightBinding.noteText;
        Intrinsics.checkNotNullExpressionValue(textView2, "noteText");
        // The predicate passed here returns true for any non-null note.
        TextViewKt.setTextOrHide(textView2, model.getNote(), note -> bind$lambda$1$lambda$0((String) note));
        // The elapsed time, formatted from the highlight's timeMillis, fills the placeholder in
        // the time_ago string resource.
        String string = RelativeTime.formatElapsed$default(model.getTimeMillis(), 0L, 2, null);
        itemHighlightBinding.timeText.setText(this.binding.getRoot().getContext().getString(R.string.time_ago, string));
        // setOnClickListener replaces the listener left by the previous bind. The lambda captures
        // this bind's model, so a tap always reports the item the row shows now.
        itemHighlightBinding.getRoot().setOnClickListener(it -> bind$lambda$3$lambda$2(onClickListener, model, it));
        // The last item keeps its space but hides the divider below it
        if (listMetadata.isLast()) {
            itemHighlightBinding.divider.setVisibility(View.INVISIBLE);
        } else {
            itemHighlightBinding.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Body of the note predicate used in bind.
     */
    private static final boolean bind$lambda$1$lambda$0(String it) {
        return it != null;
    }

    /**
     * Ignores the tapped view and passes the bound model to the adapter's callback.
     */
    private static final void bind$lambda$3$lambda$2(Function1 clickListener, Highlight model, View it) {
        clickListener.invoke(model);
    }

    public static final class HighlightViewHolderFactory {
        private HighlightViewHolderFactory() {
        }

        /**
         * The view is inflated without attaching it to the parent, because RecyclerView adds the
         * row view itself.
         */
        public final HighlightViewHolder create(ViewGroup parentView, ThemeSettings themes, FontSelector fonts) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            Intrinsics.checkNotNullParameter(themes, "themes");
            Intrinsics.checkNotNullParameter(fonts, "fonts");
            ItemHighlightBinding viewBinding = ItemHighlightBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(...)");
            return new HighlightViewHolder(viewBinding, themes, fonts);
        }

        public HighlightViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
