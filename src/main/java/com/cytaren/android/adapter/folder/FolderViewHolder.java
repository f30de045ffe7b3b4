/*
 * Binds one folder row in two modes. bind shows a FolderItem with its count, active and highlight
 * styling, and click and long-click callbacks to a FolderListItemListener. bindMoveTarget shows a
 * bare Folder with no count and a single click handed to a ResultListener. Both share bindFolder
 * for text, icon and count, and applyStyle for colors and the ripple background; useAccentTheme
 * chooses whether colors come from the selected theme or from theme id 0.
 */
package com.cytaren.android.adapter.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RowFolderBinding;
import app.support.CountFormatKt;
import app.support.RippleKt;
import app.theme2.ThemeResources;

import callbacks.ResultListener;

import com.cytaren.android.R;

import app.model.Folder;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public static final Companion Companion = new Companion();

    private final RowFolderBinding binding;
    private final ThemeResources themes;
    private final boolean useAccentTheme;

    public FolderViewHolder(RowFolderBinding binding, ThemeResources themes, boolean useAccentTheme) {
        super(binding.getRoot());
        this.binding = binding;
        this.themes = themes;
        this.useAccentTheme = useAccentTheme;
        View noFolders = binding.noFolders;
        // The no-folders view is hidden once at creation, and this holder never shows it.
        noFolders.setVisibility(View.GONE);
    }

    private static final void bind$lambda$3(FolderListItemListener folderListItemListener, final FolderListItem.FolderItem folder, View view) {
        folderListItemListener.onFolderClicked(folder);
    }

    private static final boolean bind$lambda$5(FolderListItemListener folderListItemListener, final FolderListItem.FolderItem folder, View view) {
        return folderListItemListener.onFolderLongClicked(folder);
    }

    private static final void bindMoveTarget$lambda$0(ResultListener resultListener, Folder folderModel, View it) {
        resultListener.onResult(folderModel);
    }

    private final void bindFolder(Folder folder, int count) {
        this.binding.folderTitleTextView.setText(folder.getDisplayName());
        this.binding.folderIcon.setImageResource(iconFor(folder));
        View folderCount = this.binding.folderCount;
        // 0 is VISIBLE and 8 is GONE, so a count of zero or less hides the count view, though its
        // text is still set.
        folderCount.setVisibility(count > 0 ? 0 : 8);
        this.binding.folderCount.setText(CountFormatKt.formatCount(count));
    }

    private final int iconFor(Folder folder) {
        // Ids rejected by isPositiveId use the model's own icon. Other folders get the public
        // or plain folder icon.
        return !Folder.isPositiveId(folder.getId()) ? folder.getIconRes() : folder.isPublic() ? R.drawable.ic_folder_public : R.drawable.ic_folder;
    }

    private final void applyStyle(boolean selected, boolean highlighted) {
        // An active folder and a highlighted one get the same background.
        boolean shouldHighlight = selected || highlighted;
        int themeId = this.useAccentTheme ? this.themes.getSelectedThemeId() : 0;
        RowFolderBinding binding = this.binding;
        binding.folderTitleTextView.setTextColor(this.themes.getLinkColor(themeId));
        // Alpha 179 of 255 draws the count at about 70% opacity.
        binding.folderCount.setTextColor(ColorUtils.setAlphaComponent(this.themes.getOutlineColor(themeId), 179));
        binding.folderIcon.setColorFilter(this.themes.getScrimColor(themeId));

        // Color 0 is fully transparent, so only highlighted rows get a filled background.
        int bgColor = shouldHighlight ? this.themes.getOnPrimaryColor(themeId) : 0;
        View root = binding.getRoot();
        Context context = binding.getRoot().getContext();
        root.setBackground(RippleKt.createRippleDrawable$default(context, bgColor, this.themes.getPrimaryColor(themeId), 0, 0, 24, null));
    }

    public final void bind(final FolderListItem.FolderItem folder, final FolderListItemListener listener) {
        bindFolder(folder.getFolder(), folder.getCount());
        applyStyle(folder.isActive(), folder.isHighlighted());
        this.binding.getRoot().setOnClickListener(v -> bind$lambda$3(listener, folder, v));
        this.binding.getRoot().setOnLongClickListener(v -> bind$lambda$5(listener, folder, v));
    }

    public final void bindMoveTarget(final Folder content, final ResultListener listener) {
        // Count 0 hides the count view, and false, false draws the plain unhighlighted style.
        bindFolder(content, 0);
        applyStyle(false, false);
        this.binding.getRoot().setOnClickListener(v -> bindMoveTarget$lambda$0(listener, content, v));
        // Clearing the long-click listener drops any left by an earlier bind call on this recycled
        // holder.
        this.binding.getRoot().setOnLongClickListener(null);
        this.binding.getRoot().setLongClickable(false);
    }

    public static final class Companion {
        private Companion() {
        }

        public static FolderViewHolder create$default(Companion companion, ViewGroup viewGroup, ThemeResources themeResources, boolean useAccentTheme, int mask, Object obj) {
            // Bit 4 marks useAccentTheme as omitted, and it then defaults to true; other mask bits
            // are ignored.
            if ((mask & 4) != 0) {
                useAccentTheme = true;
            }
            return companion.create(viewGroup, themeResources, useAccentTheme);
        }

        public final FolderViewHolder create(ViewGroup parentView, ThemeResources themes, boolean useAccentTheme) {
            RowFolderBinding inflate = RowFolderBinding.inflate(LayoutInflater.from(parentView.getContext()), parentView, false);
            return new FolderViewHolder(inflate, themes, useAccentTheme);
        }
    }
}
