/*
 * Turns an ArticleUrlActionEntry into exactly one dialog state per call. Invalid entries become
 * Error with a string-resource notice. Private-scheme file and email links are rewritten to a
 * reader content URL built from the id, and all other URLs pass through unchanged in an Open
 * state.
 */
package com.cytaren.android.fragment.articleurl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cytaren.android.R
import notice.Notice

/**
 * ViewModel that resolves the state of the article URL action dialog.
 */
class ArticleUrlActionViewModel : ViewModel() {
    private val mutableState: MutableLiveData<ArticleUrlActionState> = MutableLiveData()
    /**
     * Exposed read-only so only loadEntry can change the state.
     */
    val state: LiveData<ArticleUrlActionState> = mutableState

    fun loadEntry(entry: ArticleUrlActionEntry) {
        if (!entry.isValid) {
            // Uses setValue, so loadEntry must run on the main thread; the dialog calls it from
            // onCreateDialog.
            mutableState.value = ArticleUrlActionState.Error(
                Notice.ResourceMessage(R.string.paywall_sites_browser_address_bar_error)
            )
            return
        }

        val alteredUrl = if (
            entry.url.contains("cytaren-private://")
            && (entry.url.contains("://file/") || entry.url.contains("://email/"))
        ) {
            // convert private email and file links to content links for opening
            buildReaderUrl(entry.id)
        } else {
            entry.url
        }
        mutableState.value = ArticleUrlActionState.Open(alteredUrl)
    }

    /**
     * The id is inserted as its decimal text with no further encoding.
     */
    private fun buildReaderUrl(id: Long) = "https://www.reader.example/read/$id/content"
}
