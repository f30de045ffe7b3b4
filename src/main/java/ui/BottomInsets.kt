package ui

import android.view.View

/**
 * Replaces the view's bottom padding with the given inset (the navigation bar height under a
 * sheet); the other sides keep their padding.
 */
fun View.applyBottomInset(inset: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, inset)
}
