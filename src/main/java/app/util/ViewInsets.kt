/*
 * Keeps views clear of the system bars by applying window insets as padding or margins, and adds
 * focus and debounced-click helpers. Each inset helper installs one ViewCompat listener that
 * recomputes from the latest insets on every dispatch. The listener returns the insets unconsumed,
 * so children still receive them.
 */
package app.util

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.support.showKeyboard

fun View.applyBottomInsetPadding() {
  val initialPaddingBottom = paddingBottom
  ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // The inset is added to the original bottom padding, so the view's own padding is kept.
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, initialPaddingBottom + systemBars.bottom)
    insets
  }
}

fun View.applyInsetMargins(
  top: Boolean = false,
  bottom: Boolean = false,
  left: Boolean = false,
  right: Boolean = false
) {
  ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    // The layout params must be MarginLayoutParams, otherwise this cast throws.
    val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
    // Each chosen side is overwritten with the inset rather than added to it, so any margin set in
    // the layout is lost on that side.
    if (top) mlp.topMargin = insets.top
    if (left) mlp.leftMargin = insets.left
    if (right) mlp.rightMargin = insets.right
    if (bottom) mlp.bottomMargin = insets.bottom
    view.layoutParams = mlp
    windowInsets
  }
}

/**
 * Behaves like applyInsetMargins with all four sides enabled.
 */
fun View.applyAllInsetMargins() {
  ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
    mlp.topMargin = insets.top
    mlp.leftMargin = insets.left
    mlp.rightMargin = insets.right
    mlp.bottomMargin = insets.bottom
    view.layoutParams = mlp
    windowInsets
  }
}

fun requestFocusAndShowKeyboard(v: View?) {
  if (v != null) {
    v.requestFocus()
    v.showKeyboard()
  }
}

fun View.setDebouncedClickListener(intervalMs: Long = 1000L, action: () -> Unit) {
  setOnClickListener(object : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
      // With the default 1000 ms, a click 400 ms after the last handled one is dropped, and a
      // dropped click does not restart the interval.
      if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) return
      action.invoke()
      // The time is taken after the action runs, so the interval counts from the end of a slow
      // action.
      lastClickTime = SystemClock.elapsedRealtime()
    }
  })
}
