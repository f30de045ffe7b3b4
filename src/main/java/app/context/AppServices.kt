/*
 * Fetches Android system objects from a caller-supplied Context, giving callers one place to get
 * the content resolver, power manager, resources and the app's private preferences file.
 */
package app.context

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.PowerManager

object AppServices {
    fun getContentResolver(appContext: Context): ContentResolver {
        return appContext.contentResolver
    }
    fun getPowerManager(appContext: Context): PowerManager {
        return appContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    }
    fun getResources(appContext: Context): Resources {
        return appContext.resources
    }
    fun getSharedPreferences(appContext: Context): SharedPreferences {
        // Every call opens the same named file in private mode, so all callers share one
        // preference store that other apps cannot read.
        return appContext.getSharedPreferences("cytaren_preferences", Context.MODE_PRIVATE)
    }
}
