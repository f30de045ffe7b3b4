/*
 * Binds a drawer section header row (tags or folders) from its SectionItem: title text,
 * theme-based colors, a chevron rotated by expansion state, and an action button whose icon and
 * description depend on the item count. The title gets a pressed-state color, the row and the
 * action button each get their own click handler that forwards to the listener, and long clicks
 * are switched off. Holders are built through Companion.create, which inflates the row binding.
 */
package com.cytaren.android.adapter.folder;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import databinding.RowSectionBinding;
import app.theme2.ThemeResources;

import com.cytaren.android.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.RangesKt;

public final class FolderSectionViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final RowSectionBinding binding;
    private final ThemeResources themes;

    public FolderSectionViewHolder(RowSectionBinding binding, ThemeResources themes) {
        super(binding.getRoot());
        this.binding = binding;
        this.themes = themes;
    }

    private final void updateActionPadding() {
        View sectionAction = this.binding.sectionAction;
        // Reads the height fixed in the layout params; a MATCH_PARENT or WRAP_CONTENT value is
        // negative, and the clamps below then give zero left and top padding.
        int rowHeight = sectionAction.getLayoutParams().height;
        int buttonWidth = sectionAction.getResources().getDimensionPixelSize(R.dimen.x_large);

        float buttonRightOffsetPct = 0.41666666F;
        // Example with a 48 px row, a 24 px button and a 16 px ink inset: 24 × 0.41666666
        // truncates to 10, so the right padding is 6, the left is 48 − 24 − 6 = 18, and top and
        // bottom are (48 − 24) / 2 = 12.
        int buttonRightInset = sectionAction.getResources().getDimensionPixelSize(R.dimen.drawer_count_ink_inset) - ((int) (buttonWidth * buttonRightOffsetPct));
        int buttonRightPadding = RangesKt.coerceAtLeast(buttonRightInset, 0);
        int buttonLeftPadding = RangesKt.coerceAtLeast(rowHeight - buttonWidth - buttonRightPadding, 0);
        int buttonTopPadding = RangesKt.coerceAtLeast((rowHeight - buttonWidth) / 2, 0);
        sectionAction.setPadding(buttonLeftPadding, buttonTopPadding, buttonRightPadding, buttonTopPadding);
    }

    private static final void bind$lambda$1(FolderListItemListener folderListItemListener, FolderListItem.SectionItem item, View it) {
        folderListItemListener.onSectionClicked(item);
    }

    private static final void bind$lambda$3(FolderListItemListener folderListItemListener, FolderListItem.SectionItem item, View view) {
        folderListItemListener.onSectionActionClicked(item, view);
    }

    private final void animateChevron(FolderListItem.SectionItem item) {
        // Expanded sections turn the chevron to 90 degrees, collapsed ones to 0.
        float targetRotation = item.isExpanded() ? 90.0f : 0.0f;
        View sectionChevron = this.binding.sectionChevron;
        // Only animate when the view still shows the same section, not after being recycled
        boolean animate = sectionChevron.getTag() == item.getSection();
        sectionChevron.setTag(item.getSection());
        if (animate && sectionChevron.getRotation() != targetRotation) {
            sectionChevron.animate().rotation(targetRotation).setDuration(200L).start();
            return;
        }
        // Cancelling first stops a running animation from overriding the snapped rotation.
        sectionChevron.animate().cancel();
        sectionChevron.setRotation(targetRotation);
    }

    public final void bind(final FolderListItem.SectionItem item, final FolderListItemListener listener) {
        int titleResId;
        switch (item.getSection()) {
            case TAGS:
                titleResId = R.string.drawer_section_tags;
                break;
            case FOLDERS:
                titleResId = R.string.drawer_section_folders;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        
        this.binding.sectionTitle.setText(titleResId);
        int primaryColor = this.themes.getBorderColorCurrent();
        float secondaryColorBlend = 0.3F;
        // The pressed color is the border color blended 30% toward the theme's disabled color.
        int[] colors = {ColorUtils.blendARGB(primaryColor, this.themes.getDisabledColor(this.themes.getSelectedThemeId()), secondaryColorBlend), primaryColor};
        // The pressed state comes first because a ColorStateList uses the first matching entry,
        // and the empty state set matches every state.
        int[][] states = {new int[]{android.R.attr.state_pressed}, new int[0]};
        this.binding.sectionTitle.setTextColor(new ColorStateList(states, colors));
        this.binding.sectionTitle.setTypeface(Typeface.create("sans-serif-medium", 0));
        this.binding.sectionChevron.setColorFilter(this.themes.getBorderColorCurrent());
        animateChevron(item);
        // More than one item shows the overflow icon and the "more" description; zero or one item
        // shows the plus icon and the "add" description.
        boolean hasItems = item.getCount() > 1;
        int drawableResId = hasItems ? R.drawable.ic_drawer_section_more : R.drawable.ic_plus;
        this.binding.sectionAction.setImageResource(drawableResId);
        updateActionPadding();
        this.binding.sectionAction.setColorFilter(this.themes.getBorderColorCurrent());
        int actionStringResId = hasItems ? R.string.drawer_section_more : R.string.drawer_section_add;
        this.binding.sectionAction.setContentDescription(this.binding.getRoot().getContext().getString(actionStringResId));
        this.binding.getRoot().setContentDescription(this.binding.sectionTitle.getText());
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO: the root already announces the title through
        // its content description, so the title view is not read separately.
        this.binding.sectionTitle.setImportantForAccessibility(2);
        this.binding.getRoot().setOnClickListener(v -> bind$lambda$1(listener, item, v));
        this.binding.sectionAction.setOnClickListener(v -> bind$lambda$3(listener, item, v));
        // Section rows clear any long-click handling, so a long press does nothing.
        this.binding.getRoot().setOnLongClickListener(null);
        this.binding.getRoot().setLongClickable(false);
    }

    public static final class Companion {
        private Companion() {
        }

        public final FolderSectionViewHolder create(ViewGroup parentView, ThemeResources themes) {
            RowSectionBinding inflate = RowSectionBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            return new FolderSectionViewHolder(inflate, themes);
        }
    }
}
