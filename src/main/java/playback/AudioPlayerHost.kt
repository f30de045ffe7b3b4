package playback

import android.view.ViewGroup

/**
 * The audio player view as its controllers see it: the root of its layout and whether it is
 * showing.
 */
interface AudioPlayerHost {
    val containerRoot: ViewGroup

    val isPlayerVisible: Boolean
}
