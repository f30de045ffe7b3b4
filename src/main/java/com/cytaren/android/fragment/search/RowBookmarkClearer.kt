/*
 * Reacts to a bookmark row's failed image load by clearing that bookmark's image and thumbnail
 * URLs.
 */
package com.cytaren.android.fragment.search

import com.cytaren.android.adapter.BookmarkRow
import com.cytaren.android.api.model.Bookmark

class RowBookmarkClearer : BookmarkRow.ImageLoadFailureListener {
    override fun onLoadFailed(bookmark: Bookmark) {
        bookmark.setImageUrl(null)
        bookmark.setThumbnailUrl(null)
    }
}
