package com.cytaren.android.adapter.folder;

import androidx.recyclerview.widget.DiffUtil;

import db.FolderModel;

import java.util.Objects;

final class FolderDiffCallback extends DiffUtil.ItemCallback {
    public FolderDiffCallback() {
    }

    @Override
    public boolean a(Object oldItem, Object newItem) {
        return areFoldersEqual((FolderModel) oldItem, (FolderModel) newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        return areIdsEqual((FolderModel) oldItem, (FolderModel) newItem);
    }

    public boolean areFoldersEqual(FolderModel oldItem, FolderModel newItem) {
        return Objects.equals(oldItem, newItem);
    }

    /**
     * Folders are the same item when their ids match. Content uses full equals.
     */
    public boolean areIdsEqual(FolderModel oldFolder, FolderModel newFolder) {
        return oldFolder.getId() == newFolder.getId();
    }
}
