package searchresults

import app.model.SearchResult

/**
 * Told which search result row was tapped.
 */
interface SearchBookmarkClickListener {
    fun onSearchBookmarkClick(searchBookmark: SearchResult)
}
