package app.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.b_2
import com.google.android.material.snackbar.Snackbar
import com.cytaren.android.R
import app.resources.ErrorMessage
import app.resources.StringResources
import m0.c1_2
import m0.k0_2

fun showSnackbar(
  view: View?,
  message: ErrorMessage,
  action: SnackbarAction?,
  duration: Int
) {
  // With no view there is nothing to attach to, so no snackbar is shown.
  if (view == null) return
  val snackbar = Snackbar.make(view, StringResources.resolve(message), duration)
  val snackBarView = snackbar.F()
  // Long messages wrap to at most three lines.
  snackBarView.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
  // The listener is set on the root view, but it changes the snackbar's margins.
  k0_2.r0(snackBarView.rootView) { v, windowInsets ->
    applySystemBarMargins(snackBarView, v, windowInsets)
  }
  snackbar.V()
}

private fun applySystemBarMargins(
  snackbarView: View,
  view: View,
  windowInsets: c1_2,
): c1_2 {
  val insets = windowInsets.f(c1_2.n_2.g())
  val mlp = (snackbarView.layoutParams as ViewGroup.MarginLayoutParams)
  mlp.bottomMargin += insets.d
  mlp.leftMargin += insets.a
  mlp.rightMargin += insets.c
  snackbarView.layoutParams = mlp
  return c1_2.b
}

fun Activity.showActivitySnackbar(stringResource: ErrorMessage) {
  showWindowSnackbar(stringResource)
}

fun Activity.showWindowSnackbar(
  stringResource: ErrorMessage,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  // A missing window leaves the view null, so nothing is shown.
  val view = this@showWindowSnackbar.window?.decorView?.rootView
  showSnackbar(view, stringResource, action, duration)
}

fun Fragment.showFragmentSnackbar(
  stringResource: ErrorMessage,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  this@showFragmentSnackbar.y()?.showWindowSnackbar(stringResource, action, duration)
}

// shows the snackbar in the dialog's window
fun b_2.showBottomSheetSnackbar(
  stringResource: ErrorMessage,
  action: SnackbarAction? = null,
  duration: Int = Snackbar.LENGTH_SHORT
) {
  // A dialog or window that is missing gives a null view and no snackbar.
  val view = this.k2()?.window?.decorView
  showSnackbar(view, stringResource, action, duration)
}
