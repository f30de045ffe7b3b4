/*
 * Receives clicks from drawer rows; the folder and section view holders and the list adapter
 * forward their click events here.
 */
package com.cytaren.android.adapter.folder;

import android.view.View;

public interface FolderListItemListener {
    /**
     * The result is returned from the row's long-click listener, so true marks the long click as
     * consumed.
     */
    boolean onFolderLongClicked(FolderListItem.FolderItem folderItem);

    void onSectionActionClicked(FolderListItem.SectionItem sectionItem, View view);

    void onTagClicked(FolderListItem.TagItem tagItem);

    void onFolderClicked(FolderListItem.FolderItem folderItem);

    void onSectionClicked(FolderListItem.SectionItem sectionItem);
}
