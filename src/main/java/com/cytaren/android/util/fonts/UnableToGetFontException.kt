package com.cytaren.android.util.fonts

/**
 * Exception thrown when a font can't be retrieved.
 */
class UnableToGetFontException : IllegalStateException("Unable to retrieve font.")
