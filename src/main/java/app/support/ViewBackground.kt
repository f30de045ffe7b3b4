package app.support

import android.view.View
import androidx.appcompat.view.b_2
import androidx.appcompat.view.e_2
import app.theme2.ThemeResources

/**
 * Sets the themed background on the action mode's context view, which is
 * reached by reflection.
 */
fun b_2.setThemeBackground(themes: ThemeResources) {
    // Any failure on the way is swallowed and the background stays as it was.
    try {
        val actionMode = this as e_2
        val field = e_2::class.java.getDeclaredField("r")
        // Needed so the field can be read even when it is not public.
        field.isAccessible = true
        val actionMenuView = field.get(actionMode) as View
        actionMenuView.background = themes.backgroundDrawable()
    } catch (e: Exception) {
        // Ignored
    }
}
