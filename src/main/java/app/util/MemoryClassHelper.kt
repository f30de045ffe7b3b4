/*
 * Maps the app's per-process heap limit reported by ActivityManager, in megabytes, to a size
 * limit.
 */
package app.util

import android.app.ActivityManager
import android.content.Context

object MemoryClassHelper {
  private fun Context.getActivityManager() =
    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

  /**
   * For example, a memory class of 192 gives 480, and anything above 256 gives no limit.
   */
  fun getImageSizeLimit(context: Context): Int {
    val memoryClass = getMemoryClass2(context)
    return when {
      memoryClass <= 128 -> 320
      memoryClass <= 192 -> 480
      memoryClass <= 256 -> 640
      else -> Int.MAX_VALUE
    }
  }

  fun getMemoryClass2(context: Context): Int = context.getActivityManager().memoryClass
}
