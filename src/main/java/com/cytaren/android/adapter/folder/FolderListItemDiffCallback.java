package com.cytaren.android.adapter.folder;

import androidx.recyclerview.widget.DiffUtil;

import db.FolderModel;

import java.util.Objects;

public final class FolderListItemDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean a(Object oldItem, Object newItem) {
        return areContentsEqual((FolderListItem) oldItem, (FolderListItem) newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        return areIdsEqual((FolderListItem) oldItem, (FolderListItem) newItem);
    }

    public boolean areContentsEqual(FolderListItem oldItem, FolderListItem newItem) {
        if ((oldItem instanceof FolderListItem.FolderItem) && (newItem instanceof FolderListItem.FolderItem)) {
            if (((FolderListItem.FolderItem) oldItem).isHighlighted() == ((FolderListItem.FolderItem) newItem).isHighlighted() && ((FolderListItem.FolderItem) oldItem).isActive() == ((FolderListItem.FolderItem) newItem).isActive() && ((FolderListItem.FolderItem) oldItem).getCount() == ((FolderListItem.FolderItem) newItem).getCount()) {
                // Folders are compared ignoring their position
                return Objects.equals(FolderModel.copy$default(((FolderListItem.FolderItem) oldItem).getFolder(), 0L, null, null, null, ((FolderListItem.FolderItem) newItem).getFolder().getPosition(), false, 0, 0, false, 495, null), ((FolderListItem.FolderItem) newItem).getFolder());
            }
            return false;
        }
        if ((oldItem instanceof FolderListItem.SectionItem) && (newItem instanceof FolderListItem.SectionItem)) {
            return Objects.equals(oldItem, newItem);
        }
        if ((oldItem instanceof FolderListItem.TagItem) && (newItem instanceof FolderListItem.TagItem)) {
            return Objects.equals(oldItem, newItem);
        }
        // Items of different kinds never have equal contents.
        return false;
    }

    public boolean areIdsEqual(FolderListItem oldItem, FolderListItem newItem) {
        // Objects.equals also treats two null ids as equal.
        return Objects.equals(oldItem.getItemId(), newItem.getItemId());
    }
}
