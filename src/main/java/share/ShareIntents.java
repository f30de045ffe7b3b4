package share;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * Factory for creating various share intent types.
 */
public final class ShareIntents {

    public static final ShareIntents INSTANCE = new ShareIntents();

    private ShareIntents() {
    }

    /**
     * Create a generic share intent with text, title, and optional image.
     *
     * Use when there is a bookmark to share with optionally an image.
     *
     * @param text The text to share
     * @param bookmarkTitle The title of the original shareable bookmark (may be null)
     * @param imageUri The URI of the image to share (may be null)
     * @return A configured ACTION_SEND intent chooser
     */
    public static Intent createShareIntent(
            String text,
            String bookmarkTitle,
            Uri imageUri
    ) {
        Intent intent = new Intent();

        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);

        if (bookmarkTitle != null) {
            intent.putExtra(Intent.EXTRA_TITLE, bookmarkTitle);
        }

        if (imageUri != null) {
            // The image travels as ClipData so the read-permission flag below covers its URI.
            intent.setClipData(
                    ClipData.newRawUri("", imageUri)
            );
        }

        // setFlags replaces any previous flags rather than adding to them.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // A null title leaves the chooser with the system default title.
        return Intent.createChooser(intent, null);
    }

    /**
     * Build a share text string combining title and URL.
     * Handles email-based URLs and null titles.
     *
     * @param title The bookmark title (may be null)
     * @param bookmarkUrl The bookmark URL (may be email URL)
     * @param bookmarkId The bookmark ID used to build the read link for email-based bookmarks
     * @return Formatted share text
     */
    public static String buildShareText(String title, String bookmarkUrl, long bookmarkId) {
        String url = bookmarkUrl;

        // Handle email-based bookmarks by converting to a read URL
        if (StringsKt.startsWith(bookmarkUrl, "readlater-private://email/", true)) {
            url = "https://readlater.example/read/" + bookmarkId;
        }

        // A null title yields only the URL; an empty title still adds a leading newline.
        String result = (title != null) ? title + "\n" + url : url;
        return result;
    }

    /**
     * Create a share intent for text content.
     *
     * Use when there is not a bookmark to share, but there is text to share.
     *
     * @param text The text content to share
     * @param subject Optional subject/title for the share
     * @return A configured ACTION_SEND intent chooser
     */
    public static Intent createTextIntent(String text, String subject) {
        Intent intent = new Intent();

        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);

        if (subject != null) {
            intent.putExtra(Intent.EXTRA_TITLE, subject);
        }

        // No ClipData or read-permission flag is set, since no URI is shared.
        intent.putExtra(Intent.EXTRA_TEXT, text);

        return Intent.createChooser(intent, null);
    }

    /**
     * Convert a file URL (file://...) to a shareable content URI.
     *
     * @param context Context used to resolve the provider
     * @param fileUrl The file URL (must start with "file://")
     * @return Shareable URI, or null if fileUrl is invalid
     */
    public static Uri uriFromFileUrl(Context context, String fileUrl) {
        // Validate: must be non-null, non-blank
        if (fileUrl == null || StringsKt.isBlank(fileUrl)) {
            return null;
        }

        // Validate: must start with file://
        if (!StringsKt.startsWith(fileUrl, "file://", false)) {
            return null;
        }

        // Strip the file:// prefix and decode percent-escapes to get the file path
        String filePath = Uri.decode(StringsKt.removePrefix(fileUrl, "file://"));

        return FileUriResolver.getFileUri(context, new File(filePath));
    }
}
