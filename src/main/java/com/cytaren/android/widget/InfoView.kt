package com.cytaren.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.InfoBinding
import app.theme.ThemeSettings
import app.theme.styleButtonSurface
import app.theme2.ThemeResources
import app.theme2.styleOutlinedButton

/** A custom view for displaying information with an image, text, and a button. */
class InfoView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        // Inflated with attachToParent true, so the layout's views are children of this view from
        // construction on and every setter can use binding.
        private val binding: InfoBinding = InfoBinding.inflate(LayoutInflater.from(context), this, true)

        /**
         * Sets the text and click listener for the main button.
         *
         * @param text The button's text.
         * @param onClick The callback to be invoked when the button is clicked.
         */
        fun setButton(
            text: String,
            onClick: View.OnClickListener,
        ) {
            binding.infoButton.apply {
                this.text = text
                // Each call replaces the previous listener on the button.
                setOnClickListener(onClick)
            }
        }

        /**
         * Applies the given theme to the view's components.
         *
         * @param themes The theme settings to read colors from.
         * @param theme The theme to apply.
         */
        fun applyTheme(
            themes: ThemeSettings,
            theme: Int = themes.getDefaultThemeId(),
        ) {
            // Image and label colors come from the given theme id; the button styling below reads
            // only themes.
            binding.infoImage.setColorFilter(themes.getMarginEnd(theme))
            binding.infoLabel.setTextColor(themes.getBorderColor(theme))
            binding.infoButton.styleButtonSurface(themes)
        }

        /**
         * The same for the running theme classes (ThemeViewsKt.styleInfoView passes these).
         */
        fun applyTheme(
            themes: ThemeResources,
            theme: Int = themes.selectedThemeId,
        ) {
            binding.infoImage.setColorFilter(themes.getOnSurfaceColor(theme))
            binding.infoLabel.setTextColor(themes.getOnPrimaryColor(theme))
            binding.infoButton.styleOutlinedButton(themes)
        }

        /** Sets the image to be displayed in the view.
         * @param imageRes The resource ID of the image to display.
         */
        fun setImage(@DrawableRes imageRes: Int) {
            binding.infoImage.setImageResource(imageRes)
        }

        /**
         * Sets the text to be displayed in the view.
         *
         * @param text The text to set.
         */
        fun setText(text: String) {
            binding.infoLabel.text = text
        }

        // Always applies the default theme id, because no theme is passed on.
        fun setTheme(themes: ThemeSettings) {
            applyTheme(themes)
        }

        // The same for the running theme classes (the reader passes these).
        fun setTheme(themes: ThemeResources) {
            applyTheme(themes)
        }
    }
