/*
 * Forwards content-provider change callbacks into a coroutine channel as Unit signals, without
 * suspending the handler thread.
 */
package com.cytaren.android.provider

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import kotlinx.coroutines.channels.ProducerScope

class HighlightObserver(
    handler: Handler,
    private val producer: ProducerScope<Unit>,
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        producer.trySend(Unit)
    }
}
