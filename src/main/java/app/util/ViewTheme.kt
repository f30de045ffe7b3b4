package app.util

import android.view.View
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.StandaloneActionMode
import app.theme.ThemeSettings

/**
 * Sets the theme's background drawable on the view held by the action mode.
 */
fun ActionMode.applyThemeBackground(themes: ThemeSettings) {
  // Any exception, such as this not being a StandaloneActionMode or field "mContextView" not holding a View, is swallowed and
  // the background stays unchanged.
  try {
    val actionMode = this as StandaloneActionMode
    val viewField =
      StandaloneActionMode::class
        .java
        .getDeclaredField("mContextView")
        .apply { isAccessible = true }
    val actionBarContextView = viewField.get(actionMode) as View
    actionBarContextView.background = themes.getDefaultDrawable()
  } catch (e: Exception) {
    // no op
  }
}
