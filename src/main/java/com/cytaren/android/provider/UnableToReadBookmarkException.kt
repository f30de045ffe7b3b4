/*
 * Exception that carries a message about a bookmark that could not be read.
 */
package com.cytaren.android.provider

class UnableToReadBookmarkException(message: String) : Exception(message)
