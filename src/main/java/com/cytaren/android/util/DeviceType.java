/*
 * Reports whether the current device's manufacturer, taken from
 * Manufacturer.Companion.getCurrent(), is ONYX or SUPERNOTE, comparing each constant by reference.
 */
package com.cytaren.android.util;

public final class DeviceType {
    public static final DeviceType INSTANCE = new DeviceType();

    private DeviceType() {
    }

    public static final boolean isOnyx() {
        return Manufacturer.Companion.getCurrent() == Manufacturer.ONYX;
    }

    public static final boolean isSupernote() {
        return Manufacturer.Companion.getCurrent() == Manufacturer.SUPERNOTE;
    }
}
