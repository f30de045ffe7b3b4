package playback

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.binding.AudioPlayerBinding
import audioplayer.AudioPlayerProgressLabels
import audioplayer.AudioPlayerUiState

/**
 * Shows the playback position in the player's progress bar and time labels, and while scrubbing
 * is enabled lets a tap or drag on the bar seek to that point of the article.
 */
class ProgressScrubController(
    private val binding: AudioPlayerBinding,
    private val view: View,
    private val onSeek: (Float) -> Unit,
    private val getState: () -> AudioPlayerUiState?,
) {
    private var scrubbingEnabled = false

    @SuppressLint("ClickableViewAccessibility")
    fun attach() {
        binding.exoProgress.setOnTouchListener { bar, event -> onProgressTouched(bar, event) }
    }

    fun release() {
        binding.exoProgress.setOnTouchListener(null)
    }

    fun setScrubbingEnabled(enabled: Boolean) {
        scrubbingEnabled = enabled
    }

    fun update(state: AudioPlayerUiState) {
        val progress = state.progress
        binding.exoProgress.progress = progress.progress
        val labels = AudioPlayerProgressLabels.create(view.resources, progress)
        binding.duration.text = labels.duration
        binding.currentTime.text = labels.currentTime
        binding.timeLeft.text = labels.timeLeft
    }

    /** The seek happens when the finger lifts, at its position along the bar. */
    private fun onProgressTouched(bar: View, event: MotionEvent): Boolean {
        val state = getState()
        if (!scrubbingEnabled || state == null || state.progress.isEmpty || bar.width <= 0) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            onSeek((event.x / bar.width).coerceIn(0f, 1f))
        }
        return true
    }
}
