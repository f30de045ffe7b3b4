package app.html;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns the page source that WebView.evaluateJavascript hands back (a JavaScript string literal,
 * with its quotes already removed) into plain HTML.
 */
public final class HtmlExtractor {

    private HtmlExtractor() {
    }

    /**
     * Undoes the string escapes, so "\u003Cp>a\n" becomes "<p>a" followed by a newline. Returns
     * null when the text is not a valid escaped string.
     */
    public static String extract(String escapedHtml) {
        try {
            return new JSONArray("[\"" + escapedHtml + "\"]").getString(0);
        } catch (JSONException e) {
            return null;
        }
    }
}
