package com.cytaren.android.fragment.search

import app.model.Folder
import app.model.SearchResult

/**
 * What the search screen shows. Every state carries the folder searched, the source, the query
 * and whether the account is premium; Success adds the results and Error the failure.
 */
sealed class SearchState {
    abstract val folder: Folder
    abstract val source: SearchSource
    abstract val query: String
    abstract val isPremium: Boolean

    /**
     * Before any search; without arguments it stands for the first default folder searched
     * locally.
     */
    data class Initial(
        override val folder: Folder = Folder.DEFAULT_FOLDERS.first(),
        override val source: SearchSource = SearchSource.LOCAL,
        override val query: String = "",
        override val isPremium: Boolean = false,
    ) : SearchState()

    data class Loading(
        override val folder: Folder,
        override val source: SearchSource,
        override val query: String,
        override val isPremium: Boolean,
    ) : SearchState()

    data class SuccessNone(
        override val folder: Folder,
        override val source: SearchSource,
        override val query: String,
        override val isPremium: Boolean,
    ) : SearchState()

    data class Success(
        override val folder: Folder,
        override val source: SearchSource,
        override val query: String,
        override val isPremium: Boolean,
        val results: List<SearchResult>,
    ) : SearchState()

    data class PremiumUpsell(
        override val folder: Folder,
        override val source: SearchSource,
        override val query: String,
        override val isPremium: Boolean,
    ) : SearchState()

    data class Error(
        override val folder: Folder,
        override val source: SearchSource,
        override val query: String,
        override val isPremium: Boolean,
        val error: Throwable,
    ) : SearchState()
}
