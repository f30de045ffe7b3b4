package com.cytaren.android.fragment.add

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Interface to establish what Article Field should be selected when adding for a new bookmark
 */
@Keep
sealed interface BookmarkField : Serializable {
    data object Liked: BookmarkField
    data object Archived: BookmarkField
    data object None: BookmarkField
    data class Folder(val folderId: Long): BookmarkField
    data class Tag(val tagId: Long): BookmarkField
}
