package playback

import androidx.constraintlayout.motion.widget.MotionLayout
import app.binding.AudioPlayerBinding
import app.theme2.ThemeResources
import com.cytaren.android.R

/**
 * Moves the audio player between its collapsed bar and its expanded sheet. The drag handle toggles
 * the two; the collapse button collapses the expanded player and closes the collapsed one. The
 * callbacks report a move starting ([onPlay]), the player settling collapsed ([onPlayRequested])
 * or expanded ([onPauseRequested]), the close request ([onTogglePlayback]) and every settled state
 * ([onCollapsedChanged], true when collapsed).
 */
class AudioPlaybackController(
    private val binding: AudioPlayerBinding,
    private val theme: ThemeResources,
    private val onPlay: () -> Unit,
    private val onPlayRequested: () -> Unit,
    private val onPauseRequested: () -> Unit,
    private val onTogglePlayback: () -> Unit,
    private val onCollapsedChanged: (Boolean) -> Unit,
) {
    private val isExpanded: Boolean
        get() = binding.layout.currentState == R.id.expanded

    fun start() {
        binding.dragHandle.setOnClickListener {
            binding.layout.transitionToState(if (isExpanded) R.id.collapsed else R.id.expanded)
        }
        binding.collapseButton.setOnClickListener {
            if (isExpanded) {
                binding.layout.transitionToState(R.id.collapsed)
            } else {
                onTogglePlayback()
            }
        }
        binding.collapseButton.setColorFilter(theme.getBorderColor())
    }

    fun transitionListener(): MotionLayout.TransitionListener = object : MotionLayout.TransitionListener {
        override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
            onPlay()
        }

        override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) = Unit

        override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
            val collapsed = currentId != R.id.expanded
            if (collapsed) onPlayRequested() else onPauseRequested()
            onCollapsedChanged(collapsed)
        }

        override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) = Unit
    }
}
