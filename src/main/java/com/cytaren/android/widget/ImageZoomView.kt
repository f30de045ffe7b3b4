package com.cytaren.android.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view for the full-screen image dialog. Pinching zooms between 1x and 4x, dragging moves a
 * zoomed image, a double tap switches between 1x and 2x, and flinging an unzoomed image up or
 * down calls the dismiss callback. A single tap reaches the view's click listener.
 */
class ImageZoomView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : AppCompatImageView(context, attrs, defStyleAttr) {

        private val zoomMatrix = Matrix()
        private var scale = 1f
        private var onDismiss: (() -> Unit)? = null

        private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val newScale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
                val factor = newScale / scale
                scale = newScale
                zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
                applyZoom()
                return true
            }
        })

        private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

            override fun onDoubleTap(e: MotionEvent): Boolean {
                val target = if (scale > MIN_SCALE) MIN_SCALE else DOUBLE_TAP_SCALE
                val factor = target / scale
                scale = target
                zoomMatrix.postScale(factor, factor, e.x, e.y)
                applyZoom()
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (scale <= MIN_SCALE) return false
                zoomMatrix.postTranslate(-distanceX, -distanceY)
                applyZoom()
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Only a mostly vertical fling of the whole image dismisses.
                if (scale > MIN_SCALE || Math.abs(velocityY) < Math.abs(velocityX) * 2) return false
                onDismiss?.invoke()
                return true
            }
        })

        fun setOnDismiss(listener: () -> Unit) {
            onDismiss = listener
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            scaleDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            return true
        }

        /**
         * At 1x the image is fitted and centred as usual; zoomed, it follows the matrix and is
         * kept from being dragged past its edges.
         */
        private fun applyZoom() {
            if (scale <= MIN_SCALE) {
                zoomMatrix.reset()
                scaleType = ScaleType.FIT_CENTER
                return
            }
            if (scaleType != ScaleType.MATRIX) {
                // Start from the fitted image so zooming continues from what is on screen.
                val fitted = Matrix(imageMatrix)
                fitted.postConcat(zoomMatrix)
                zoomMatrix.set(fitted)
                scaleType = ScaleType.MATRIX
            }
            keepInBounds()
            imageMatrix = zoomMatrix
        }

        private fun keepInBounds() {
            val image = drawable ?: return
            val bounds = RectF(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
            zoomMatrix.mapRect(bounds)
            val dx = when {
                bounds.width() <= width -> (width - bounds.width()) / 2 - bounds.left
                bounds.left > 0 -> -bounds.left
                bounds.right < width -> width - bounds.right
                else -> 0f
            }
            val dy = when {
                bounds.height() <= height -> (height - bounds.height()) / 2 - bounds.top
                bounds.top > 0 -> -bounds.top
                bounds.bottom < height -> height - bounds.bottom
                else -> 0f
            }
            zoomMatrix.postTranslate(dx, dy)
        }

        private companion object {
            const val MIN_SCALE = 1f
            const val DOUBLE_TAP_SCALE = 2f
            const val MAX_SCALE = 4f
        }
    }
