/*
 * Lists the three font groupings a font can be classified under.
 */
package com.cytaren.android.util.fonts

enum class FontCategory {
    SERIF,
    SANS_SERIF,
    ACCESSIBILITY,
}
