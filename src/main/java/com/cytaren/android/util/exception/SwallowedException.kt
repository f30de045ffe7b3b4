package com.cytaren.android.util.exception

/**
 * Wraps an exception in app code that was caught and swallowed.
 */
class SwallowedException(message:String, cause: Throwable) :
    RuntimeException(message, cause)
