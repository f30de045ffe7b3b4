/*
 * Shows a Snackbar with a Notice message and an optional action from an activity, fragment or
 * bottom sheet. Each wrapper resolves a view and hands it to showSnackbar, which does nothing when
 * that view is null. Before showing, the snackbar's margins are widened by the system bar insets.
 */
package app.support

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import notice.Notice
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.cytaren.android.R
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View?.showSnackbar(
    message: Notice,
    action: SnackbarAction?,
    duration: Int,
) {
    if (this == null) return

    val snackbar = Snackbar.make(this, message.toText(), duration)
    action?.let { snackbar.setAction(it.label.toText()) { _ -> it.onClick() } }

    val snackbarView = snackbar.view
    // The safe call skips the three-line cap if the text view is not found.
    snackbarView.findViewById<TextView>(R.id.snackbar_text)?.maxLines = 3

    val topSafeView = snackbarView.rootView
    val baseMargins = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
    // Margins are captured once, so repeated inset dispatches never accumulate: a base bottom of
    // 16 with a 48 inset stays 64.
    val baseBottom = baseMargins.bottomMargin
    val baseLeft = baseMargins.leftMargin
    val baseRight = baseMargins.rightMargin
    // Returning CONSUMED stops these insets from reaching the root's children.
    ViewCompat.setOnApplyWindowInsetsListener(topSafeView) { view, windowInsets ->
        val bsi = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val mp = snackbarView.layoutParams as ViewGroup.MarginLayoutParams

        // Added to the original margins rather than replacing them.
        mp.bottomMargin = baseBottom + bsi.bottom
        mp.leftMargin = baseLeft + bsi.left
        mp.rightMargin = baseRight + bsi.right

        snackbarView.layoutParams = mp
        WindowInsetsCompat.CONSUMED
    }

    snackbar.show()
}

fun Activity.showActivityMessage(stringResource: Notice) {
    showActivitySnackbar(stringResource)
}

fun Activity.showActivitySnackbar(
    stringResource: Notice,
    action: SnackbarAction? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
) {
    // The Snackbar attaches to the whole window; without a window, nothing is shown.
    window?.decorView?.rootView.showSnackbar(
        message = stringResource,
        action = action,
        duration = duration,
    )
}

fun Fragment.showFragmentSnackbar(
    stringResource: Notice,
    action: SnackbarAction? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
) {
    // Nothing is shown while the fragment has no activity.
    activity?.showActivitySnackbar(
        stringResource = stringResource,
        action = action,
        duration = duration,
    )
}

fun BottomSheetDialogFragment.showBottomSheetSnackbar(
    stringResource: Notice,
    action: SnackbarAction? = null,
    duration: Int = Snackbar.LENGTH_SHORT,
) {
    // Uses the dialog's window, not the activity's.
    dialog?.window?.decorView.showSnackbar(
        message = stringResource,
        action = action,
        duration = duration,
    )
}
