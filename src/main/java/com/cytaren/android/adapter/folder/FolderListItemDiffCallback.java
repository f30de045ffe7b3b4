/*
 * DiffUtil callback for the drawer's FolderListItem lists. Items are the same when their getItemId
 * values are equal. Contents match only when both items have the same subtype: section and tag
 * items are compared by equals, folder items by flags, count and several folder fields.
 */
package com.cytaren.android.adapter.folder;

import androidx.recyclerview.widget.DiffUtil;

import app.model.Folder;

import java.util.Objects;

public final class FolderListItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areContentsEqual((FolderListItem) oldItem, (FolderListItem) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areIdsEqual((FolderListItem) oldItem, (FolderListItem) newItem);
    }

    public boolean areContentsEqual(FolderListItem oldItem, FolderListItem newItem) {
        if ((oldItem instanceof FolderListItem.FolderItem) && (newItem instanceof FolderListItem.FolderItem)) {
            // Highlight, active state and count are checked first; a difference in any of them
            // counts as changed without looking at the folder.
            if (((FolderListItem.FolderItem) oldItem).isHighlighted() == ((FolderListItem.FolderItem) newItem).isHighlighted() && ((FolderListItem.FolderItem) oldItem).isActive() == ((FolderListItem.FolderItem) newItem).isActive() && ((FolderListItem.FolderItem) oldItem).getCount() == ((FolderListItem.FolderItem) newItem).getCount()) {
                // Folders are compared ignoring their position
                Folder oldFolder = ((FolderListItem.FolderItem) oldItem).getFolder();
                Folder newFolder = ((FolderListItem.FolderItem) newItem).getFolder();
                // Besides Folder.equals, the name, sync setting, public flag and icon are compared
                // field by field, so a change to any of them triggers a rebind.
                return Objects.equals(oldFolder, newFolder) && Objects.equals(oldFolder.getName(), newFolder.getName()) && Objects.equals(oldFolder.getSyncToMobile(), newFolder.getSyncToMobile()) && oldFolder.isPublic() == newFolder.isPublic() && oldFolder.getIconRes() == newFolder.getIconRes();
            }
            return false;
        }
        if ((oldItem instanceof FolderListItem.SectionItem) && (newItem instanceof FolderListItem.SectionItem)) {
            return Objects.equals(oldItem, newItem);
        }
        if ((oldItem instanceof FolderListItem.TagItem) && (newItem instanceof FolderListItem.TagItem)) {
            return Objects.equals(oldItem, newItem);
        }
        // Items of different subtypes never have equal contents.
        return false;
    }

    public boolean areIdsEqual(FolderListItem oldItem, FolderListItem newItem) {
        // Objects.equals treats two null ids as equal.
        return Objects.equals(oldItem.getItemId(), newItem.getItemId());
    }
}
