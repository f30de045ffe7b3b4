/*
 * Shared image download flow. run reads bookmark_id and image_url, looks for a cached copy under
 * two names (the URL's path and the path of the URL's MD5 hex), and otherwise downloads through
 * ImageApi and saves the image under the hashed name. Either way it hands the file to the
 * subclass's applyImage. Subclasses change behaviour only through applyImage and the onStart,
 * onSaved and onError hooks, because run is final. onError is only ever called when isLastAttempt
 * is true.
 */
package app.articles;

import android.net.Uri;
import android.text.TextUtils;

import app.analytics.GeneralEvents;
import app.cache.ArticleFiles;
import app.io.StreamUtils;
import app.logging.ExceptionLogger;
import api.ApiFactory;
import app.api.ImageApi;
import app.support.ErrorReporter;
import app.support.Md5Hasher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Base class for {@link InlineImageTask} and {@link ThumbnailTask}, which share the same
 * download-and-store logic but differ in how they use the resulting image file.
 */
abstract class ImageDownloadTask extends Task
{
    /**
     * One ImageApi client is created per task instance, when the task is constructed.
     */
    private final ImageApi client = ApiFactory.imageApi();
    protected final File cacheRoot;

    public ImageDownloadTask(File cacheRoot)
    {
        this.cacheRoot = cacheRoot;
    }

    @Override
    public boolean isLongRunning()
    {
        return true;
    }

    /**
     * The hooks default to no-ops. ThumbnailTask overrides them to update the bookmark row.
     */
    public void onStart() {}

    public void onSaved() {}

    public void onError(Exception e) {}

    /** Called after the image file has been saved (or already exists). */
    public abstract void applyImage(long bookmarkId, String imageUrl, File imageFile) throws IOException;

    /**
     * mkdir creates only the bookmark's own directory and its result is ignored. ensureParentDir
     * covers any deeper levels.
     */
    protected void ensureBookmarkDir(long bookmarkId)
    {
        File dir = ArticleFiles.getChildDir(this.cacheRoot, bookmarkId);
        if (!dir.exists())
            dir.mkdir();
    }

    /**
     * Exceptions such as a missing parent are logged and not thrown. A directory that is still
     * missing shows up later when the copy fails.
     */
    protected void ensureParentDir(File file)
    {
        try
        {
            file.getParentFile().mkdirs();
        }
        catch (Exception e)
        {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error creating image directory.");
        }
    }

    /**
     * Every failure is logged and swallowed; a partly written file is deleted, so a missing file
     * is the only signal that the copy failed. A FileNotFoundException is also recorded as a
     * file error.
     */
    protected void copyStreamToFile(InputStream is, File file)
    {
        // Both the input and the output stream are closed when the copy is done
        try (InputStream in = is; FileOutputStream out = new FileOutputStream(file))
        {
            StreamUtils.copy(in, out);
            out.flush();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            GeneralEvents.logStorageAccessError(e);
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error copying from input stream to file due to external storage access permissions.");
        }
        catch (Exception e)
        {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error copying from input stream to file.");
            file.delete();
        }
    }

