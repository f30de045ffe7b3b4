package com.cytaren.android.fragment.highlights

import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Highlight

/**
 * A tap in the notes list: on an article header, which opens the article, or on a highlight,
 * which opens its article at the highlight.
 */
sealed class NotesNavigation {
    data class OpenBookmark(val bookmark: Bookmark) : NotesNavigation()
    data class OpenHighlight(val highlight: Highlight) : NotesNavigation()
}
