/*
 * An Exception subclass that carries only a caller-supplied message, nothing more.
 */
package com.cytaren.android.service.model

class NoVideoIdFoundException(
    message: String,
) : Exception(message)
