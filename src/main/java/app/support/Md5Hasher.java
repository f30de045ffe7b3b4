/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters
 * through HexKt.toHex.
 */
package app.support;

import java.security.MessageDigest;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

public final class Md5Hasher {
    public static final Md5Hasher instance = new Md5Hasher();

    private Md5Hasher() {
    }

    public static final String md5Hex(String input) {
        try {
            Intrinsics.checkNotNullParameter(input, "input");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            return HexKt.toHex(messageDigest.digest(bytes));
        } catch (Throwable thrown) {
            // Every failure, including the IOException declared by toHex and a missing MD5
            // algorithm, is rethrown unwrapped to the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
