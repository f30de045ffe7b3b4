/*
 * Creates Android Handlers, optionally asynchronous, and a main-looper coroutine dispatcher built
 * on one. createHandler chooses a plain, factory or reflective constructor path by the async flag
 * and SDK level, and mainContext is built once when the object initializes.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)

        // From API 28 the createAsync factory is called reflectively with no fallback, so a
        // failure here reaches the caller.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        // Before API 28 the async flag is only reachable through the hidden constructor
        val constructor = try {
            Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
        } catch (e: NoSuchMethodException) {
            // Without that constructor the result quietly becomes an ordinary synchronous handler.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }

    /**
     * runCatching turns any exception into null, so users must handle a missing main context.
     */
    @JvmField
    val mainContext: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

}
