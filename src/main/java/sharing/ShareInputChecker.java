package sharing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks on what another app shares with the share extension: which MIME types can be saved as a
 * file, which count as plain text, and the web address inside shared text. Types arrive
 * lower-cased and without parameters (ShareIntentParser).
 */
public final class ShareInputChecker {
    private static final Pattern WEB_URL = Pattern.compile("https?://[^\\s]+", Pattern.CASE_INSENSITIVE);

    private ShareInputChecker() {
    }

    /**
     * PDF and text files, the types the upload sends on (BookmarkUploader.resolveContentType).
     */
    public static boolean isSupportedType(String type) {
        return type != null && (type.equals("application/pdf") || type.startsWith("text/"));
    }

    /**
     * Plain text and Markdown; shared text of any other type is saved as text/plain.
     */
    public static boolean isPlainTextType(String type) {
        return "text/plain".equals(type) || "text/markdown".equals(type) || "text/x-markdown".equals(type);
    }

    /**
     * The first http or https address in the text, or null when there is none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The address to save from a shared text that holds one (see extractUrl), or null.
     */
    public static String normalizeUrl(String text) {
        return extractUrl(text);
    }
}
