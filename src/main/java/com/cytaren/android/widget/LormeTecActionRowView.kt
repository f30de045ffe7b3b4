package com.cytaren.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.cytaren.android.R
import databinding.ShareExtensionActionRowBinding
import app.support.colorStateListOf
import app.theme2.ThemeResources

class LormeTecActionRowView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Inflating with attachToParent = true makes the row's views direct children of this layout.
   */
  private val binding = ShareExtensionActionRowBinding
      .inflate(LayoutInflater.from(context), this, true)

  /**
   * Updates the UI based on a given [ViewState].
   */
  fun setState(state: ViewState) {
    // On a Boolean? this when covers true, null and false, so no else branch is needed.
    when (state.archived) {
      true -> {
        binding.archiveTextview.text = context.getString(R.string.hud_archived_msg)
        binding.archiveImageview.setImageResource(R.drawable.ic_archive_active)
      }
      // A null state updates only the label and leaves the icon as it is, whether the layout
      // default or the icon from the last state.
      null -> binding.archiveTextview.text = context.getString(R.string.action_archive)
      false -> {
        binding.archiveTextview.text = context.getString(R.string.action_archive)
        binding.archiveImageview.setImageResource(R.drawable.ic_archive)
      }
    }
  }

  /**
   * Sets the [ClickListeners] for this view.
   * Touch events on each action are forwarded to [touchListener]; they are never consumed,
   * so the click listeners still fire.
   */
  fun setClickListeners(clickListeners: ClickListeners, touchListener: View.OnTouchListener) {
    binding.tagContainer.apply {
      // Returning false leaves the event unconsumed, so the click listener below still gets it.
      setOnTouchListener { v, event ->
        touchListener.onTouch(v, event)
        false
      }
      setOnClickListener { clickListeners.onTag() }
    }

    binding.moveContainer.apply {
      setOnTouchListener { v, event ->
        touchListener.onTouch(v, event)
        false
      }
      setOnClickListener { clickListeners.onMove() }
    }

    binding.archiveContainer.apply {
      setOnTouchListener { v, event ->
        touchListener.onTouch(v, event)
        false
      }
      setOnClickListener { clickListeners.onArchive() }
    }
  }

  /**
   * Sets the visibility of the 'move' button
   */
  fun setMoveVisible(visible: Boolean) {
    binding.moveContainer.visibility = if (visible) View.VISIBLE else View.GONE
  }

  /**
   * Applies the given [ThemeResources] to the action icons and labels of this view
   */
  fun setTheme(themes: ThemeResources) {
    with(binding) {
      themes.styleIcons(tagImageview, moveImageview, archiveImageview)
      themes.styleTexts(tagTextview, moveTextview, archiveTextview)
    }
  }

  private fun ThemeResources.styleIcons(vararg imageViews: ShapeableImageView) {
    for (view in imageViews) {
      // The outline uses the border color and the glyph the text color, so icons match the labels
      // beside them.
      view.strokeColor = ColorStateList.valueOf(getBorderColorCurrent())
      view.imageTintList = getTextColorCurrent().colorStateListOf
    }
  }

  private fun ThemeResources.styleTexts(vararg textViews: TextView) {
    for (view in textViews) {
      view.setTextColor(getTextColorCurrent())
    }
  }

  /**
   * A way for the calling class to get notified of which action is being performed.
   */
  interface ClickListeners {
    fun onTag()
    fun onMove()
    fun onArchive()
  }

  /**
   * This is the UI state of the view.
   */
  data class ViewState(
    val archived: Boolean?
  ) {
    companion object {
      /**
       * Since archived is null, setState(EMPTY) takes the label-only branch and keeps the current
       * icon.
       */
      val EMPTY = ViewState(null)
    }
  }
}
