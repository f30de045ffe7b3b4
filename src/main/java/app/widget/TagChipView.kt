/*
 * Wraps a Chip inflated from a layout in a padded FrameLayout, and passes click listeners set on
 * the frame to the chip.
 */
package app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.chip.Chip
import com.cytaren.android.R

class TagChipView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    val chip = LayoutInflater.from(context).inflate(R.layout.chip_tag, this, false) as Chip

    init {
        addView(chip)
        val padding = resources.getDimensionPixelSize(R.dimen.xx_small)
        setPadding(padding, padding, padding, padding)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        chip.stateListAnimator = null
        // The same listener is also set on the frame, and the chip's state list animator is
        // cleared.
        chip.setOnClickListener(l)
    }
}
