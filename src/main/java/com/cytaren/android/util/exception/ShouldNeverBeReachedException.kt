package com.cytaren.android.util.exception

/**
 * Thrown when code that should never be reached is reached.
 */
class ShouldNeverBeReachedException(message:String, cause: Throwable) :
    RuntimeException(message, cause)
