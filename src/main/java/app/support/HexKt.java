/*
 * Converts a byte array to lowercase hexadecimal, with two digits per byte and no separators.
 */
package app.support;

import java.io.IOException;
import java.util.Arrays;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class HexKt {
    public static final String toHex(byte[] bytes) throws IOException {
        return toHexString(bytes);
    }

    private static final String toHexString(byte[] bytes) throws IOException {
        // A limit of -1 means no truncation, so the "..." marker is never added. Empty input
        // yields an empty string.
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", value -> byteToHex((Byte) value));
    }

    private static final CharSequence byteToHex(byte value) {
        // With a Byte argument, %02x formats the unsigned value, so -1 becomes "ff" and 5 becomes
        // "05".
        String str = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }
}
