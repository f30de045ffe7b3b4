/*
 * Draws single-line text that, once it is wider than its padded content area, scrolls left in a
 * loop. The scrolling is driven by Choreographer frame callbacks rather than the platform marquee.
 * Measuring and text changes feed updateOverflow, which records the text width and switches onDraw
 * to its manual path. The frame callback advances scrollOffsetPx by speed times elapsed time and
 * reschedules itself through startScrolling. Motion runs only while scrolling is enabled, the text
 * overflows, it is not paused and the view is attached and window-visible; callers control it with
 * setScrollingEnabled, pauseScrolling and resumeScrolling.
 */
package com.cytaren.android.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Choreographer
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle,
    ) : AppCompatTextView(context, attrs, defStyleAttr) {
        /** Pixels per second for marquee scrolling. */
        var scrollSpeedPx: Float = 32f * resources.displayMetrics.density

        /** Gap between the end of one text copy and the start of the next (pixels). */
        var gapPx: Float = 64f * resources.displayMetrics.density

        /** Milliseconds to display text at rest after each wrap before scrolling continues. */
        var wrapPauseMs: Long = 4000L

        // scrollingEnabled is the caller's switch. marqueeActive keeps onDraw on the manual path
        // from the first overflow until the text changes or scrolling is disabled. paused is set
        // only by pauseScrolling and cleared by resumeScrolling or any change to scrollingEnabled.
        private var scrollingEnabled: Boolean = false
        private var marqueeActive: Boolean = false
        private var paused: Boolean = false
        private var textWidthPx: Float = 0f
        private var contentWidthPx: Int = 0
        private var scrollOffsetPx: Float = 0f
        // Frame time in ms before which the text is held at offset zero after a wrap; zero means
        // no pause is pending.
        private var wrapPauseEndMs: Long = 0L
        private var overflowing: Boolean = false
        // Zero means there was no previous frame, so the next callback only records the time
        // instead of scrolling across a large gap; stopScrolling sets it back to zero.
        private var lastFrameTimeMs: Long = 0L
        // Keeps the same callback from being posted twice; it is cleared when the callback runs or
        // is removed.
        private var frameScheduled: Boolean = false

        private val shouldScroll: Boolean
            get() = scrollingEnabled && overflowing && !paused

        private val frameCallback =
            Choreographer.FrameCallback { frameTimeNanos ->
                frameScheduled = false
                val frameTimeMs = frameTimeNanos / 1_000_000L
                val cycleWidth = textWidthPx + gapPx

                // The first frame after a start only stamps the clock. With density 1 the speed is
                // 32 px/s, so a 16 ms gap adds 0.512 px. For 300 px of text and a 64 px gap the
                // cycle is 364 px, and reaching it snaps the offset back to zero and holds the
                // text for wrapPauseMs.
                if (lastFrameTimeMs != 0L && shouldScroll && cycleWidth > 0f) {
                    if (frameTimeMs >= wrapPauseEndMs) {
                        val deltaSec = (frameTimeMs - lastFrameTimeMs) / 1_000f
                        val nextOffset = scrollOffsetPx + scrollSpeedPx * deltaSec
                        // Snapping to zero at exactly one cycle is seamless, because at that
                        // moment the second copy drawn in onDraw sits at startX.
                        if (nextOffset >= cycleWidth) {
                            scrollOffsetPx = 0f
                            wrapPauseEndMs = frameTimeMs + wrapPauseMs
                        } else {
                            scrollOffsetPx = nextOffset
                        }
                        invalidate()
                    } else {
                        // Still inside the wrap pause, so the text is held at rest.
                        scrollOffsetPx = 0f
                        invalidate()
                    }
                }

                lastFrameTimeMs = frameTimeMs
                // Asks for the next frame; startScrolling posts nothing once shouldScroll is false
                // or the view is hidden, which ends the loop.
                startScrolling()
            }

        init {
            // Single line; the text is drawn manually in onDraw() once it overflows.
            isSingleLine = true
            ellipsize = null
            includeFontPadding = false

            // Keep the view from taking focus.
            isFocusable = false
            isFocusableInTouchMode = false
        }

        /** Schedules the next frame callback when scrolling should run and the view is visible. */
        private fun startScrolling() {
            if (frameScheduled) return
            if (!shouldScroll) return
            // Frames are requested only while attached and window-visible; onAttachedToWindow and
            // the visibility callbacks call back in here to restart.
            if (!isAttachedToWindow || windowVisibility != VISIBLE) return

            frameScheduled = true
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }

        /** Stop any animation to the text currently in progress. */
        private fun stopScrolling() {
            if (frameScheduled) {
                Choreographer.getInstance().removeFrameCallback(frameCallback)
                frameScheduled = false
            }
            lastFrameTimeMs = 0L
        }

        // Returns the drawing baseline. The local baseline first holds the top of the text box for
        // the vertical gravity, and subtracting the negative ascent moves it down. Example: height
        // 40, padding 4 top and bottom, ascent -12 and descent 4 give a font height of 16;
        // centered, the top is 4 + (32 - 16) / 2 = 12 and the result is 24.
        private fun computeTextY(): Float {
            val fm = paint.fontMetrics
            val top = paddingTop.toFloat()
            val availableHeight = (height - paddingBottom.toFloat()) - top
            val fontHeight = fm.descent - fm.ascent
            val baseline =
                when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.BOTTOM -> height - paddingBottom - fontHeight
                    Gravity.CENTER_VERTICAL -> top + (availableHeight - fontHeight) / 2f
                    else -> top
                }
            return baseline - fm.ascent
        }

        // Stops scrolling and clears any pending wrap pause.
        private fun resetScroll() {
            stopScrolling()
            wrapPauseEndMs = 0L
        }

        // Returns the x where the text starts. When the text is wider than the content area,
        // centering puts it left of paddingLeft, and right gravity starts it left of the padding
        // too; onDraw clips the excess.
        private fun computeTextX(): Float {
            val availableWidth = (width - paddingLeft - paddingRight).toFloat()
            return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> paddingLeft + (availableWidth - textWidthPx) / 2f
                Gravity.END, Gravity.RIGHT ->
                    width - paddingRight - textWidthPx

                else -> paddingLeft.toFloat()
            }
        }

        // Uses the laid-out width when there is one and the measured width before the first
        // layout. It returns 0 when neither is positive, and updateOverflow treats 0 as no
        // overflow.
        private fun computeContentWidth(): Int {
            val widthWithPadding = width - paddingLeft - paddingRight
            return when {
                widthWithPadding > 0 -> widthWithPadding
                measuredWidth - paddingLeft - paddingRight > 0 ->
                    measuredWidth - paddingLeft - paddingRight

                else -> 0
            }
        }

        /** Measures the visible text and arms the marquee when it no longer fits. */
        private fun updateOverflow(contentWidth: Int) {
            val currentText = text?.toString().orEmpty()
            val measuredTextWidth = paint.measureText(currentText)
            textWidthPx = measuredTextWidth
            contentWidthPx = contentWidth
            // A zero or negative content width never counts as overflow.
            val isOverflowing = contentWidth > 0 && measuredTextWidth > contentWidth
            if (isOverflowing) {
                // Once overflow is detected, keep the custom drawing path active even if scrolling is
                // temporarily paused.
                marqueeActive = true
            } else if (!scrollingEnabled) {
                marqueeActive = false
            }

            // Only a change in overflow state restarts the cycle at offset zero; re-measuring with
            // the same result keeps the current offset.
            if (isOverflowing != overflowing) {
                overflowing = isOverflowing
                scrollOffsetPx = 0f
                wrapPauseEndMs = 0L
                if (isOverflowing && shouldScroll) {
                    startScrolling()
                } else {
                    stopScrolling()
                }
            }
            invalidate()
        }

        fun resumeScrolling() {
            // Only undoes a pause made by pauseScrolling, and does nothing while scrolling is
            // disabled.
            if (!scrollingEnabled) return
            if (!paused) return

            paused = false
            if (overflowing) {
                startScrolling()
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            startScrolling()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            // Cancels the pending frame and clears the clock and the wrap pause, so a reattached
            // view starts without a time jump.
            resetScroll()
        }

        override fun onDraw(canvas: Canvas) {
            // Until an overflow has been detected, the stock TextView drawing is used.
            if (!marqueeActive) {
                super.onDraw(canvas)
                return
            }

            val currentText = text?.toString().orEmpty()
            if (currentText.isEmpty() || height <= 0) {
                super.onDraw(canvas)
                return
            }

            // paused is not part of this check, so paused text stays at its current offset. Text
            // that is disabled or not overflowing is drawn at rest and clipped to the padded area
            // below instead of being ellipsized.
            val useScroll = scrollingEnabled && overflowing
            val save = canvas.save()
            canvas.clipRect(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                (width - paddingRight).toFloat(),
                (height - paddingBottom).toFloat(),
            )

            val baseline = computeTextY()
            val startX = computeTextX()
            val scroll = if (useScroll) scrollOffsetPx else 0f

            paint.color = currentTextColor
            // When marquee is enabled:
            //   1. The text scrolls to the left.
            //   2. The second copy follows one full cycle later: textWidthPx + gapPx.
            canvas.drawText(currentText, startX - scroll, baseline, paint)
            if (useScroll) {
                canvas.drawText(currentText, startX - scroll + textWidthPx + gapPx, baseline, paint)
            }

            canvas.restoreToCount(save)
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Padding is subtracted from the measured width here; a negative result counts as no
            // overflow.
            updateOverflow(measuredWidth - paddingLeft - paddingRight)
        }

        override fun onTextChanged(
            text: CharSequence?,
            start: Int,
            lengthBefore: Int,
            lengthAfter: Int,
        ) {
            super.onTextChanged(text, start, lengthBefore, lengthAfter)
            // New text always restarts at offset zero with no pending pause.
            scrollOffsetPx = 0f
            wrapPauseEndMs = 0L
            // Reset state so updateOverflow fully re-initializes for the new text,
            // rather than treating it as a continuation of the previous session.
            marqueeActive = false
            updateOverflow(computeContentWidth())
        }

        override fun onVisibilityChanged(
            changedView: View,
            visibility: Int,
        ) {
            super.onVisibilityChanged(changedView, visibility)
            if (visibility == VISIBLE) {
                startScrolling()
            } else {
                // Hiding the view stops frames and clears the clock, but the scroll offset itself
                // is kept.
                resetScroll()
            }
        }

        override fun onWindowVisibilityChanged(visibility: Int) {
            super.onWindowVisibilityChanged(visibility)
            if (visibility == VISIBLE) {
                startScrolling()
            } else {
                // The window's visibility is handled the same way as the view's own.
                resetScroll()
            }
        }

        // Disabling drops the manual drawing path and stops frames. Enabling re-measures at the
        // current width and starts frames if the text overflows. Both directions clear a pending
        // pause.
        fun setScrollingEnabled(enabled: Boolean) {
            if (scrollingEnabled == enabled) return
            scrollingEnabled = enabled
            paused = false
            if (!enabled) {
                marqueeActive = false
                resetScroll()
                invalidate()
                return
            }
            updateOverflow(computeContentWidth())
            if (overflowing) {
                startScrolling()
            }
        }

        /**
         * Pauses the marquee scrolling.
         *
         * Returns early if:
         * - Scrolling is disabled
         * - Scrolling has already been paused
         *
         * Otherwise it:
         * - Marks scrolling as paused
         * - Cancels the pending frame via [stopScrolling]
         * - Redraws the view
         */
        fun pauseScrolling() {
            if (!scrollingEnabled) return
            if (paused) return

            paused = true
            // stopScrolling also zeroes lastFrameTimeMs, so after resumeScrolling the first frame
            // only stamps the clock and the text continues from its kept offset.
            stopScrolling()
            invalidate()
        }

        private companion object
    }
