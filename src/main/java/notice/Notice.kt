package notice

import androidx.annotation.StringRes
import app.support.AppResources

/**
 * A message for the user - a snackbar, a toast or an input error - held by view states and events
 * as a string resource or as a ready text, and turned into text only where it is shown.
 */
sealed class Notice {

    /** The text to show, looked up in the application's resources. */
    abstract fun toText(): String

    data class ResourceMessage(@StringRes val resId: Int) : Notice() {
        override fun toText(): String = AppResources.getString(resId)
    }

    data class Error(val message: String) : Notice() {
        override fun toText(): String = message
    }
}
