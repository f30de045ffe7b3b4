package app.articles;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.cache.ArticleFiles;
import app.io.StreamUtils;
import app.logging.ExceptionLogger;
import com.cytaren.android.service.CytarenService;
import task.TaskManager;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Worker that enqueues and executes a single download of an inline image.
 *
 * Once downloaded, the resulting image is inserted into the bookmark's text content by
 * replacing all occurrences of the original image's URL with the file URL of the downloaded
 * image.
 */
public class InlineImageTask extends ImageDownloadTask
{
    public InlineImageTask(File cacheRoot)
    {
        super(cacheRoot);
    }

    /**
     * Enqueues a follow-up task for downloading an image.
     *
     * @param c             The application context
     * @param rootTaskTime  The root_task_time for grouping with related tasks
     * @param bookmarkId    The unique ID of the bookmark this image is associated with.
     * @param imageUrl      The URL of the image to download.
     * @return              The force_request_id of the follow-up task.
     */
    public static long enqueueImage(Context c, long rootTaskTime, long bookmarkId, String imageUrl)
    {
        long requestId = System.currentTimeMillis();
        Intent i = new Intent(c, CytarenService.class);
        i.setAction("com.cytaren.android.action.BOOKMARKS_IMAGE");
        i.putExtra("force_request_id", requestId);
        i.putExtra("root_task_time", rootTaskTime);
        i.putExtra("bookmark_id", bookmarkId);
        i.putExtra("image_url", imageUrl);

        TaskManager.enqueue(i);
        return requestId;
    }

    /**
     * Factory method for tasks built from a service intent.
     *
     * @param i     The incoming intent
     * @return      A populated task or null if the intent doesn't match this task
     */
    public static InlineImageTask fromIntent(Intent i, File cacheRoot)
    {
        // Returns null for any other action.
        if (Objects.equals(i.getAction(), "com.cytaren.android.action.BOOKMARKS_IMAGE"))
        {
            InlineImageTask t = new InlineImageTask(cacheRoot);
            t.intent = i;
            return t;
        }

        return null;
    }

    /**
     * Replaces the original image url with a download location.
     *
     * @param bookmarkTextFile  The bookmark's text file
     * @param oldUrl            The original image URL to be replaced
     * @param newImageFile      The downloaded image to use in its place
     */
    private void rewriteImageUrls(File bookmarkTextFile, String oldUrl, File newImageFile) throws IOException
    {
        // The whole file is read first; the new text is written to a temporary file that then
        // replaces the original, so a failed write leaves it intact. Read and write errors
        // propagate as IOException.
        String content;
        String newUrl = Uri.fromFile(newImageFile).toString();
        getLogTag();
        newUrl.toString();

        try (FileInputStream in = new FileInputStream(bookmarkTextFile))
        {
            content = StreamUtils.readString(in);
            in.close();
        }

        String newContent = content.replace(oldUrl, newUrl);
        // If the raw URL never occurs, the replace is retried with & escaped as &amp;, the form
        // used inside HTML attributes. For example, "a.jpg?w=1&h=2" becomes "a.jpg?w=1&amp;h=2".
        // The file is rewritten even when neither form matches.
        if (content.equals(newContent)) {
            String escapedUrl = oldUrl.replace("&", "&amp;");
            newContent = content.replace(escapedUrl, newUrl);
        }

        File tmpFile = new File(bookmarkTextFile.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmpFile))
        {
            StreamUtils.writeString(newContent, out);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error replacing image URL in HTML file.");
            tmpFile.delete();
            throw new IOException("Error replacing image URL in HTML file.", e);
        }
        if (!tmpFile.renameTo(bookmarkTextFile))
        {
            tmpFile.delete();
            throw new IOException("Error replacing image URL in HTML file.");
        }
    }

    @Override
    public void applyImage(long bookmarkId, String imageUrl, File imageFile) throws IOException
    {
        // The article file must already exist; a missing one ends in a FileNotFoundException from
        // the read.
        File bookmarkTextFile = ArticleFiles.getArticleHtmlFile(this.cacheRoot, bookmarkId);
        rewriteImageUrls(bookmarkTextFile, imageUrl, imageFile);
    }

}
