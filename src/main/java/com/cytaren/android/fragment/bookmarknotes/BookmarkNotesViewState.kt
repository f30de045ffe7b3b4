package com.cytaren.android.fragment.bookmarknotes

import com.cytaren.android.api.model.Highlight

/**
 * What the notes sheet of one bookmark shows: loading, the bookmark's highlights in list order,
 * or nothing when it has none.
 */
sealed class BookmarkNotesViewState {

    data object Loading : BookmarkNotesViewState()

    data class Success(val highlights: List<Highlight>) : BookmarkNotesViewState()

    data object Empty : BookmarkNotesViewState()
}
