/*
 * Renders one Tag row from a TagRowBinding and colors it from ThemeResources. The constructor
 * applies the base icon and text colors once. bind sets the name, hides the arrow, resets the
 * background to the non-activated ripple and routes clicks to the listener. bindWithCount runs
 * bind first, then adds the formatted count, reapplies colors, sets the activation background and
 * turns off long clicks. Factory.create inflates the binding against the parent without attaching
 * it and wraps it in a new holder.
 */
package app.tags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TagRowBinding;
import app.support.CountFormatKt;
import app.support.RippleKt;
import app.theme2.ThemeResources;
import app.theme2.ThemeViewsKt;

import com.cytaren.android.api.model.Tag;

import kotlin.jvm.internal.Intrinsics;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shared factory instance that TagAdapter uses to create holders.
     */
    public static final Factory Companion = new Factory(null);
    private final TagRowBinding binding;
    private final ThemeResources themes;

    public TagViewHolder(TagRowBinding binding, ThemeResources themes) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(themes, "themes");
        this.binding = binding;
        this.themes = themes;
        // Runs after both fields are assigned because initThemeColors reads binding and themes.
        initThemeColors();
    }

    private final void updateBackground(boolean activated) {
        // An activated row uses the theme's current checked color as background, otherwise 0, a
        // fully transparent color; the ripple always uses the selected theme's pressed color.
        int bg = activated ? themes.getCheckedColorCurrent() : 0;
        View root = binding.getRoot();
        Context context = binding.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        root.setBackground(RippleKt.createRippleDrawable$default(context, bg, themes.getPressedColor(themes.getSelectedThemeId()), 0, 0, 24, null));
    }

    /**
     * Reports the Tag captured when bind ran, so a click always sends the model of the latest
     * bind.
     */
    private static final void onTagClicked(TagClickListener clickListener, Tag model, View it) {
        clickListener.onTagClick(model);
    }

    private final void initThemeColors() {
        ImageView imageView = binding.tagIcon;
        Intrinsics.checkNotNullExpressionValue(imageView, "tagIcon");
        ThemeViewsKt.tintImage(imageView, themes, 0, 2, null);
        binding.tagName.setTextColor(themes.primaryTextColor());
        // 179 is about 70% alpha
        binding.tagCount.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(themes.secondaryTextColor(), 179));
    }

    public final void bind(Tag model, final TagClickListener clickListener) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(clickListener, "listener");
        binding.tagName.setText(model.getName());
        View tagArrow = binding.tagArrow;
        Intrinsics.checkNotNullExpressionValue(tagArrow, "tagArrow");
        // Hidden on every bind, so a recycled row does not keep an arrow shown earlier.
        tagArrow.setVisibility(View.GONE);
        updateBackground(false);
        // Replaces any earlier click listener, so a recycled row reports only its newest Tag.
        binding.getRoot().setOnClickListener(v -> onTagClicked(clickListener, model, v));
    }

    public final void bindWithCount(Tag model, boolean isActivated, final TagClickListener clickListener) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(clickListener, "listener");
        // bind runs first so the steps below override its non-activated background and colors.
        bind(model, clickListener);
        View tagCount = binding.tagCount;
        Intrinsics.checkNotNullExpressionValue(tagCount, "tagCount");
        // 0 and 8 are View.VISIBLE and View.GONE, so a tag with a count of 0 or less hides its
        // count view.
        tagCount.setVisibility(model.getCount() > 0 ? 0 : 8);
        binding.tagCount.setText(CountFormatKt.formatCount(model.getCount()));
        // Colors are read from themes again on each bind, so the row follows the theme's current
        // values rather than those at construction.
        binding.tagCount.setTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(themes.secondaryTextColor(), 179));
        binding.tagIcon.setColorFilter(themes.getIconColorCurrent());
        binding.tagName.setTextColor(themes.primaryTextColor());
        updateBackground(isActivated);
        // Clearing the listener and the flag means rows bound with counts do not respond to long
        // presses.
        binding.getRoot().setOnLongClickListener(null);
        binding.getRoot().setLongClickable(false);
    }

    public static final class Factory {
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final TagViewHolder create(ViewGroup parentView, ThemeResources themes) {
            Intrinsics.checkNotNullParameter(parentView, "parentView");
            Intrinsics.checkNotNullParameter(themes, "themes");
            // attachToRoot is false because RecyclerView attaches the row itself.
            TagRowBinding binding = TagRowBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            return new TagViewHolder(binding, themes);
        }

        private Factory() {
        }
    }
}
