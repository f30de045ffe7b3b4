/*
 * Maps the device's reported manufacturer to a known entry, falling back to UNKNOWN.
 */
package com.cytaren.android.util

import android.os.Build

enum class Manufacturer(
    val key: String
) {
    ONYX("onyx"),
    POCKETBOOK("pocketbook"),
    REMARKABLE("remarkable"),
    BOKO("boko"),
    BOOKEEN("bookeen"),
    AMAZON("amazon"),
    BARNES_AND_NOBLE("barnes & noble"),
    SUPERNOTE("supernote"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        val current: Manufacturer get() {
            // Needs an exact match on the whole lowercased string: "Onyx" gives ONYX, but "Onyx
            // Intl" gives UNKNOWN.
            val manufacturer = Build.MANUFACTURER.lowercase()
            // UNKNOWN is left out of the search, so it is only ever the fallback.
            val matchingManufacturer = entries
                .filterNot { UNKNOWN == it }
                .find { manufacturer == it.key }

            return matchingManufacturer ?: UNKNOWN
        }
    }
}
