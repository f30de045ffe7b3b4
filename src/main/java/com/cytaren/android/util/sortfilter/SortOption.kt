/*
 * Pairs each sort choice with the string resource shown in the menu and an SQL ordering term for
 * database queries, and maps a menu position to an entry by declaration order.
 */
package com.cytaren.android.util.sortfilter

import androidx.annotation.StringRes
import com.cytaren.android.R

enum class SortOption(@StringRes val displayStringRes: Int, val sortOrderForDb: String) {
  NEWEST_SAVED(R.string.sort_menu_newest_saved, "time DESC"),
  OLDEST_SAVED(R.string.sort_menu_oldest_saved, "time ASC"),
  LONGEST_ARTICLES(R.string.sort_menu_longest_articles, "words DESC"),
  SHORTEST_ARTICLES(R.string.sort_menu_shortest_articles, "words ASC"),
  READ_PROGRESS(R.string.sort_menu_read_progress, "progress DESC"),
  RECENTLY_READ(R.string.sort_menu_recently_read, "progress_time DESC"),
  /**
   * Rows with equal rank are ordered newest saved first.
   */
  POPULARITY(R.string.sort_menu_popularity, "rank DESC, time DESC"),
  /**
   * This term gives a new order on every query rather than a stable one.
   */
  SHUFFLE(R.string.sort_menu_shuffle, "RANDOM()");

  companion object {
    /**
     * The index follows declaration order, so 0 is NEWEST_SAVED and 7 is SHUFFLE; any index
     * outside 0..7 throws.
     */
    @JvmStatic
    fun fromIndex(index: Int) = entries[index]
  }
}
