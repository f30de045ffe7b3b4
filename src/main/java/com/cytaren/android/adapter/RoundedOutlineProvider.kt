/*
 * Outlines the whole view as a rounded rectangle of the given radius, sized from the view's
 * current bounds.
 */
package com.cytaren.android.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
    }
}
