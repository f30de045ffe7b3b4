/*
 * Forwards content-provider change callbacks, delivered on the given handler's thread, as Unit
 * signals into a coroutine producer channel.
 */
package com.cytaren.android.provider

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import kotlinx.coroutines.channels.ProducerScope

class BookmarkChangeObserver(
    handler: Handler,
    private val producer: ProducerScope<Unit>
) :
    ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // trySend never suspends; a full or closed channel drops the signal.
        producer.trySend(Unit)
    }
}
