package com.cytaren.android.fragment.drawer

import com.cytaren.android.R

/**
 * Sort modes for drawer tags, stored by their [raw] value.
 * Unknown raw values fall back to [ALPHABETICAL].
 */
enum class TagSortMode(val raw: Int, val labelRes: Int) {
    /**
     * No mode has raw 0, so a stored 0 falls back to ALPHABETICAL. Shared modes keep
     * FolderSortMode's numbers.
     */
    ALPHABETICAL(1, R.string.drawer_sort_alphabetical),
    OLDEST(2, R.string.drawer_sort_oldest),
    NEWEST(3, R.string.drawer_sort_newest),
    COUNT(4, R.string.drawer_sort_count),
    RECENTLY_USED(5, R.string.drawer_sort_recently_used);

    companion object {
        fun fromRaw(raw: Int): TagSortMode = values().firstOrNull { it.raw == raw } ?: ALPHABETICAL
    }
}
