package audio

import android.view.View

/**
 * The mini audio player as the article lists see it: whether it is showing, and the view that
 * the reader's shared-element transition ("player_view") starts from.
 */
interface AudioPlayerContract {
    val isPlayerVisible: Boolean
}

/** The player view itself; as a member, the player's View.getRootView() would answer the window's root. */
fun AudioPlayerContract.getRootView(): View = this as View
