/*
 * Reads the app's memory class in megabytes from ActivityManager and maps it to a recommended
 * image size limit, with no limit above 256.
 */
package app.support

import android.app.ActivityManager
import android.content.Context

object DeviceMemory {
    private fun Context.getActivityManager(): ActivityManager =
        getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    /**
     * 获取设备分配给应用的内存等级（MB）
     */
    fun getMemoryClass2(context: Context): Int = context.getActivityManager().memoryClass

    /**
     * 根据内存等级返回推荐的图片尺寸上限
     */
    fun getBitmapSize(context: Context): Int {
        val memoryClass = getMemoryClass2(context)
        // Thresholds are inclusive, so a memory class of 192 gives 480 while 193 gives 640.
        return when {
            memoryClass <= 128 -> 320
            memoryClass <= 192 -> 480
            memoryClass <= 256 -> 640
            else -> Int.MAX_VALUE
        }
    }
}
