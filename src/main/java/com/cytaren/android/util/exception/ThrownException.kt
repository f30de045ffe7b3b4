package com.cytaren.android.util.exception

/**
 * Wraps an exception in app code that was caught and rethrown.
 */
class ThrownException(message:String, cause: Throwable) :
    RuntimeException(message, cause)
