/*
 * An IOException that always keeps the underlying IOException as its cause.
 */
package com.cytaren.android.util.files

import java.io.IOException

class InsufficientStorageException(message: String, cause: IOException) :
    IOException(message, cause)
