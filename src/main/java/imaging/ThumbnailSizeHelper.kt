package imaging

import android.content.Context
import android.util.TypedValue

/**
 * Side, in pixels, of the square article thumbnails shown by the audio player and published as
 * media session artwork: the size of a notification's large icon.
 */
class ThumbnailSizeHelper {
    companion object {
        private const val SIZE_DP = 64f

        fun size(context: Context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP, context.resources.displayMetrics).toInt()
    }
}
