/*
 * Builds and shows a Material snackbar carrying a Notice, on an activity window, on a fragment's
 * host activity or on a bottom-sheet dialog's window. Each entry point resolves a view and hands
 * it to showSnackbar. That function adds the optional action, allows three text lines, and
 * installs a window-insets listener on the root view that pushes the snackbar clear of the system
 * bars.
 */
package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.cytaren.android.R
import app.support.SnackbarAction
import notice.Notice
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun showSnackbar(
  view: View?,
  message: Notice,
  action: SnackbarAction?,
  duration: Int
) {
  // When there is no window or dialog yet, nothing is shown.
  if (view == null) return
  val snackbar = Snackbar.make(view, message.toText(), duration)
  action?.let { snackbar.setAction(it.label.toText()) { _ -> it.onClick() } }
  val snackBarView = snackbar.view
  snackBarView.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
  // The original margins are read once, so each insets pass first restores them. Without that
  // reset, the margins would grow by the inset on every dispatch.
  val baseMargins = snackBarView.layoutParams as ViewGroup.MarginLayoutParams
  val baseBottom = baseMargins.bottomMargin
  val baseLeft = baseMargins.leftMargin
  val baseRight = baseMargins.rightMargin
  // This replaces any insets listener already set on the root view.
  ViewCompat.setOnApplyWindowInsetsListener(snackBarView.rootView) { v, windowInsets ->
    (snackBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
      bottomMargin = baseBottom
      leftMargin = baseLeft
      rightMargin = baseRight
    }
    applySystemBarMargins(snackBarView, v, windowInsets)
  }
  snackbar.show()
}

private fun applySystemBarMargins(
  snackbarView: View,
  view: View,
  windowInsets: WindowInsetsCompat,
): WindowInsetsCompat {
  val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
  val mlp = (snackbarView.layoutParams as ViewGroup.MarginLayoutParams)
  // For example, a base bottom margin of 16 and a 48 px navigation bar give a bottom margin of 64.
  mlp.bottomMargin += insets.bottom
  mlp.leftMargin += insets.left
  mlp.rightMargin += insets.right
  snackbarView.layoutParams = mlp
  // Returning CONSUMED keeps these insets from being passed on to the root view's children.
  return WindowInsetsCompat.CONSUMED
}

fun Activity.showActivitySnackbar(stringResource: Notice) {
  showWindowSnackbar(stringResource)
}

fun Activity.showWindowSnackbar(
  stringResource: Notice,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  val view = this@showWindowSnackbar.window?.decorView?.rootView
  showSnackbar(view, stringResource, action, duration)
}

fun Fragment.showFragmentSnackbar(
  stringResource: Notice,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  // Does nothing when the fragment is not attached to an activity.
  this@showFragmentSnackbar.activity?.showWindowSnackbar(stringResource, action, duration)
}

// shows the snackbar in the dialog's window
fun BottomSheetDialogFragment.showBottomSheetSnackbar(
  stringResource: Notice,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  // Null until the dialog exists, in which case showSnackbar returns without showing anything.
  val view = this.dialog?.window?.decorView
  showSnackbar(view, stringResource, action, duration)
}
