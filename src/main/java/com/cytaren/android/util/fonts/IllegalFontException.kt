/*
 * An IllegalArgumentException whose message is built from the given font name.
 */
package com.cytaren.android.util.fonts

class IllegalFontException(fontName: String) :
    IllegalArgumentException("Illegal font name: $fontName")
