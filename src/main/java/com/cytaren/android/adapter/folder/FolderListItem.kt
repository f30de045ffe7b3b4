/*
 * Models the rows of a folder and tag list. Each row kind builds its itemId from its own prefix
 * plus a folder id, section name or tag name, so ids from different kinds never collide.
 * FolderItem.create works out both flags from the current folder id and the chosen id set.
 */
package com.cytaren.android.adapter.folder

import com.cytaren.android.api.model.Tag
import app.model.Folder

sealed interface FolderListItem {
    val itemId: String

    data class FolderItem(
        val folder: Folder,
        val isHighlighted: Boolean,
        val isActive: Boolean,
        val count: Int
    ) : FolderListItem {
        override val itemId = "folder:" + folder.id

        companion object {
            /**
             * Highlighted marks the current folder and active marks membership in the chosen
             * set, so one row can be both.
             */
            fun create(folder: Folder, currentFolderId: Long, selectedFolderIds: Set<Long>, count: Int): FolderItem {
                val highlighted = folder.id == currentFolderId
                val selected = selectedFolderIds.contains(folder.id)
                return FolderItem(folder, highlighted, selected, count)
            }
        }
    }

    enum class Section {
        TAGS,
        FOLDERS
    }

    data class SectionItem(
        val section: Section,
        val isExpanded: Boolean,
        val count: Int,
        val sortMode: Int
    ) : FolderListItem {
        override val itemId = "header:" + section.name
    }

    data class TagItem(
        val tag: Tag,
        val isHighlighted: Boolean
    ) : FolderListItem {
        /**
         * Tag rows are keyed by name, so two tags with the same name get the same itemId.
         */
        override val itemId = "tag:" + tag.name
    }
}
