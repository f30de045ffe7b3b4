/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters
 * through HexKt; a missing MD5 provider is rethrown unchanged rather than wrapped.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
    public static final Md5Hasher INSTANCE = new Md5Hasher();

    private Md5Hasher() {
    }

    public static final String md5(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = input.getBytes(kotlin.text.Charsets.UTF_8);
            byte[] digest = messageDigest.digest(bytes);
            return HexKt.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased T is unchecked, so no ClassCastException occurs and the original
        // exception propagates.
        throw (T) thrown;
    }
}
