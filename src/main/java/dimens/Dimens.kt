package dimens

import android.content.res.Resources
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat

/**
 * Reads a plain-number dimen (format="float"), such as the article list's text sizes and line
 * height multipliers.
 */
fun dp(resources: Resources, @DimenRes id: Int): Float = ResourcesCompat.getFloat(resources, id)
