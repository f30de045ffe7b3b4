package com.cytaren.android.fragment.search

/**
 * Enum value for keeping track of the current search source.
 */
enum class SearchSource {
    /**
     * initialize always starts on LOCAL.
     */
    LOCAL,
    /**
     * Non-premium users choosing REMOTE get PremiumUpsell instead.
     */
    REMOTE
}
