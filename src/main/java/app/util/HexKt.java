/*
 * Encodes bytes as lowercase hex, two digits per byte with no separators; an empty array gives an
 * empty string.
 */
package app.util;

import java.util.Arrays;

public abstract class HexKt {
    public static final String toHexString(byte[] bytes) {
        return bytesToHexString(bytes);
    }

    private static final String bytesToHexString(byte[] bytes) {
        return kotlin.collections.ArraysKt.joinToString(bytes, "", "", "", -1, "...", (kotlin.jvm.functions.Function1) value -> byteToHexPair(((Byte) value).byteValue()));
    }

    private static final CharSequence byteToHexPair(byte value) {
        // %02x treats a negative byte as unsigned, so (byte) -1 gives "ff" and 10 gives "0a".
        String str = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
        return str;
    }
}
