package com.cytaren.android.util.screen

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.Size
import android.util.TypedValue

/**
 * Size of the window an activity is shown in, and dp to pixel conversion.
 */
object ScreenMetrics {

    /**
     * The bounds of the activity's window; before API 30, the size of the default display.
     */
    @JvmStatic
    fun getScreenSize(activity: Activity): Size {
        if (Build.VERSION.SDK_INT >= 30) {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            return Size(bounds.width(), bounds.height())
        }
        @Suppress("DEPRECATION")
        val metrics = android.util.DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
        return Size(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Pixels for a length in dp at the device's density, rounded down: 20 dp at density 2.625 is
     * 52 px.
     */
    @JvmStatic
    fun toPixels(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}

fun Activity.screenSize(): Size = ScreenMetrics.getScreenSize(this)
