/*
 * Shows four theme checkboxes and reads and writes the theme setting through a Hilt entry point on
 * the application. On construction it colors itself, changes the chain style on tablets, hides
 * sepia and storm on the device check, then selects the stored default theme. A click goes through
 * onItemClick to selectTheme, which marks one box selected and stores that id. setTheme only
 * recolors the view and its boxes for a theme, without changing the selection. The ids are 0
 * light, 1 sepia, 2 dark and 3 storm.
 */
package com.cytaren.android.util.themes.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import dagger.hilt.android.EntryPointAccessors
import com.cytaren.android.R
import app.binding.ThemeCheckboxesBinding
import com.cytaren.android.util.SupernoteDevice
import app.theme.ThemeSettings

class ThemePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding = ThemeCheckboxesBinding.inflate(LayoutInflater.from(context), this)
  /**
   * Kotlin runs property initializers and init blocks in declaration order, so binding and themes
   * must stay above init, which reads both.
   */
  private val themes = EntryPointAccessors.fromApplication(context, ThemeSettings.ThemeRepository::class.java).settings

  init {
    applyInitialLayout()
    setupListeners()
    // selectTheme also writes this default id back through setDarkModeSetting.
    selectTheme(themes.getDefaultThemeId())
  }

  private fun setupListeners() {
    // One shared listener serves all four boxes; onItemClick tells them apart by the clicked view.
    val onClickListener = OnClickListener { view -> onItemClick(this, view) }
    binding.lightCheckbox.setOnClickListener(onClickListener)
    binding.sepiaCheckbox.setOnClickListener(onClickListener)
    binding.stormCheckbox.setOnClickListener(onClickListener)
    binding.darkCheckbox.setOnClickListener(onClickListener)
  }

  private fun applyInitialLayout() {
    setBackgroundColor(themes.getBackgroundColorRes(themes.getDefaultThemeId()))
    if (resources.getBoolean(R.bool.isTablet)) {
      val constraintSet = ConstraintSet()
      constraintSet.clone(this)
      constraintSet.setHorizontalChainStyle(binding.lightCheckbox.id, 2)
      constraintSet.applyTo(this)
    }

    // Sepia and storm are not offered when the device reports limited theme support.
    if (SupernoteDevice.isSupernoteDevice()) {
      binding.sepiaCheckbox.visibility = View.GONE
      binding.stormCheckbox.visibility = View.GONE
    }
  }

  private fun selectTheme(themeMode: Int) {
    // The ids do not follow the on-screen order: storm is 3 and dark is 2. An id outside 0..3
    // clears every box, but it is still stored.
    binding.lightCheckbox.isSelected = (themeMode == 0)
    binding.sepiaCheckbox.isSelected = (themeMode == 1)
    binding.stormCheckbox.isSelected = (themeMode == 3)
    binding.darkCheckbox.isSelected = (themeMode == 2)
    themes.setDarkModeSetting(themeMode)
  }

  /**
   * The default argument is read from the settings on each call that omits it.
   */
  fun setTheme(themeMode: Int = themes.getDefaultThemeId()) {
    setBackgroundColor(themes.getStatusBarColor(themeMode))
    binding.lightCheckbox.setTheme(themeMode)
    binding.sepiaCheckbox.setTheme(themeMode)
    binding.stormCheckbox.setTheme(themeMode)
    binding.darkCheckbox.setTheme(themeMode)
  }

  companion object {
    /**
     * Compares the clicked view against the four boxes; any other view does nothing. with(view)
     * gives access to the private binding and selectTheme.
     */
    private fun onItemClick(
        view: ThemePickerView,
        itemView: View) = with(view) {
      when (itemView) {
        binding.lightCheckbox -> selectTheme(0)
        binding.sepiaCheckbox -> selectTheme(1)
        binding.stormCheckbox -> selectTheme(3)
        binding.darkCheckbox -> selectTheme(2)
      }

      return@with
    }
  }
}
