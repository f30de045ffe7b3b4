/*
 * Two-button toggle that chooses between the LOCAL and REMOTE search sources and colors the
 * checked button differently. applyTheme stores the selected and unselected colors and repaints
 * the buttons for the current check. Taps and setSearchSource both go through the toggle group,
 * whose checked listener, added in setClickListeners, repaints the buttons and reports the source.
 * getSelectedSearchSource reads the same checked id back.
 */
package com.cytaren.android.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.cytaren.android.R
import com.cytaren.android.fragment.search.SearchSource
import app.binding.SearchSegmentedBinding
import app.support.colorStateListOf
import app.theme2.ThemeResources
import app.theme2.styleDivider

/** A view for selecting local or remote search source. */
class SegmentedSearchView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr) {
        interface SearchSourceListener {
            fun onSourceSelected(source: SearchSource)
        }

        private val binding: SearchSegmentedBinding =
            SearchSegmentedBinding.inflate(LayoutInflater.from(context), this, true)

        // All four start as white and are replaced by applyTheme; updateButtonColors reads them.
        private var selectedBackgroundColor: Int = Color.WHITE
        private var unselectedBackgroundColor: Int = Color.WHITE
        private var selectedTextColor: Int = Color.WHITE
        private var unselectedTextColor: Int = Color.WHITE

        /**
         * Applies the given theme to the view's components.
         *
         * @param themes The theme settings to apply.
         */
        fun applyTheme(themes: ThemeResources) {
            binding.root.setBackgroundColor(themes.getPrimaryColor())
            binding.divider.styleDivider(themes)
            binding.localButton.setStrokeColor(themes.getDividerColor().colorStateListOf)
            binding.remoteButton.setStrokeColor(themes.getDividerColor().colorStateListOf)

            selectedBackgroundColor = themes.getBorderColor()
            unselectedBackgroundColor = themes.getSurfaceColor()
            selectedTextColor = themes.getPrimaryColor()
            unselectedTextColor = themes.getSecondaryTextColor()

            // Repaints for whichever button is checked now; with none checked, no id matches, so
            // both take the unselected colors.
            updateButtonColors(binding.toggleGroup.checkedButtonId)
        }

        /**
         * Gets the currently selected search source.
         *
         * @return The selected SearchSource.
         */
        fun getSelectedSearchSource(): SearchSource =
            when (binding.toggleGroup.checkedButtonId) {
                // Throws IllegalStateException when no button is checked.
                R.id.buttonLocal -> SearchSource.LOCAL
                R.id.buttonRemote -> SearchSource.REMOTE
                else -> error("Unknown source")
            }

        /**
         * Sets the click listeners for the local and remote buttons.
         *
         * @param listeners The SearchSourceListener for handling source selection events.
         */
        fun setClickListeners(listeners: SearchSourceListener) {
            // Each call adds another listener instead of replacing one, so calling this twice
            // reports each selection twice. Unchecked events, such as the previous button losing
            // its check, are ignored, so each switch is reported once.
            binding.toggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
                when (checkedId) {
                    R.id.buttonLocal -> {
                        if (isChecked) {
                            updateButtonColors(checkedId)
                            listeners.onSourceSelected(SearchSource.LOCAL)
                        }
                    }

                    R.id.buttonRemote -> {
                        if (isChecked) {
                            updateButtonColors(checkedId)
                            listeners.onSourceSelected(SearchSource.REMOTE)
                        }
                    }
                }
            }
        }

        fun setFolderName(folderName: String?) {
            // A null folder name leaves the local button with an empty label.
            binding.localButton.text = folderName ?: ""
        }

        /**
         * Sets the currently selected search source.
         *
         * @param source The SearchSource to select
         */
        fun setSearchSource(source: SearchSource) {
            when (source) {
                // Checking through the group lets the listeners from setClickListeners repaint the
                // buttons and report the new source.
                SearchSource.LOCAL -> binding.toggleGroup.check(R.id.buttonLocal)
                SearchSource.REMOTE -> binding.toggleGroup.check(R.id.buttonRemote)
            }
        }

        // Colors each button by whether its id equals checkButtonId: the match gets the selected
        // background and text colors, and the other button gets the unselected pair.
        private fun updateButtonColors(checkButtonId: Int) {
            binding.localButton.setBackgroundColor(
                if (checkButtonId == binding.localButton.id) selectedBackgroundColor else unselectedBackgroundColor,
            )
            binding.localButton.setTextColor(
                if (checkButtonId == binding.localButton.id) selectedTextColor else unselectedTextColor,
            )
            binding.remoteButton.setBackgroundColor(
                if (checkButtonId == binding.remoteButton.id) selectedBackgroundColor else unselectedBackgroundColor,
            )
            binding.remoteButton.setTextColor(
                if (checkButtonId == binding.remoteButton.id) selectedTextColor else unselectedTextColor,
            )
        }
    }
