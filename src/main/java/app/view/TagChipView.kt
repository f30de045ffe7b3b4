/*
 * Wraps a chip inflated from R.layout.chip_tag in a FrameLayout padded on all sides.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.chip.Chip
import com.cytaren.android.R

class TagChipView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this as parent for its layout params but not attached, then added explicitly.
     */
    val chip: Chip = (LayoutInflater.from(context)
        .inflate(R.layout.chip_tag, this, false) as Chip)
        .also { addView(it) }

    init {
        val margin = resources.getDimensionPixelSize(R.dimen.xx_small)
        setPadding(margin, margin, margin, margin)
    }

    /**
     * Clicks go to the chip as well as the frame, and the chip's state list animator is cleared
     * each time a listener is set.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        chip.stateListAnimator = null
        chip.setOnClickListener(l)
    }
}
