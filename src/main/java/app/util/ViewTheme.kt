package app.util

import android.view.View
import androidx.appcompat.view.b_2
import androidx.appcompat.view.e_2
import app.theme.ThemeSettings

/**
 * Sets the theme's background drawable on the view held by the action mode.
 */
fun b_2.applyThemeBackground(themes: ThemeSettings) {
  // Any exception, such as this not being an e_2 or field "r" not holding a View, is swallowed and
  // the background stays unchanged.
  try {
    val actionMode = this as e_2
    val viewField =
      e_2::class
        .java
        .getDeclaredField("r")
        .apply { isAccessible = true }
    val actionBarContextView = viewField.get(actionMode) as View
    actionBarContextView.background = themes.getDefaultDrawable()
  } catch (e: Exception) {
    // no op
  }
}
