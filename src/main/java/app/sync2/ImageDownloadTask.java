/*
 * Base for tasks that fetch one image, named by the intent's bookmark_id and image_url, into that
 * bookmark's storage directory. run first checks two possible files: one named from the URL's path
 * and one from the MD5 of the whole URL. If either exists, that file is passed to onImageReady
 * without a download. Otherwise the image is downloaded through ImageApi and written to the
 * hash-named file, and onSaved and onImageReady follow. Subclasses supply onImageReady and may
 * override the empty onStart, onSaved and onError hooks, which run calls in that order of
 * progress.
 */
package app.sync2;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;

import api.ApiFactory;
import app.api.ImageApi;

import app.support.ErrorReporter;
import app.util.Md5Hasher;

import app.logging.ExceptionLogger;

import app.cache.ArticleFiles;

import app.analytics.GeneralEvents;

import okhttp3.ResponseBody;

import retrofit2.Response;

abstract class ImageDownloadTask extends BaseTask {

    /**
     * Taken from ApiFactory when the task is constructed and used only for the download call.
     */
    private final ImageApi api = ApiFactory.imageApi();
    /**
     * Root that ArticleFiles resolves per-bookmark directories and image files against.
     */
    protected final File storageDir;

    public ImageDownloadTask(File storageDir) {
        this.storageDir = storageDir;
    }

    /**
     * Called after a downloaded image is confirmed on disk and before onImageReady. Not called for
     * images that were already cached.
     */
    public void onSaved() {

    }

    /**
     * run calls this only when isFinished() is true at the moment of the failure.
     */
    public void onError(Exception e) {

    }

    public void onStart() {

    }

    /**
     * mkdir creates only the last level, so storageDir itself must already exist. Any nested
     * folders are made by ensureParentDir.
     */
    protected void ensureBookmarkDir(long bookmarkId) {
        File dir = ArticleFiles.getChildDir(storageDir, bookmarkId);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * A file without a parent makes getParentFile return null; the resulting exception is caught
     * and logged.
     */
    protected void ensureParentDir(File file) {
        try {
            file.getParentFile().mkdirs();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error creating image directory.");
        }
    }

    /**
     * try-with-resources closes both the input and the output even on failure. Either kind of
     * error deletes the partial file, so the caller can detect a failed write by checking that the
     * file is missing. An output that cannot be opened is also reported as a storage access event.
     */
    protected void copyStreamToFile(InputStream is, File file) {
        try (final InputStream input = is; final FileOutputStream os = new FileOutputStream(file)) {
            IOUtils.copy(input, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            file.delete();
            GeneralEvents.logStorageAccessError(e);
            ExceptionLogger.logSwallowed(e, describe(), "Error copying from input stream to file due to external storage access permissions.");
        } catch (Exception e) {
            file.delete();
            ExceptionLogger.logSwallowed(e, describe(), "Error copying from input stream to file.");
        }
    }

    @Override
    public boolean requiresNetwork() {
        return true;
    }

    @Override
    public final void run() {
        // Interrupted before any work: the task finishes without calling onStart.
        if (Thread.currentThread().isInterrupted()) {
            markDone();
            return;
        }

        onStart();

        final long bookmarkId = intent.getLongExtra("bookmark_id", 0);
        final String imageUrl = intent.getStringExtra("image_url");

        // An id of zero or less is logged, and onError runs only when isFinished().
        if (bookmarkId <= 0) {
            if (isFinished()) {
                onError(
                        new IllegalStateException(
                                "BookmarkId was: " + bookmarkId
                        )
                );
            }
            ExceptionLogger.logUnreachable(describe(), "bookmarkId is " + bookmarkId);
            return;
        }

        // Only the path part is kept. For example, a URL whose path is /img/a.png gives the path
        // "/img/a.png".
        final Uri uri = imageUrl == null ? null : Uri.parse(imageUrl);
        final String path = uri == null ? null : uri.getPath();

        if (imageUrl == null
                || imageUrl.isBlank()
                || TextUtils.isEmpty(path)) {
            if (isFinished()) {
                onError(new MalformedURLException("Malformed url: " + uri));
            }
            return;
        }

        // The MD5 of the whole URL, parsed as a URI, gives a second file name that does not depend
        // on the URL's own path.
        final String hashBasedPath = Uri.parse(Md5Hasher.md5(imageUrl)).getPath();
        final File uriFile = ArticleFiles.getArticleImageFile(this.storageDir, bookmarkId, path);
        final File hashFile = ArticleFiles.getArticleImageFile(this.storageDir, bookmarkId, hashBasedPath);

        // The URL-path file is checked first. The first one that exists is used, and run returns
        // whether onImageReady succeeded or threw.
        for (File file : Arrays.asList(uriFile, hashFile)) {
            // do we already have this file?
            if (file.exists()) {
                try {onImageReady(bookmarkId, imageUrl, file);
                    markDone();
                } catch(IOException e) {
                    if (isFinished()) {
                        onError(e);
                    }
                    ExceptionLogger.logSwallowed(e, describe(), "Error saving image file: " + file.getPath());
                }
                return;
            }
        }

        // do download
        try {
            InputStream inputStream = null;
            // Keeps the response code outside the inner try so the write step below can test it.
            // inputStream is set only for 200 or 201.
            int code = 0;
            try {
                retrofit2.Call<ResponseBody> retrofitCall = api.download(imageUrl);
                Response<ResponseBody> resp = retrofitCall.execute();
                code = resp.code();

                if(code == 200 || code == 201) {
                    inputStream = resp.body().byteStream();
                }

                // Every code is reported, including success codes.
                ErrorReporter.logResponseCode(describe(), code);
            } catch (Exception e) {
                if (isFinished()) {
                    onError(e);
                }
                ExceptionLogger.logSwallowed(e, describe(), "Error downloading image: " + imageUrl);
                markDone();
                return;
            }

            // Only a 200 or 201 response writes the image file and calls onSaved and onImageReady.
            if (code == 200 || code == 201) {
                ensureBookmarkDir(bookmarkId);
                ensureParentDir(hashFile);
                try {
                    copyStreamToFile(inputStream, hashFile);
                    inputStream.close();
                    // copyStreamToFile swallows its own errors and deletes the file, so a missing
                    // file here is the only sign that the write failed.
                    if (!hashFile.exists()) {
                        throw new IOException("Image file not written: " + hashFile.getPath());
                    }
                    onSaved();
                    onImageReady(bookmarkId, imageUrl, hashFile);
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, describe(), "Error saving image file: " + imageUrl);
                }
            }

            // Reached after any response code that did not throw, whether or not the image was
            // saved.
            markDone();
        } catch (IllegalArgumentException e) {
            if (isFinished()) {
                onError(e);
            }
            ExceptionLogger.logSwallowed(e, describe(), "Error downloading image.");
        }
    }

    /**
     * Receives either a file that already existed or the newly written hash file. An IOException
     * thrown here for a cached file is logged and passed to onError when isFinished().
     */
    public abstract void onImageReady(
            long bookmarkId,
            String imageUrl,
            File file
    ) throws IOException;
}
