package com.cytaren.android.fragment.highlights

import highlightlist.HighlightListItem

/**
 * What the notes screen shows: the onboarding pages when there are no highlights, otherwise the
 * list rows built for the chosen sort mode.
 */
sealed class NotesViewState {
    object Empty : NotesViewState()
    data class Content(
        val sortMode: HighlightSortMode,
        val highlights: List<HighlightListItem>,
    ) : NotesViewState()
}
