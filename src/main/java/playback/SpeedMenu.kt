/*
 * Builds a fresh popup on every call and keeps no state; the chosen speed reaches the caller only
 * through onSpeedSelected.
 */
package playback

import android.view.View
import android.widget.PopupMenu
import app.playback.PlaybackSpeed
import app.theme2.ThemeResources

/**
 * The popup of the player's speed button: one checkable entry per speed, the selected one
 * checked.
 */
object SpeedMenu {

    fun show(
        anchor: View,
        theme: ThemeResources,
        speeds: List<PlaybackSpeed>,
        selected: PlaybackSpeed,
        onSpeedSelected: (PlaybackSpeed) -> Unit,
    ) {
        val popup = PopupMenu(anchor.context, anchor)
        // Each entry's item id and order both equal its index in speeds, so the click handler maps
        // itemId straight back: the third speed gets id 2.
        speeds.forEachIndexed { index, speed ->
            popup.menu.add(0, index, index, speed.label).apply {
                isCheckable = true
                isChecked = speed == selected
            }
        }
        popup.menu.setGroupCheckable(0, true, true)
        popup.setOnMenuItemClickListener { item ->
            onSpeedSelected(speeds[item.itemId])
            true
        }
        popup.show()
    }
}
