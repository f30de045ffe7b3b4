/*
 * Loads each font family in the sealed FontResource hierarchy from assets into FontStyle objects
 * once, at construction, and looks them up by value name. Load or lookup failures are logged as
 * swallowed, and the Lyon font stands in, so neither path throws.
 */
package com.cytaren.android.util.fonts

import android.content.Context
import android.graphics.Typeface
import app.logging.ExceptionLogger

class FontFactory(context: Context) {

    /**
     * This is declared before fonts because property initializers run top to bottom, so the
     * fallback exists while the set is built.
     */
    private val defaultFont = createFont(FontResource.LyonResource, context)

    /**
     * Each direct sealed subclass is taken as an object, and its single instance is loaded.
     */
    val fonts: Set<FontStyle> = FontResource::class.sealedSubclasses
        .map { resourceClass -> createFont(resourceClass.objectInstance as FontResource, context) }
        .toSet()

    private fun createFont(
        resource: FontResource,
        context: Context
    ): FontStyle {
        return try {
            val defaultTypeface = Typeface.createFromAsset(
                context.assets,
                "fonts/${resource.typefaceDefaultPath}"
            )

            FontStyle.FACTORY.create(
                context.resources,
                resource,
                defaultTypeface,
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/${resource.typefaceBoldPath}"
                ),
                resource.typefaceMediumPath?.let {
                    // A null medium path reuses the already loaded default typeface.
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/${it}"
                    )
                } ?: defaultTypeface
            )
        } catch (e: Exception) {
            // A missing asset or creation error returns the fallback font instead of ending
            // construction.
            ExceptionLogger.logSwallowed(
                e,
                "FontFactory",
                "Error creating Font: ${resource.valueName}"
            )
            defaultFont
        }
    }

    /**
     * Lookup compares valueName, not identity, so the first loaded style with that name is
     * returned.
     */
    fun getFont(resource: FontResource): FontStyle =
        fonts.firstOrNull { it.valueName == resource.valueName } ?: run {
            ExceptionLogger.logSwallowed(
                IllegalArgumentException("Unknown font resource: $resource"),
                "FontFactory",
                "Error finding Font: ${resource.valueName}"
            )
            defaultFont
        }
}
