package com.cytaren.android.fragment.drawer

import com.cytaren.android.R

/**
 * Sort modes the user can choose for drawer folders, stored by their [raw] value.
 * Unknown raw values fall back to [MANUAL].
 */
enum class FolderSortMode(val raw: Int, val labelRes: Int) {
    /**
     * Raw values are stored in preferences; renumbering one would change how saved choices are
     * read back.
     */
    MANUAL(0, R.string.drawer_sort_manual),
    ALPHABETICAL(1, R.string.drawer_sort_alphabetical),
    OLDEST(2, R.string.drawer_sort_oldest),
    NEWEST(3, R.string.drawer_sort_newest),
    COUNT(4, R.string.drawer_sort_count),
    RECENTLY_USED(5, R.string.drawer_sort_recently_used);

    companion object {
        fun fromRaw(raw: Int): FolderSortMode = values().firstOrNull { it.raw == raw } ?: MANUAL
    }
}
