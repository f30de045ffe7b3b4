/*
 * Singleton that reports whether the current manufacturer, as resolved by Manufacturer.Companion,
 * is SUPERNOTE.
 */
package com.cytaren.android.util;

public final class SupernoteDevice {

  public static final SupernoteDevice INSTANCE = new SupernoteDevice();

  private SupernoteDevice() {}

  public static final boolean isSupernoteDevice() {
    return Manufacturer.Companion.getCurrent() == Manufacturer.SUPERNOTE;
  }
}
