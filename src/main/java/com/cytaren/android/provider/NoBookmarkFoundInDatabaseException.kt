/*
 * Plain Exception subclass that carries only a caller-supplied message.
 */
package com.cytaren.android.provider

class NoBookmarkFoundInDatabaseException(message: String) : Exception(message)
