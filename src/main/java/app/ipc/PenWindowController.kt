package app.ipc

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import ink.drawing.InkController
import ink.drawing.InkPen

/**
 * Mirrors the writable area and the pen onto the drawing overlay through the
 * IPC client ([DrawPathService]).
 *
 * A stroke first resets the overlay to the whole screen, then sends its pen and
 * its area. Once both are confirmed, any area or pen that changed in the
 * meantime is sent as well, and the overlay counts as in sync. While in sync,
 * later changes are sent right away; a failed send drops the sync.
 */
class PenWindowController(
    private val context: Context,
    private val client: DrawPathService,
) : InkController {

    /** Bumped by beginStroke and commitStroke, so a callback belonging to an older
     * stroke can recognise it no longer applies. */
    @Volatile
    private var generation = 0

    /** Set once the overlay shows the pending area and pen. */
    @Volatile
    private var busy = false

    /**
     * Latest area requested for the stroke; null outside a stroke.
     */
    @Volatile
    private var pendingRects: List<Rect>? = null

    /**
     * Latest pen requested for the stroke; null outside a stroke.
     */
    @Volatile
    private var pendingPen: Pen? = null

    /** Starts a stroke: resets the overlay to the whole screen, then applies the
     * stroke's pen and area. */
    override fun beginStroke(writableOnScreen: Rect, pen: InkPen) {
        // Captured before the reset is sent; each callback in the chain compares it with the
        // current generation, so a newer beginStroke or commitStroke stops this chain.
        val mine = ++generation
        // Changes made while the chain runs are only recorded, to be picked up by syncWithPending.
        busy = false
        val style = penOf(pen)
        val rects = rectsFor(writableOnScreen)
        // Set before anything is sent, so changes made during the chain can be compared with what
        // the overlay last confirmed.
        pendingPen = style
        pendingRects = rects
        client.sendRects(
            listOf(WHOLE_SCREEN),
            0,
        ) { ok -> sendPen(mine, style, rects, ok) }
    }

    /** Sends the stroke's pen once the reset was confirmed. */
    private fun sendPen(gen: Int, boundStyle: Pen, boundRects: List<Rect>, sent: Boolean) {
        // A failed or stale reset ends the chain; the overlay stays out of sync until the next
        // beginStroke.
        if (!isCurrent(gen) || !sent) return
        client.sendRect(boundStyle.type, boundStyle.width, boundStyle.color) { drawn ->
            sendRects(gen, boundStyle, boundRects, drawn)
        }
    }

    /** Sends the stroke's area once the pen was confirmed. */
    private fun sendRects(gen: Int, boundStyle: Pen, boundRects: List<Rect>, drawn: Boolean) {
        if (!isCurrent(gen) || !drawn) return
        client.sendRects(boundRects, 0) { ok -> markDrawn(gen, boundStyle, boundRects, ok) }
    }

    /** Checks for changes made meanwhile once a send was confirmed. */
    private fun markDrawn(gen: Int, boundStyle: Pen, boundRects: List<Rect>, ok: Boolean) {
        // On failure the chain ends and busy stays false, so later changes are only recorded.
        if (!isCurrent(gen)) return
        if (ok) {
            syncWithPending(gen, boundStyle, boundRects)
        }
    }

    /** Sends the pending pen or area if it differs from what the overlay shows,
     * otherwise marks the overlay as in sync. */
    private fun syncWithPending(gen: Int, boundStyle: Pen, boundRects: List<Rect>) {
        if (!isCurrent(gen)) return
        // The pen is checked before the area. Each resend loops back through markDrawn, so this
        // repeats until the confirmed pen and area both equal the pending ones.
        val style = pendingPen ?: return
        if (style != boundStyle) {
            client.sendRect(style.type, style.width, style.color) { drawn ->
                markDrawn(gen, style, boundRects, drawn)
            }
            return
        }
        // Null only after commitStroke, which also bumps the generation.
        val rects = pendingRects ?: return
        if (rects != boundRects) {
            // The resent rects become the confirmed area for the next comparison.
            client.sendRects(rects, 0) { processed -> markDrawn(gen, boundStyle, rects, processed) }
            return
        }
        // Only reached once the confirmed pen and area equal the pending ones.
        busy = true
        // A change recorded just before busy was set was not sent by its setter, so compare again.
        if (pendingPen != boundStyle || pendingRects != boundRects) {
            busy = false
            syncWithPending(gen, boundStyle, boundRects)
        }
    }

    /** Records the new area and sends it right away when the overlay is in sync. */
    override fun updateWritableArea(writableOnScreen: Rect) {
        val rects = rectsFor(writableOnScreen)
        // List equality compares the rects by coordinates, so an unchanged area sends nothing.
        if (rects != pendingRects) {
            pendingRects = rects
            if (busy) {
                // Only a failed send drops the sync; a successful one leaves busy as it is.
                client.sendRects(rects, 0) { ok -> clearBusyFlagOnSent(ok) }
            }
        }
    }

    /** Records the new pen and sends it right away when the overlay is in sync. */
    override fun setPen(pen: InkPen) {
        val style = penOf(pen)
        if (style == pendingPen) return
        pendingPen = style
        if (busy) {
            client.sendRect(style.type, style.width, style.color) { ok -> clearBusyFlagOnSent(ok) }
        }
    }

    /** Ends the current stroke: resets the overlay to the whole screen if an area
     * was sent, and forgets the pending area and pen. */
    override fun commitStroke() {
        // Ends any chain still running for this stroke.
        generation++
        busy = false
        // Non-null only if beginStroke ran since the last commit. The reset's result is ignored.
        if (pendingRects != null) {
            client.sendRects(
                listOf(WHOLE_SCREEN),
                0,
            ) { }
        }
        pendingRects = null
        pendingPen = null
    }

    /**
     * Success leaves the flag unchanged.
     */
    private fun clearBusyFlagOnSent(ok: Boolean) {
        if (!ok) busy = false
    }

    private fun isCurrent(gen: Int) = gen == generation

    /** Erases the ink; only needed while the overlay is in sync. */
    override fun clear() {
        // Out of sync, nothing is sent.
        if (!busy) return
        client.sendPackageHeader { ok -> clearBusyFlagOnSent(ok) }
    }

    override fun flush() = Unit

    override fun stop() {
        commitStroke()
    }

    /**
     * False while the overlay is in sync.
     */
    override fun isEnabled(): Boolean = !busy

    fun isSupported(): Boolean = client.isServiceAvailable()

    /** Maps the writable area to rects in the overlay's screen space for the
     * current rotation. */
    private fun rectsFor(writeArea: Rect): List<Rect> {
        val panel = physicalScreenBounds()
        val rotation = currentRotation()
        // With a 1080x1920 panel at ROTATION_90 this gives 1920x1080.
        val size = rotatedSize(panel, rotation)
        return RectUtils.subtractRect(writeArea, panel).map { RectUtils.rotateRect(it, rotation, size.x, size.y) }
    }

    private fun rotatedSize(panel: Rect, rotation: Int): Point {
        val rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        return if (rotated) Point(panel.height(), panel.width()) else Point(panel.width(), panel.height())
    }

    @Suppress("DEPRECATION")
    private fun currentRotation(): Int = windowManager.defaultDisplay.rotation

    private fun penOf(pen: InkPen): Pen =
        Pen(
            type = 10,
            width = RectUtils.toHundreds(pen.widthPx.toInt().coerceAtLeast(1)),
            color = if (pen.isDarkTheme) 254 else 0,
        )

    /**
     * Looked up again on each access.
     */
    private val windowManager: WindowManager
        get() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /** The physical screen size as reported by the default display. */
    private fun physicalScreenBounds(): Rect {
        val size = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
        return Rect(0, 0, size.x, size.y)
    }

    companion object {
        /** A rect larger than any display, used to reset the overlay. */
        private val WHOLE_SCREEN = Rect(0, 0, 18888, 18888)
    }

    /** Pen settings as sent to the overlay. */
    private data class Pen(
        val type: Int,
        val width: Int,
        val color: Int,
    )
}
