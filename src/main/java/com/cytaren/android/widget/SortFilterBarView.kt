package com.cytaren.android.widget

import app.analytics.GeneralEvents
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cytaren.android.util.sortfilter.FilterOption
import com.cytaren.android.util.sortfilter.SortOption
import databinding.SortFilterBarBinding
import app.theme2.ThemeResources
import app.theme2.styleDivider
import app.theme2.tintImageWithBackground

class SortFilterBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var onCloseListener: View.OnClickListener? = null
        set(value) {
            field = value
            // The button reads onCloseListener when clicked, so a later reassignment takes effect.
            // Assigning null leaves a click handler that does nothing.
            binding.closeButton.setOnClickListener { onCloseListener?.onClick(binding.closeButton) }
        }

    private val binding = SortFilterBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
     */
    fun hide() = setVisibility(GONE)

    /**
     * Set the sort and filter options to be displayed in the bar.
     * @param sortOption The sort option to display. If null, the sort option will not be displayed.
     * @param filterOption The filter option to display. If null, the filter option will not be displayed.
     * If both are null, the bar will be hidden.
     */
    fun setSortAndFilter(sortOption: SortOption?, filterOption: FilterOption?) {
        when {
            sortOption != null && filterOption != null -> {
                val sort = resources.getString(sortOption.displayStringRes)
                val filter = resources.getString(filterOption.displayStringRes)
                // Each call with non-null options tracks them again, even if unchanged. The event
                // carries the localized display string.
                GeneralEvents.logSortSelected(sort)
                GeneralEvents.logFilterSelected(filter)
                // With both options, the summary is the sort text, a comma and a space, then the
                // filter text.
                binding.summaryText.text = "$sort, $filter"
                show()
            }
            sortOption != null -> {
                val sort = resources.getString(sortOption.displayStringRes)
                GeneralEvents.logSortSelected(sort)
                binding.summaryText.text = sort
                show()
            }
            filterOption != null -> {
                val filter = resources.getString(filterOption.displayStringRes)
                GeneralEvents.logFilterSelected(filter)
                binding.summaryText.text = filter
                show()
            }
            else -> hide()
        }
    }

    fun show() = setVisibility(VISIBLE)

    fun setTheme(themes: ThemeResources) {
        with(binding) {
            container.setBackgroundColor(themes.getHeaderColorCurrent())
            summaryText.setTextColor(themes.getSecondaryTextColorCurrent())
            closeButton.tintImageWithBackground(themes)
            divider.styleDivider(themes)
        }
    }
}
