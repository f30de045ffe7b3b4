/*
 * Draws a rounded colour swatch that acts as a selectable theme option, with a grey or
 * highlight-coloured outline and a translucent overlay while pressed. The fill colour comes from a
 * styled attribute. Whether the outline is drawn depends on comparing that colour with the theme
 * settings' status bar colours. Touch and selection changes only update flags and call invalidate,
 * and onDraw repaints from those flags.
 */
package com.cytaren.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.theme.ThemeSettings
import app.support.PaintHelper
import app.util.ResourceUtils
import dagger.hilt.android.EntryPointAccessors
import com.cytaren.android.R
import app.pager.DarkModeHelper

class ThemeCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var selected = false
    private var pressed = false
    /**
     * Resolved once at construction through the Hilt application entry point.
     */
    private val themes: ThemeSettings = EntryPointAccessors.fromApplication(context, ThemeSettings.ThemeRepository::class.java).settings
    private var theme: Int = themes.getDefaultThemeId()
    private val paint: Paint = Paint()
    private val bounds = RectF()

    private var color = 0
    private var highlightColor = 0

    fun setTheme(theme: Int) {
        this.theme = theme
    }

    init {
        // Skipped in the layout editor, where color and highlightColor stay 0, so the preview fill
        // is transparent.
        if (!isInEditMode) {
            context.obtainStyledAttributes(attrs, R.styleable.com_cytaren_android_widget_ThemeCheckbox, 0,  0).apply {
                for (i in 0 until this.indexCount) {
                    val attr = this.getIndex(i)

                    // Attribute at index 0 holds the checkbox color
                    if(attr == 0) {
                        color = this.getColor(attr, ResourceUtils.getColor(context, R.color.theme_checkbox_black, context.theme))
                    }
                }

                this.recycle()
            }

            setTheme(themes.getDefaultThemeId())

            highlightColor = ResourceUtils.getColor(context, R.color.general_highlight_color, context.theme)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val offset = resources.getDimensionPixelSize(R.dimen.theme_checkbox_offset).toFloat()
        val radius = resources.getDimensionPixelSize(R.dimen.theme_checkbox_round_corner_radius).toFloat()
        var borderSize = resources.getDimensionPixelSize(R.dimen.theme_checkbox_round_border_inset).toFloat()
        val strokeSize = resources.getDimensionPixelSize(R.dimen.theme_checkbox_round_border_stroke).toFloat()
        val strokeSelectedSize = resources.getDimensionPixelSize(R.dimen.theme_checkbox_round_border_stroke_selected).toFloat()

        // Only state value 2 switches the unselected outline to the darker grey.
        val darkMode = DarkModeHelper.getDarkModeState(context) == 2

        // Remove the border if we are not currently selected, and the check color doesn't match this themes color
        val hasBorder = !(!selected && color != themes.getStatusBarColor(theme)
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || color != themes.getStatusBarColor(0))
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || color != themes.getStatusBarColor(1)))
        // The outline is kept when the swatch is selected or the fill equals the current theme's
        // status bar colour. On Android 10 and later it is also kept when the fill matches theme 0
        // or 1. Otherwise the inset drops to 0 and the fill grows to the offset edge.
        if (!hasBorder) {
            borderSize = 0f
        }

        PaintHelper.configurePaint(paint)
        paint.style = Paint.Style.FILL
        paint.color = color
        // Indexed assignment calls RectF.set(left, top, right, bottom). With offset 4 and inset 2
        // on a 100 by 100 view, the fill spans 6 to 94.
        bounds[borderSize + offset, borderSize + offset, width - borderSize - offset] = height - borderSize - offset
        canvas.drawRoundRect(bounds, radius, radius, paint)

        // pressed
        if (pressed && !selected) {
            val shouldUseDarkPress = (color == ResourceUtils.getColor(context, R.color.g_background, context.theme)
                    || color == ResourceUtils.getColor(
                context,
                R.color.g_background_sepia,
                context.theme
            ))

            PaintHelper.configurePaint(paint)
            paint.color = if (shouldUseDarkPress) Color.BLACK else Color.WHITE
            paint.style = Paint.Style.FILL
            // Alpha 50 of 255 keeps the swatch colour visible under the overlay.
            paint.alpha = 50
            bounds[offset, offset, width - offset] = height - offset
            canvas.drawRoundRect(bounds, radius, radius, paint)
            // Returning here skips the outline, so a pressed, unselected swatch shows no border.
            return
        }

        if (hasBorder) {
            // The stroke follows the outer bounds, so its corners use a radius 4 pixels larger
            // than the inset fill.
            val borderRadius = radius + 4
            PaintHelper.configurePaint(paint)
            paint.color = if (selected) highlightColor else if (darkMode) ResourceUtils.getColor(context, R.color.theme_checkbox_greyer, context.theme) else ResourceUtils.getColor(context, R.color.theme_checkbox_grey, context.theme)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = if (selected) strokeSelectedSize else strokeSize
            bounds[offset, offset, width - offset] = height - offset
            canvas.drawRoundRect(bounds, borderRadius, borderRadius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        // DOWN marks the press and UP or CANCEL clears it. Other actions, such as MOVE, leave the
        // flag unchanged but still trigger a redraw.
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressed = true
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            pressed = false
        }

        invalidate()

        return super.onTouchEvent(event)
    }

    override fun setSelected(selected: Boolean) {
        // Stores the flag in this class's own field instead of calling the superclass, and redraws
        // so the highlight outline appears at once.
        this.selected = selected
        invalidate()
    }
}
