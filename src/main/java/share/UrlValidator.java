package share;

import android.util.Patterns;

/**
 * Utility for validating URL formats.
 */
public final class UrlValidator {

    public static final UrlValidator INSTANCE = new UrlValidator();

    private UrlValidator() {
    }

    /**
     * Check if a string is a valid web URL.
     *
     * @param urlString The URL string to validate
     * @return true if the URL is a valid web URL, false otherwise
     */
    public static boolean isWebUrl(String urlString) {
        if (urlString == null) return false;
        // matches() requires the whole string to match, so leading or trailing spaces or extra
        // text make it return false.
        return Patterns.WEB_URL.matcher(urlString).matches();
    }
}
