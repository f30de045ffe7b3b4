package com.cytaren.android

import notice.Notice

/**
 * What the reader shows for its bookmark: still loading, the article HTML, or an error message.
 * Loaded and Error compare by content, so an unchanged reload is not delivered twice.
 */
sealed class BookmarkState {

    data object Loading : BookmarkState()

    data class Loaded(val html: String) : BookmarkState()

    data class Error(val error: Notice) : BookmarkState()
}
