package com.cytaren.android.util.sortfilter

import androidx.annotation.StringRes
import com.cytaren.android.R

/**
 * Article list filters. The reading-time ones give inclusive word-count bounds for
 * "words >= ? AND words <= ?", in whole minutes at 250 words per minute rounded up, as
 * Bookmark.getTotalMinutes shows them (1000 words is 4 minutes, 1001 is 5). NON_TAGGED selects
 * untagged articles instead and has no bounds.
 */
enum class FilterOption(@StringRes val displayStringRes: Int, val filterOptionBoundsForDb: Pair<Int, Int>?) {
  LESS_THAN_5_MIN(R.string.filter_menu_less_than_5_min, Pair(0, 1000)),
  FIVE_TO_TEN_MINS(R.string.filter_menu_five_to_ten_mins, Pair(1001, 2500)),
  TEN_TO_THIRTY_MINS(R.string.filter_menu_ten_to_thirty_mins, Pair(2501, 7500)),
  THIRTY_TO_SIXTY_MINS(R.string.filter_menu_thirty_to_sixty_mins, Pair(7501, 15000)),
  OVER_AN_HOUR(R.string.filter_menu_over_an_hour, Pair(15001, Int.MAX_VALUE)),
  NON_TAGGED(R.string.filter_menu_not_tagged, null);

  companion object {
    /**
     * index is the ordinal, so reordering entries changes what stored indexes mean; an
     * out-of-range index throws.
     */
    @JvmStatic
    fun fromIndex(index: Int) = entries[index]
  }
}
