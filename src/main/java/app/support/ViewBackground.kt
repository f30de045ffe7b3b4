package app.support

import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.StandaloneActionMode
import app.theme2.ThemeResources

/**
 * Sets the themed background on the action mode's context view, which is
 * reached by reflection.
 */
fun ActionMode.setThemeBackground(themes: ThemeResources) {
    // Any failure on the way is swallowed and the background stays as it was.
    try {
        val actionMode = this as StandaloneActionMode
        val field = StandaloneActionMode::class.java.getDeclaredField("mContextView")
        // Needed so the field can be read even when it is not public.
        field.isAccessible = true
        val actionMenuView = field.get(actionMode) as View
        actionMenuView.background = themes.getBackgroundDrawable()
    } catch (e: Exception) {
        // Ignored
    }
}
