package com.cytaren.android.util.exception

/**
 * An exception that records whether it was expected and whether it should be surfaced to the user.
 */
open class IPException(
    message:String,
    private val expected: Boolean,
    private val surfaceToUser: Boolean,
) : Exception(message)
