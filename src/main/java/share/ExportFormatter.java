package share;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Formatting utilities for exporting highlights in various formats.
 */
public final class ExportFormatter {

    /**
     * Holds no state; every method is static.
     */
    public static final ExportFormatter INSTANCE = new ExportFormatter();

    private ExportFormatter() {
    }

    /**
     * Requires non-null text. Quotes are escaped too, so a value cannot close the single-quoted
     * href attribute; "a<b's" becomes "a&lt;b&#39;s".
     */
    private static String escapeHtml(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Format content as HTML for export.
     *
     * @param bookmarkTitle The bookmark title (may be null or empty)
     * @param bookmarkUrl The bookmark source URL (may be null or empty)
     * @param highlights List of highlight texts
     * @param notes List of note texts (parallel to highlights, may contain nulls or empty strings)
     * @return Formatted HTML string
     */
    public static String formatHtml(
            String bookmarkTitle,
            String bookmarkUrl,
            List<String> highlights,
            List<String> notes
    ) {
        // The header needs both title and URL; the blank separator line is always written.
        StringBuilder exportedText = new StringBuilder();

        // Only create link if both title and url are present and not blank
        if (bookmarkTitle != null && !StringsKt.isBlank(bookmarkTitle)
                && bookmarkUrl != null && !StringsKt.isBlank(bookmarkUrl)) {
            exportedText.append("<h1>\n");
            exportedText.append("\t<a href='" + escapeHtml(bookmarkUrl) + "'>\n");
            exportedText.append("\t\t" + escapeHtml(bookmarkTitle) + "\n");
            exportedText.append("\t</a>\n");
            exportedText.append("</h1>\n");
        }
        exportedText.append("\n");

        // notes must have at least as many entries as highlights or notes.get(i) throws; surplus
        // notes are ignored.
        for (int i = 0; i < highlights.size(); i++) {
            String textItem = highlights.get(i);
            String noteItem = notes.get(i);

            // Only append highlight text if it's present and not blank
            if (textItem != null && !StringsKt.isBlank(textItem)) {
                exportedText.append("<blockquote>\n");
                exportedText.append("\t" + escapeHtml(textItem) + "\n");
                exportedText.append("</blockquote>\n");
            }

            // Only append note if it's present and not blank
            if (noteItem != null && !StringsKt.isBlank(noteItem)) {
                exportedText.append("<p>\n");
                exportedText.append("\t" + escapeHtml(noteItem) + "\n");
                exportedText.append("</p>\n");
            }

            // A blank line follows every entry, even when both highlight and note were skipped.
            exportedText.append("\n");
        }

        return exportedText.toString();
    }

    /**
     * Format content as Markdown for export.
     *
     * @param bookmarkTitle The bookmark title (may be null or empty)
     * @param bookmarkUrl The bookmark source URL (may be null or empty)
     * @param highlights List of highlight texts
     * @param notes List of note texts (parallel to highlights, may contain nulls or empty strings)
     * @return Formatted Markdown string
     */
    public static String formatMarkdown(
            String bookmarkTitle,
            String bookmarkUrl,
            List<String> highlights,
            List<String> notes
    ) {
        StringBuilder exportedText = new StringBuilder();

        // Add bookmark title and URL if both are present and not blank
        if (bookmarkTitle != null && !StringsKt.isBlank(bookmarkTitle)
                && bookmarkUrl != null && !StringsKt.isBlank(bookmarkUrl)) {
            // Nothing is escaped for Markdown; a "]" in the title or ")" in the URL is written as
            // is.
            exportedText.append("# [" + bookmarkTitle + "]");
            exportedText.append("(" + bookmarkUrl + ")");
            exportedText.append("\n");
        }
        exportedText.append("\n");

        // Add each highlight and its note
        for (int i = 0; i < highlights.size(); i++) {
            String textItem = highlights.get(i);
            String noteItem = notes.get(i);

            // Only append highlight text if it's present and not blank
            if (textItem != null && !StringsKt.isBlank(textItem)) {
                // Only the first line of a multi-line highlight gets the "> " prefix.
                exportedText.append("> " + textItem + "\n");
            }

            // Only append note if it's present and not blank
            if (noteItem != null && !StringsKt.isBlank(noteItem)) {
                // The leading newline leaves a blank line that ends the blockquote before the
                // note.
                exportedText.append("\n" + noteItem + "\n");
            }

            exportedText.append("\n");
        }

        return exportedText.toString();
    }

    /**
     * Format content as plain text for export.
     *
     * @param bookmarkTitle The bookmark title (may be null or empty)
     * @param bookmarkUrl The bookmark source URL (may be null or empty)
     * @param highlights List of highlight texts
     * @param notes List of note texts (parallel to highlights, may contain nulls or empty strings)
     * @return Formatted plain text string
     */
    public static String formatPlainText(
            String bookmarkTitle,
            String bookmarkUrl,
            List<String> highlights,
            List<String> notes
    ) {
        StringBuilder exportedText = new StringBuilder();

        // Add bookmark title if present and not blank
        if (bookmarkTitle != null && !StringsKt.isBlank(bookmarkTitle)) {
            exportedText.append(bookmarkTitle);
            exportedText.append("\n");
        }

        // Add bookmark URL if present and not blank
        if (bookmarkUrl != null && !StringsKt.isBlank(bookmarkUrl)) {
            exportedText.append(bookmarkUrl);
            exportedText.append("\n");
        }

        exportedText.append("\n");

        // Add each highlight and its note
        for (int i = 0; i < highlights.size(); i++) {
            String textItem = highlights.get(i);
            String noteItem = notes.get(i);

            // Only append highlight text if it's present and not blank
            if (textItem != null && !StringsKt.isBlank(textItem)) {
                // A highlight abc is written as "abc" in double quotes.
                exportedText.append("\"" + textItem + "\"\n");
            }

            // Only append note if it's present and not blank
            if (noteItem != null && !StringsKt.isBlank(noteItem)) {
                exportedText.append(noteItem + "\n");
            }

            exportedText.append("\n");
        }

        return exportedText.toString();
    }
}
