package app.support

import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft-keyboard helpers: show the keyboard for an input view, or hide the one shown for a view's
 * window.
 */
fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(InputMethodManager::class.java) ?: return
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(InputMethodManager::class.java) ?: return
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
