/*
 * Signals ink data that is in the wrong format.
 */
package com.cytaren.android.feature.handwriting.ink

class InkFormatException : IllegalArgumentException()