    @Override
    public final void run()
    {
        // An interrupted thread finishes the task before onStart or any file access.
        if (Thread.currentThread().isInterrupted())
        {
            getLogTag();
            toString();

            finish();
            return;
        }

        onStart();

        long bookmarkId = intent.getLongExtra("bookmark_id", 0);
        String imageUrl = intent.getStringExtra("image_url");

        if (bookmarkId > 0)
        {
            // A null URL is parsed as "" so getPath doesn't throw. Null, blank or pathless URLs
            // then go to the malformed-URL branch.
            Uri url = Uri.parse(imageUrl != null ? imageUrl : "");
            String urlPath = url.getPath();
            if (imageUrl != null && !imageUrl.isBlank() && !TextUtils.isEmpty(urlPath))
            {
                // The hashed name depends on the whole URL, query included. Example: "x/a.jpg?w=1"
                // and "x/a.jpg?w=2" share a URL-path file but get different hashed files.
                String hashedUrlPath = Uri.parse(Md5Hasher.md5Hex(imageUrl)).getPath();
                File urlImageFile = ArticleFiles.getArticleImageFile(this.cacheRoot, bookmarkId, urlPath);
                File hashImageFile = ArticleFiles.getArticleImageFile(this.cacheRoot, bookmarkId, hashedUrlPath);

                // The URL-path file is checked before the hashed one. The first file that exists
                // is applied and the download is skipped.
                for (File imageFile : Arrays.asList(urlImageFile, hashImageFile))
                {
                    if (imageFile.exists())
                    {
                        try
                        {
                            applyImage(bookmarkId, imageUrl, imageFile);
                            finish();
                            return;
                        }
                        catch (IOException e)
                        {
                            // When applying a cached file fails, run returns without finishing.
                            // onError is called only on the last attempt.
                            if (isLastAttempt())
                                onError(e);
                            ExceptionLogger.logSwallowed(e, getLogTag(), "Error saving image file: " + imageFile.getPath());
                            return;
                        }
                    }
                }

                try
                {
                    int responseCode;
                    InputStream responseStream;
                    try
                    {
                        retrofit2.Call<ResponseBody> request = client.download(imageUrl);
                        Response<ResponseBody> response = request.execute();
                        responseCode = response.code();
                        // The body stream is opened for 200 and 201. Only 200 is saved below, and
                        // for 201 the default branch closes the stream.
                        responseStream = (responseCode == 200 || responseCode == 201) ? response.body().byteStream() : null;
                        ErrorReporter.logResponseCode(getLogTag(), responseCode);
                    }
                    catch (Exception e)
                    {
                        // A failed request finishes the task on any attempt. onError still fires
                        // only on the last one.
                        if (isLastAttempt())
                            onError(e);
                        ExceptionLogger.logSwallowed(e, getLogTag(), "Error downloading image: " + imageUrl);
                        finish();
                        return;
                    }

                    switch (responseCode)
                    {
                        case 200:
                            // The image is always saved under the hashed name, never the URL-path
                            // name.
                            ensureBookmarkDir(bookmarkId);
                            ensureParentDir(hashImageFile);
                            File imageFile = hashImageFile;
                            getLogTag();

                            try
                            {
                                // copyStreamToFile swallows its own errors and deletes a partial
                                // file, so a missing file is reported here as a failed copy.
                                copyStreamToFile(responseStream, imageFile);
                                if (!imageFile.exists())
                                    throw new IOException("Image file not saved: " + imageFile.getPath());
                                responseStream.close();
                                onSaved();
                                applyImage(bookmarkId, imageUrl, imageFile);
                            }
                            catch (Exception e)
                            {
                                // A failed copy or a failed applyImage is logged here. finish
                                // below still runs.
                                ExceptionLogger.logSwallowed(e, getLogTag(), "Error saving image file: " + imageUrl);
                            }
                            break;

                        default:
                            // Other status codes close any open stream and finish without calling
                            // onError.
                            if (responseStream != null)
                            {
                                try
                                {
                                    responseStream.close();
                                }
                                catch (IOException e)
                                {
                                    ExceptionLogger.logSwallowed(e, getLogTag(), "Error closing image response: " + imageUrl);
                                }
                            }
                    }
                    finish();
                }
                catch (IllegalArgumentException e)
                {
                    // This exception ends run without calling finish.
                    if (isLastAttempt())
                        onError(e);
                    ExceptionLogger.logSwallowed(e, getLogTag(), "Error downloading image.");
                }
            }
            else if (isLastAttempt())
            {
                // A malformed URL is reported only on the last attempt, and the task is not
                // finished.
                onError(new MalformedURLException("Malformed url: " + url));
            }
        }
        else
        {
            // A missing or non-positive bookmark id takes this branch and also leaves the task
            // unfinished.
            if (isLastAttempt())
            {
                onError(new IllegalStateException("BookmarkId was: " + bookmarkId));
            }
            ExceptionLogger.logUnreachable(getLogTag(), "bookmarkId is " + bookmarkId);
        }
    }
}
