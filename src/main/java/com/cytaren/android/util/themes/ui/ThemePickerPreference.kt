package com.cytaren.android.util.themes.ui

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cytaren.android.R
import com.cytaren.android.util.screen.ScreenLayoutSize
import com.cytaren.android.util.screen.getScreenLayoutSize
import app.binding.ThemePickerBinding

class ThemePickerPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {

  /**
   * Inflated once; onCreateView returns this same root every time.
   */
  private val binding: ThemePickerBinding =
      ThemePickerBinding.inflate(LayoutInflater.from(context))

  private val basePaddingLeft = binding.root.paddingLeft
  private val basePaddingRight = binding.root.paddingRight

  private fun updateLayout(parent: ViewGroup) {
    // Make it so that the entire root layout can only show this
    // themed picker. Nothing interesting should happen on click.
    isSelectable = false

    // Shows the picker in theme mode 0, the value ThemePickerView treats as light.
    binding.themePicker.setTheme(0)

    when (parent.context.getScreenLayoutSize()) {
      ScreenLayoutSize.XLARGE, ScreenLayoutSize.LARGE -> {
        val staticOffset = parent.resources.getDimensionPixelSize(R.dimen.x_small)
        // Adds the offset to the inflated left and right padding; top and bottom are kept.
        binding.root.setPadding(
            basePaddingLeft + staticOffset,
            binding.root.paddingTop,
            basePaddingRight + staticOffset,
            binding.root.paddingBottom
        )
      }
      else -> {
        /* Don't change the padding */
      }
    }
  }

  override fun onCreateView(parent: ViewGroup): View {
    updateLayout(parent)
    return binding.root
  }
}
