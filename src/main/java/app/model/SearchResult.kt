package app.model

import com.cytaren.android.api.model.Bookmark

/**
 * One search result row: a bookmark found in the folder locally (Local), a server hit that is
 * also stored here, shown from the stored copy with its tags (ThumbnailDownloader), or a server
 * hit not stored here (NotInDatabase).
 */
sealed class SearchResult {
    abstract val bookmark: Bookmark

    data class Local(override val bookmark: Bookmark) : SearchResult()

    data class ThumbnailDownloader(override val bookmark: Bookmark) : SearchResult()

    data class NotInDatabase(override val bookmark: Bookmark) : SearchResult()
}
