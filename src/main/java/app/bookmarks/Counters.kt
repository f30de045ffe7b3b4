@file:JvmName("Counters")

package app.bookmarks

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * CounterConstants' values in the form Kotlin callers read them: the counter preference keys and
 * the timeout as a Duration.
 */
@Suppress("UNCHECKED_CAST")
val counterKeys: Set<String>
    get() = CounterConstants.getCounterKeys() as Set<String>

val timeout: Duration
    get() = CounterConstants.getTimeoutMillis().milliseconds
