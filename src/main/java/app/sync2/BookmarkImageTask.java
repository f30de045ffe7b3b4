/*
 * Downloads an image referenced by a saved article. Once the image file exists, it rewrites the
 * article's HTML so that every occurrence of the remote URL points to the local file. The download
 * itself comes from ImageDownloadTask, which receives the storage directory. The enqueue and
 * fromIntent helpers build and recognise the BOOKMARKS_IMAGE intent.
 */
package app.sync2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.cache.ArticleFiles;
import app.task.TaskManager;

import com.cytaren.android.service.CytarenService;

import org.apache.commons.io.IOUtils;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.logging.ExceptionLogger;
import java.nio.charset.StandardCharsets;

public class BookmarkImageTask extends ImageDownloadTask {

    public BookmarkImageTask(File storageDir) {
        super(storageDir);
    }

    /**
     * The request id is the current time in milliseconds. The root time is the one of the content
     * task that queued this image.
     */
    public static long enqueueImage(Context context, long rootTaskTime, long bookmarkId, String url) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_IMAGE");
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("root_task_time", rootTaskTime);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("image_url", url);
        TaskManager.enqueue(intent);
        return requestId;
    }

    /**
     * Returns null for any other action. No context is needed, since the work only touches files.
     */
    public static BookmarkImageTask fromIntent(Intent intent, File storageDir) {
        if (Objects.equals(intent.getAction(), "com.cytaren.android.action.BOOKMARKS_IMAGE")) {
            BookmarkImageTask task = new BookmarkImageTask(storageDir);
            task.intent = intent;
            return task;
        }
        return null;
    }

    /**
     * Reads the whole file as UTF-8 and replaces the URL in memory. It writes the result to a
     * sibling .tmp file and then renames that over the original. On failure the temp file is
     * deleted and the exception is rethrown.
     */
    private void replaceUrlInFile(File htmlFile, String oldUrl, File newFile) throws IOException {
        Uri newUri = Uri.fromFile(newFile);
        describe();
        newUri.toString();

        String htmlContent;
        try (FileInputStream fis = new FileInputStream(htmlFile)) {
            htmlContent = IOUtils.toString(fis, StandardCharsets.UTF_8);
            fis.close();
        }

        // `replace` swaps every occurrence. If the raw URL matched nothing, a second pass tries
        // the form with `&` written as `&amp;`. For example, "a?x=1&y=2" is then matched as
        // "a?x=1&amp;y=2".
        String updatedContent = htmlContent.replace(oldUrl, newUri.toString());
        if (htmlContent.equals(updatedContent)) {
            String escapedOldUrl = oldUrl.replace("&", "&amp;");
            updatedContent = htmlContent.replace(escapedOldUrl, newUri.toString());
        }

        File tmpFile = new File(htmlFile.getPath() + ".tmp");
        try {
            // Read and write failures both propagate to the caller; the original file is only
            // replaced once the new content has been written completely.
            try (FileOutputStream fos = new FileOutputStream(tmpFile)) {
                IOUtils.write(updatedContent, fos, StandardCharsets.UTF_8);
                fos.flush();
                fos.close();
            }
            if (!tmpFile.renameTo(htmlFile)) {
                throw new IOException("Could not replace " + htmlFile.getPath());
            }
        } catch (Exception ex) {
            ExceptionLogger.logSwallowed(ex, describe(), "Error replacing image URL in HTML file.");
            tmpFile.delete();
            throw ex;
        }
    }

    @Override
    public void onImageReady(long bookmarkId, String url, File imageFile) throws IOException {
        // Locates the article HTML of the bookmark under the same storage directory the content
        // task wrote to.
        File indexFile = ArticleFiles.getArticleHtmlFile(storageDir, bookmarkId);
        replaceUrlInFile(indexFile, url, imageFile);
    }
}
