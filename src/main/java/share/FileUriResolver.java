package share;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.logging.ExceptionLogger;

/**
 * Resolves files to content URIs for sharing.
 */
public final class FileUriResolver {

    public static final FileUriResolver INSTANCE = new FileUriResolver();

    private FileUriResolver() {
    }

    /**
     * Get a content URI for a file for sharing with other apps.
     *
     * @param context Context used to resolve the provider
     * @param file The file to convert
     * @return Content URI suitable for sharing, or null on error
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;

        try {
            // The authority must match a FileProvider declared by the app, and the file must lie
            // under one of its configured paths, or this throws.
            fileUri = FileProvider.getUriForFile(
                    context,
                    "com.readlater.android.provider",
                    file);
        } catch (Exception exception) {
            // Every exception is logged and swallowed; callers receive null instead.
            ExceptionLogger.logSwallowed(exception,
                    "ShareFileProvider",
                    "Error getting Uri for file: " + file);
        }

        return fileUri;
    }
}
