/*
 * Builds a Handler on a given Looper, made asynchronous where the platform allows, and wraps one
 * on the main looper into a coroutine dispatcher kept in a top-level value.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

@Volatile
private var choreographer: Choreographer? = null

/** Creates a [Handler] for [looper], asynchronous when [async] is set and the platform allows it. */
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 the static createAsync factory is looked up by reflection and invoked
            // with a null receiver.
            val handler = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            return handler as Handler
        }
        val constructor: Constructor<Handler>
        try {
            // Below API 28 this looks up the constructor taking a Looper, a callback and a
            // primitive boolean async flag; when it is absent, an ordinary synchronous handler is
            // returned instead.
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
    return Handler(looper)
}

@JvmField
val themeResources: HandlerDispatcher? = try {
    // Any failure while building the handler or the dispatcher leaves this value null, so readers
    // must check it before use.
    createHandler(Looper.getMainLooper(), async = true).asCoroutineDispatcher()
} catch (e: Throwable) {
    null
}
