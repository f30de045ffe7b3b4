/*
 * Renders one labelled settings row whose right side is either a single text button or a pair of
 * decrease and increase icon buttons, chosen by the RowState passed to bindState. The label comes
 * from the StyleRowView styleable when the view is inflated, the toggle text from onLabel and
 * offLabel, and the colors from applyTheme. Each bindState call hides the unused layout, sets the
 * text or icons and replaces the click listeners, so the row shows a new state only after the
 * caller binds it again.
 */
package com.cytaren.android.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cytaren.android.R
import app.databinding.StyleItemRowBinding
import app.injection.StyleableIds
import app.support.colorStateListOf
import app.support.getDrawableWithTheme
import app.theme2.ThemeResources
import app.theme2.styleButton

class StyleRowView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * These labels are read only when a ToggleState is bound, so changing them takes effect on the
   * next bindState call.
   */
  var onLabel: String = resources.getString(R.string.common_on)
  var offLabel: String = resources.getString(R.string.common_off)
  private val binding: StyleItemRowBinding = StyleItemRowBinding
      .inflate(LayoutInflater.from(context), this, true)

  init {
    // Index 0 is the first attribute of the StyleRowView styleable. If that attribute is unset,
    // getString returns null and the label shows no text. The TypedArray is recycled right after
    // the read.
    context.obtainStyledAttributes(attrs, R.styleable.StyleRowView, 0, 0).apply {
      binding.styleName.text = getString(0)
      recycle()
    }
  }

  fun bindState(state: RowState) {
    when (state) {
      is RowState.ToggleState -> binding.apply {
        increaseDecreaseLayout.visibility = View.GONE
        buttonLayout.visibility = View.VISIBLE
        buttonText.apply {
          // The listener passes the opposite of the bound checked value and does not change this
          // text itself. For example, a row bound with checked = true shows onLabel and reports
          // false when clicked, and it keeps showing onLabel until a new ToggleState is bound.
          text = if (state.checked) onLabel else offLabel
          setOnClickListener {
            state.callback.onToggle(!state.checked)
          }
        }
      }
      is RowState.ButtonState -> binding.apply {
        increaseDecreaseLayout.visibility = View.GONE
        buttonLayout.visibility = View.VISIBLE
        buttonText.apply {
          text = state.text
          setOnClickListener {
            state.callback.onClick()
          }
        }
      }
      is RowState.IncreaseDecreaseState -> binding.apply {
        buttonLayout.visibility = View.GONE
        increaseDecreaseLayout.visibility = View.VISIBLE
        decreaseButton.apply {
          // Only a drawable that resolves to a BitmapDrawable is rescaled, to a filtered square
          // whose side is the large dimension in pixels. Any other drawable type falls back to
          // setIconResource at its own size.
          val vector = getDrawableWithTheme(state.decreaseDrawableResId) as? BitmapDrawable
          if (vector != null) {
            val size = resources.getDimensionPixelSize(R.dimen.large)
            icon = BitmapDrawable(resources, Bitmap.createScaledBitmap(vector.bitmap, size, size, true))
          } else {
            setIconResource(state.decreaseDrawableResId)
          }
          setOnClickListener {
            state.callbacks.onDecrease()
          }
        }
        increaseButton.apply {
          val vector = getDrawableWithTheme(state.increaseDrawableResId) as? BitmapDrawable
          if (vector != null) {
            val size = resources.getDimensionPixelSize(R.dimen.large)
            icon = BitmapDrawable(resources, Bitmap.createScaledBitmap(vector.bitmap, size, size, true))
          } else {
            setIconResource(state.increaseDrawableResId)
          }
          setOnClickListener {
            state.callbacks.onIncrease()
          }
        }
      }
    }
  }

  /**
   * themeOverride defaults to the selected theme but lets a caller color this row with any theme
   * id. All three buttons get the same button style and a stroke in the track color.
   */
  fun applyTheme(themes: ThemeResources, themeOverride: Int = themes.selectedThemeId) {
    binding.apply {
      root.setBackgroundColor(themes.getMappedColor(themeOverride))
      styleName.setTextColor(themes.getSecondaryTextColor(themeOverride))
      buttonText.apply {
        styleButton(themes, themeOverride)
        strokeColor = themes.getTrackColor(themeOverride).colorStateListOf
      }
      decreaseButton.apply {
        styleButton(themes, themeOverride)
        strokeColor = themes.getTrackColor(themeOverride).colorStateListOf
      }
      increaseButton.apply {
        styleButton(themes, themeOverride)
        strokeColor = themes.getTrackColor(themeOverride).colorStateListOf
      }
    }
  }

  /**
   * Each subclass matches one branch of bindState and carries the callbacks that branch wires to
   * its buttons.
   */
  sealed class RowState {
    data class IncreaseDecreaseState(
      val callbacks: IncreaseDecreaseCallbacks,
      @DrawableRes val decreaseDrawableResId: Int,
      @DrawableRes val increaseDrawableResId: Int
    ) : RowState() {
      interface IncreaseDecreaseCallbacks {
        fun onDecrease()
        fun onIncrease()
      }
    }

    data class ButtonState(
      val callback: ButtonCallback,
      val text: String
    ) : RowState() {
      fun interface ButtonCallback {
        fun onClick()
      }
    }

    data class ToggleState(
      val callback: ToggleCallback,
      val checked: Boolean
    ) : RowState() {
      fun interface ToggleCallback {
        fun onToggle(checked: Boolean)
      }
    }
  }
}
