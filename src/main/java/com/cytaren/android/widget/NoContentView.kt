/*
 * Shows an empty-state panel of image, header, body and action button from an inflated binding.
 * Each content setter also sets its view's visibility: blank text or a non-positive image id makes
 * the view INVISIBLE, which keeps its space in the layout. The separate visibility setters let
 * callers override that choice afterwards. applyTheme gives the header and the body the same text
 * color.
 */
package com.cytaren.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NoContentBinding
import app.theme2.ThemeResources
import app.theme2.styleOutlinedButton

/** A view to display when there is no content to show. It includes an image, a header, a body, and
 *  a button the user can click to take an action. */
class NoContentView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        private val binding: NoContentBinding = NoContentBinding.inflate(LayoutInflater.from(context), this, true)

        fun applyTheme(themes: ThemeResources) {
            binding.contentLayout.setBackgroundColor(themes.getPrimaryColor())
            binding.headerText.setTextColor(themes.getTextColor())
            binding.labelText.setTextColor(themes.getTextColor())
            binding.image.setColorFilter(themes.getScrimFilterCurrent())
            binding.actionButton.styleOutlinedButton(themes)
        }

        fun setBody(text: String) {
            binding.labelText.text = text
            // Whitespace-only text counts as blank, so it hides the body as well.
            setBodyVisibility(if (text.isNotBlank()) View.VISIBLE else View.INVISIBLE)
        }

        fun setBodyVisibility(visibility: Int) {
            binding.labelText.visibility = visibility
        }

        fun setButton(text: String) {
            binding.actionButton.text = text
            setButtonVisibility(if (text.isNotBlank()) View.VISIBLE else View.INVISIBLE)
        }

        // Replaces any click listener set on the button before.
        fun setButtonOnClickListener(listener: View.OnClickListener) {
            binding.actionButton.setOnClickListener(listener)
        }

        fun setButtonVisibility(visibility: Int) {
            binding.actionButton.visibility = visibility
        }

        fun setHeader(text: String) {
            binding.headerText.text = text
            setHeaderVisibility(if (text.isNotBlank()) View.VISIBLE else View.INVISIBLE)
        }

        fun setHeaderVisibility(visibility: Int) {
            binding.headerText.visibility = visibility
        }

        fun setImage(
            @DrawableRes drawableResId: Int,
        ) {
            binding.image.setImageResource(drawableResId)
            // A resource id of 0 or less hides the image while keeping its space.
            setImageVisibility(if (drawableResId > 0) View.VISIBLE else View.INVISIBLE)
        }

        fun setImageVisibility(visibility: Int) {
            binding.image.visibility = visibility
        }
    }
