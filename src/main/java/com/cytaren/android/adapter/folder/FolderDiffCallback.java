/*
 * DiffUtil callback for plain Folder lists: items match on equal ids and count as unchanged when
 * Folder.equals reports them equal.
 */
package com.cytaren.android.adapter.folder;

import androidx.recyclerview.widget.DiffUtil;

import app.model.Folder;

import java.util.Objects;

final class FolderDiffCallback extends DiffUtil.ItemCallback {
    public FolderDiffCallback() {
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return areFoldersEqual((Folder) oldItem, (Folder) newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return areIdsEqual((Folder) oldItem, (Folder) newItem);
    }

    public boolean areFoldersEqual(Folder oldItem, Folder newItem) {
        return Objects.equals(oldItem, newItem);
    }

    public boolean areIdsEqual(Folder oldFolder, Folder newFolder) {
        // Identity is the id alone, so a folder whose other fields change is updated in place
        // rather than removed and reinserted.
        return oldFolder.getId() == newFolder.getId();
    }
}
