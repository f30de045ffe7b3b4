package com.cytaren.android.fragment.articleurl

import notice.Notice

/**
 * State of the dialog for a link tapped in an article: the URL that Open starts (private file and
 * e-mail links already turned into their web reader page), or the message for an invalid link.
 */
sealed class ArticleUrlActionState {

    data class Open(val url: String) : ArticleUrlActionState()

    data class Error(val notice: Notice) : ArticleUrlActionState()
}
