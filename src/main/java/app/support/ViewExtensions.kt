package app.support

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * Apply bottom padding system bar insets to this view
 *
 * This will be invoked multiple times, so the base padding is captured once
 * to avoid incremental adjustments
 */
fun View.applyBottomPaddingInset() {
    // Captured outside the callback.
    val basePaddingBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { insetView, insets ->
        val systemBars = insets.getSystemBarInsets()
        insetView.setPadding(
            insetView.paddingLeft,
            insetView.paddingTop,
            insetView.paddingRight,
            basePaddingBottom + systemBars.bottom,
        )
        // Returned unchanged.
        insets
    }
}

/**
 * Apply the selected system bar insets to this view as margins
 *
 * @param top Apply view top inset (default: false)
 * @param bottom Apply view bottom inset (default: false)
 * @param left Apply view left inset (default: false)
 * @param right Apply view right inset (default: false)
 */
fun View.applyInsetMargins(
    top: Boolean = false,
    bottom: Boolean = false,
    left: Boolean = false,
    right: Boolean = false,
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val systemBars = windowInsets.getSystemBarInsets()
        // Throws if the layout params are not MarginLayoutParams.
        val mp = view.layoutParams as ViewGroup.MarginLayoutParams

        // Margins are assigned, not added, so repeated callbacks give the same result; sides not
        // selected keep their margins.
        if (top) {
            mp.topMargin = systemBars.top
        }
        if (left) {
            mp.leftMargin = systemBars.left
        }
        if (right) {
            mp.rightMargin = systemBars.right
        }
        if (bottom) {
            mp.bottomMargin = systemBars.bottom
        }
        view.layoutParams = mp
        windowInsets
    }
}

/**
 * Apply all system bar insets to this view as margins
 */
fun View.applyAllInsetMargins() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val systemBars = windowInsets.getSystemBarInsets()
        val mp = view.layoutParams as ViewGroup.MarginLayoutParams

        mp.topMargin = systemBars.top
        mp.leftMargin = systemBars.left
        mp.rightMargin = systemBars.right
        mp.bottomMargin = systemBars.bottom

        view.layoutParams = mp
        windowInsets
    }
}

/**
 * Request focus and show the soft keyboard for the view; does nothing for null
 */
fun View?.focusAndShowKeyboard() {
    if (this == null) return
    requestFocus()
    showKeyboard()
}

/**
 * Set a click listener that ignores clicks within [debounceTimeMs] of the last handled one
 *
 * @param debounceTimeMs Minimum time between clicks in milliseconds (default: 1000ms)
 * @param action The action run on a handled click
 */
fun View.setDebouncedClickListener(
    debounceTimeMs: Long = 1000L,
    action: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        // Starts at 0, so the first click is handled once the device has been up longer than
        // debounceTimeMs.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
            // debounce. With 1000 ms, a click handled at 5000 blocks one at 5600, and one at 6100
            // is handled.
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTimeMs) {
                return
            }
            action.invoke()
            // Recorded after the action, so the window starts when the action returns; if the
            // action throws, the time is not updated.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
