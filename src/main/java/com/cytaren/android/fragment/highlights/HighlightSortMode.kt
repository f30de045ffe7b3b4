/*
 * Defines the two orders in which the highlights list can be sorted.
 */
package com.cytaren.android.fragment.highlights

enum class HighlightSortMode {
    Recent,
    ByArticle,
}
