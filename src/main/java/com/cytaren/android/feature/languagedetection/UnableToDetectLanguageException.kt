/*
 * Exception type carrying only a message, raised when no language can be determined.
 */
package com.cytaren.android.feature.languagedetection

class UnableToDetectLanguageException : Exception {
    constructor(message: String) : super(message)
}
