package com.cytaren.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.drawerlayout.widget.DrawerLayout
import app.support.AppResources
import com.cytaren.android.R
import androidx.core.view.GravityCompat

/**
 * A [androidx.drawerlayout.widget.DrawerLayout] subclass that closes an open start drawer
 * immediately when the user taps anywhere outside of it, but only while animations are disabled.
 *
 * The tap is handled in [onTouchEvent]: a touch that goes down and up within the touch slop and
 * outside the open drawer closes it right away and consumes the event.
 */
class InstantCloseDrawerLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.drawerLayoutStyle,
    ) : DrawerLayout(context, attrs, defStyleAttr) {
        // Where the last ACTION_DOWN landed, in view coordinates; compared on ACTION_UP to tell a
        // tap from a drag.
        private var downX = 0f
        private var downY = 0f

        /**
         * Returns the first child whose gravity matches [drawerGravity] (resolved for RTL/LTR), or
         * null if none is found.
         */
        private fun findDrawerView(drawerGravity: Int): View? {
            // Only the horizontal gravity bits are compared, so vertical gravity on a child never
            // stops a match.
            val target = GravityCompat.getAbsoluteGravity(drawerGravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                // Children without DrawerLayout.LayoutParams are skipped, not treated as drawers.
                val lp = child.layoutParams as? DrawerLayout.LayoutParams ?: continue
                if ((GravityCompat.getAbsoluteGravity(lp.gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) == target) {
                    return child
                }
            }
            return null
        }

        /** Returns true when (x, y) falls inside the bounds of [view] (view-parent coordinates). */
        private fun isTouchInside(
            view: View,
            x: Float,
            y: Float,
        ): Boolean = x >= view.left && x < view.right && y >= view.top && y < view.bottom

        @Suppress("ClickableViewAccessibility")
        override fun onTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                }

                MotionEvent.ACTION_UP -> {
                    // With animations enabled, every event goes to DrawerLayout's normal handling.
                    if (AppResources.areAnimationsDisabled()) {
                        // Without a start drawer the up event is handled by DrawerLayout as usual.
                        val drawerView = findDrawerView(Gravity.START) ?: return super.onTouchEvent(ev)
                        if (isDrawerOpen(drawerView)) {
                            val slop = ViewConfiguration.get(context).scaledTouchSlop
                            val dx = ev.x - downX
                            val dy = ev.y - downY
                            // The distance is compared squared, avoiding a square root. With a
                            // slop of 8 px the limit is 64, so a 5,5 move (50) is a tap and a 6,6
                            // move (72) is not.
                            if (dx * dx + dy * dy < slop * slop && !isTouchInside(drawerView, ev.x, ev.y)) {
                                // Tap was outside the open drawer; close it right away and
                                // consume the event.
                                closeDrawer(drawerView, false)
                                return true
                            }
                        }
                    }
                }
            }
            // ACTION_DOWN is recorded above but still passed on, not consumed.
            return super.onTouchEvent(ev)
        }
    }
