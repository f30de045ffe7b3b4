/*
 * Maps Android's screen-layout size constants to enum entries, and gives a Context extension that
 * keeps only the size bits of the configuration's screenLayout before looking up the matching
 * entry.
 */
package com.cytaren.android.util.screen

import android.content.Context
import android.content.res.Configuration

enum class ScreenLayoutSize(val definedSize: Int) {
  SMALL(Configuration.SCREENLAYOUT_SIZE_SMALL),
  NORMAL(Configuration.SCREENLAYOUT_SIZE_NORMAL),
  LARGE(Configuration.SCREENLAYOUT_SIZE_LARGE),
  XLARGE(Configuration.SCREENLAYOUT_SIZE_XLARGE);

  companion object {

    fun fromDefinedSize(definedLayoutSize: Int): ScreenLayoutSize {
      // The first entry whose constant equals the masked value wins; a value matching no entry,
      // such as the undefined size, falls back to NORMAL rather than failing.
      return entries.firstOrNull { it.definedSize == definedLayoutSize }
          ?: NORMAL
    }
  }
}

/**
 * The size class of this context's screen, from the size bits of its configuration.
 */
fun Context.getScreenLayoutSize(): ScreenLayoutSize =
    ScreenLayoutSize.fromDefinedSize(resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
