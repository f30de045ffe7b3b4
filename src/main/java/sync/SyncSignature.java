package sync;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import api.ApiFactory;
import app.sync.SyncParam;

/**
 * Signs a sync request: the hex HMAC-SHA256 of the three state lists as sent (bookmarks,
 * highlights and tags, joined by newlines), keyed with the user's OAuth token secret. The server
 * computes the same from the form fields and answers 403 when they differ.
 */
public final class SyncSignature {

    private SyncSignature() {
    }

    /**
     * null when no one is signed in; the server then refuses the sync.
     */
    public static String sign(SyncParam request) {
        return sign(Objects.toString(request.bookmarkHashes(), ""),
                Objects.toString(request.highlightHashes(), ""),
                Objects.toString(request.tagHashes(), ""),
                ApiFactory.getTokenSecret());
    }

    public static String sign(String bookmarkHashes, String highlightHashes, String tagHashes, String tokenSecret) {
        if (tokenSecret == null || tokenSecret.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((bookmarkHashes + "\n" + highlightHashes + "\n" + tagHashes)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
