/*
 * Maps the strings "ltr" and "rtl" to directions; from returns null for anything else.
 */
package com.cytaren.android.api.model

internal enum class TextDirection(val value: String) {
    LTR("ltr"),
    RTL("rtl");

    companion object {
        @JvmStatic
        fun from(value: String?) = entries.firstOrNull { it.value == value }
    }
}
