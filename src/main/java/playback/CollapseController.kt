package playback

import androidx.core.graphics.Insets

/**
 * Keeps the audio player clear of the system bars and the keyboard. The bottom inset of the system
 * bars becomes bottom padding of the player's layout; while the keyboard animates, the collapsed
 * player moves with it (the expanded player stays where it is).
 */
class CollapseController(private val host: AudioPlayerHost) {

    private var collapsed = true

    fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        if (!collapsed) {
            host.containerRoot.translationY = 0f
        }
    }

    /** Null insets count as none. */
    fun applyInsets(insets: Insets?) {
        val root = host.containerRoot
        root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, insets?.bottom ?: 0)
    }

    /** The keyboard animation ended: the final insets apply and the player rests in place. */
    fun onApplyInsets(insets: Insets?) {
        applyInsets(insets)
        host.containerRoot.translationY = 0f
    }

    /**
     * [fraction] of the way from [startBottom] to [endBottom], the bottom offsets (in pixels)
     * before and after the keyboard animation.
     */
    fun onSlide(fraction: Float, startBottom: Int, endBottom: Int) {
        if (!collapsed) return
        host.containerRoot.translationY = (endBottom - startBottom) * (1f - fraction)
    }
}
