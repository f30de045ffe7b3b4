/*
 * Stores temporary bookmark HTML and hash-keyed temporary uploads on the current storage root.
 * Bookmark files live at <root>/<articleId>/temp_bookmark_<articleId>.html inside the article
 * directory from ArticleFiles. Hash files live at <root>/<hash>/temp_<hash>.txt. Both private path
 * builders create the parent directory as a side effect, so read, lookup and delete calls also
 * leave that directory behind. Text goes through FileUtilsKt as UTF-8, while writeToFile copies
 * raw bytes to the same per-hash path.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class TempFiles {

    public static final TempFiles INSTANCE = new TempFiles();

    private TempFiles() {
    }

    private File getTempBookmarkFile(Context context, long articleId) {
        // The directory follows getStorageRoot, so if the storage state changes between a write
        // and a read, the same id resolves under a different root.
        File articleDir = ArticleFiles.INSTANCE.getArticleDir(context, articleId);
        if (!articleDir.exists()) {
            articleDir.mkdirs();
        }
        // For example, id 42 gives <root>/42/temp_bookmark_42.html.
        return new File(articleDir, "temp_bookmark_" + articleId + ".html");
    }

    private File getTempTextFile(Context context, String hash) {
        // The hash is used as-is for both a directory name and a file name, so it must be a single
        // path segment. For example, "ab12" yields <root>/ab12/temp_ab12.txt.
        File root = new File(StorageRoots.getStorageRoot(context), hash);
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(root, "temp_" + hash + ".txt");
    }

    public static final String readTempBookmark(Context context, long articleId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // If the bookmark file is missing, readFile throws a RuntimeException rather than
        // returning null.
        return FileUtilsKt.readFile(INSTANCE.getTempBookmarkFile(context, articleId));
    }

    public static final void writeTempBookmark(Context context, long articleId, String htmlContent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(htmlContent, "htmlContent");
        FileUtilsKt.writeFile(INSTANCE.getTempBookmarkFile(context, articleId), htmlContent);
        Unit unit = Unit.INSTANCE;
    }

    public static final boolean deleteTempBookmark(Context context, long articleId) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only the HTML file is removed. The article directory created by the lookup remains.
        return FileUtilsKt.deleteFile(INSTANCE.getTempBookmarkFile(context, articleId));
    }

    public static final String readTempText(Context context, String tempFileHash) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tempFileHash, "tempFileHash");
        return FileUtilsKt.readFile(INSTANCE.getTempTextFile(context, tempFileHash));
    }

    public static final void writeTempText(Context context, String tempFileHash, String encodedFile) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tempFileHash, "tempFileHash");
        Intrinsics.checkNotNullParameter(encodedFile, "encodedFile");
        FileUtilsKt.writeFile(INSTANCE.getTempTextFile(context, tempFileHash), encodedFile);
        Unit unit = Unit.INSTANCE;
    }

    /**
     * Copies the stream byte for byte into the temp file for the hash, so binary uploads (PDF)
     * stay intact. The caller closes the stream.
     */
    public static final void writeToFile(Context context, String tempFileHash, InputStream input) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tempFileHash, "tempFileHash");
        Intrinsics.checkNotNullParameter(input, "input");
        // Opening the stream truncates any earlier content for this hash, including text from
        // writeTempText.
        FileOutputStream output = new FileOutputStream(INSTANCE.getTempTextFile(context, tempFileHash));
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Bytes are copied in 8192-byte chunks until read returns -1, and only the count
            // actually read in each chunk is written.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            // The output is closed even if a read or write throws. The input stream is left open.
            output.close();
        }
    }

    /**
     * The temp file written for the hash, or null when there is none.
     */
    public static final File getTempFile(Context context, String tempFileHash) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tempFileHash, "tempFileHash");
        File file = INSTANCE.getTempTextFile(context, tempFileHash);
        // The lookup still creates the directory, but a file is returned only if it exists.
        return file.exists() ? file : null;
    }

    public static final boolean deleteTempText(Context context, String tempFileHash) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tempFileHash, "tempFileHash");
        // Only the temp file is deleted, so the <hash> directory stays in place.
        return FileUtilsKt.deleteFile(INSTANCE.getTempTextFile(context, tempFileHash));
    }
}
