/*
 * Exposes a fixed default font resource, the Lyon resource singleton, through a static getter.
 */
package com.cytaren.android.util.fonts;

public abstract class FontDefaults {
    private static final FontResource defaultResource = FontResource.LyonResource.INSTANCE;

    public static final FontResource getDefaultResource() {
        return defaultResource;
    }
}
