package com.cytaren.android.adapter.folder

import com.cytaren.android.api.model.Tag
import db.FolderContent
import app.model.Folder

internal sealed interface FolderListItem {
    /**
     * Row identity; the type prefix keeps a folder, a tag and a header from sharing a key even
     * when an id and a name coincide.
     */
    val key: String

    data class FolderRow(
        val content: FolderContent,
        val highlighted: Boolean,
        val selected: Boolean,
        val count: Int
    ) : FolderListItem {
        override val key = "folder:" + content.id

        companion object FolderRowFactory {
            /**
             * Highlighted marks the current folder and selected marks membership in the chosen
             * set, so one row can be both.
             */
            fun create(folder: Folder, currentFolderId: Long, selectedFolderIds: Set<Long>, count: Int): FolderRow {
                val content = FolderContent.of(folder)
                val highlighted = folder.id == currentFolderId
                val selected = selectedFolderIds.contains(folder.id)
                return FolderRow(content, highlighted, selected, count)
            }
        }
    }

    enum class Section {
        TAGS,
        FOLDERS
    }

    data class SectionHeader(
        val section: Section,
        val expanded: Boolean,
        val childCount: Int,
        val sort: Int
    ) : FolderListItem {
        override val key = "header:" + section.name
    }

    data class TagRow(
        val tag: Tag,
        val highlighted: Boolean
    ) : FolderListItem {
        override val key = "tag:" + tag.name
    }
}
