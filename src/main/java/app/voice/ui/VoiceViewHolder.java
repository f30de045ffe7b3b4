/*
 * Recycler row holder for a language header. The companion inflates the row layout and builds the
 * holder, the constructor colors the row once from the theme for the given position, and bind only
 * sets the header text. Colors are therefore fixed when the holder is created: rebinding it to
 * another header changes the text, not the theme.
 */
package app.voice.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;

import app.databinding.RowLanguageBinding;

import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceViewHolder extends RecyclerView.ViewHolder {

    public static final Companion Companion = new Companion(null);

    private final RowLanguageBinding binding;
    /**
     * Position supplied at creation and used only for theme lookups; it is not updated when the
     * holder is reused.
     */
    private final int position;

    private final ThemeResources themes;

    public VoiceViewHolder(RowLanguageBinding binding, ThemeResources themes, int position) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        this.binding = binding;
        this.themes = themes;
        this.position = position;
        bindTheme();
    }

    private void bindTheme() {
        RowLanguageBinding binding = this.binding;
        // Background, text color and divider all look up the same position, so a row's colors stay
        // consistent with each other.
        binding.getRoot().setBackgroundColor(this.themes.getSurfaceColor(this.position));
        binding.languageName.setTextColor(this.themes.getOnPrimaryColor(this.position));
        MaterialDivider divider = binding.divider;
        Intrinsics.checkNotNullExpressionValue(divider, "divider");
        ThemeViewsKt.styleDivider(divider, this.themes, this.position, false, 4, null);
    }

    public final void bind(VoiceItem.LanguageItem model) {
        Intrinsics.checkNotNullParameter(model, "model");
        // Shows the display-language name carried by the item.
        this.binding.languageName.setText(model.getLanguage());
    }

    public static final class Companion {
        private Companion() {
        }

        public final VoiceViewHolder create(ViewGroup parentView, ThemeResources themes, int position) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            Intrinsics.checkNotNullParameter(themes, "themes");
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            RowLanguageBinding binding = RowLanguageBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new VoiceViewHolder(binding, themes, position);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
