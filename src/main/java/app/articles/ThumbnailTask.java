/*
 * Downloads a bookmark's thumbnail. applyImage stores the saved image's file URI as thumbnail_url
 * with download_status 2. BookmarkContentTask enqueues it after saving an article that has an og
 * image, while the row's status is still 1. With a maximum of one attempt, every isLastAttempt
 * guard in the shared run is true at attempt 1, so each failure calls onError. Both onError and
 * finish write status 2, so any run that reaches finish or onError moves the row out of the
 * pending state.
 */
package app.articles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.support.PreferenceStore;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.CytarenService;
import task.TaskManager;

import java.util.Objects;

import java.io.File;

/**
 * Downloads the thumbnail of a bookmark.
 */
public class ThumbnailTask extends ImageDownloadTask
{
    /**
     * Set only by fromIntent. A task built with the constructor alone has no context for the
     * provider updates.
     */
    private Context context;

    public ThumbnailTask(File cacheRoot)
    {
        super(cacheRoot);
    }

    /**
     * Leaves out force_request_id, which enqueueThumbnail adds from the clock.
     */
    private static Intent buildIntent(Context c, long rootTaskTime, long bookmarkId, String fullUrl)
    {
        Intent i = new Intent(c, CytarenService.class);
        i.setAction("com.cytaren.android.action.BOOKMARKS_THUMBNAIL");
        i.putExtra("root_task_time", rootTaskTime);
        i.putExtra("bookmark_id", bookmarkId);
        i.putExtra("image_url", fullUrl);

        return i;
    }

    public static long enqueueThumbnail(Context c, long rootTaskTime, long bookmarkId, String fullUrl)
    {
        Intent i = buildIntent(c, rootTaskTime, bookmarkId, fullUrl);
        long requestId = System.currentTimeMillis();
        i.putExtra("force_request_id", requestId);

        TaskManager.enqueue(i);
        return requestId;
    }

    /**
     * Factory method for tasks built from a service intent.
     *
     * @param c     The application context
     * @param i     The incoming intent
     * @return      A populated task or null if the intent doesn't match this task
     */
    public static ThumbnailTask fromIntent(Context c, PreferenceStore prefs, Intent i, File cacheRoot)
    {
        if (Objects.equals(i.getAction(), "com.cytaren.android.action.BOOKMARKS_THUMBNAIL"))
        {
            ThumbnailTask t = new ThumbnailTask(cacheRoot);
            t.context = c;
            t.intent = i;
            return t;
        }

        return null;
    }

    @Override
    protected int getMaxAttempts()
    {
        // isLastAttempt is true when the attempt counter is 1.
        return 1;
    }

    private void saveThumbnailUrl(long bookmarkId, File imageFile)
    {
        Uri bookmarkRoute = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
        Uri targetUrl = Uri.fromFile(imageFile);
        ContentValues downloadedValues = new ContentValues();
        downloadedValues.put("thumbnail_url", targetUrl.toString());
        downloadedValues.put("download_status", 2);

        context.getContentResolver().update(bookmarkRoute, downloadedValues, null, null);
    }

    private void markFailed()
    {
        long bookmarkId = intent.getLongExtra("bookmark_id", 0);
        Uri bookmarkRoute = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
        ContentValues failedValues = new ContentValues();
        // Writes the same status 2 as a successful save but leaves thumbnail_url unchanged.
        failedValues.put("download_status", 2);
        context.getContentResolver().update(bookmarkRoute, failedValues, null, null);
    }

    @Override
    public void applyImage(long bookmarkId, String imageUrl, File imageFile)
    {
        saveThumbnailUrl(bookmarkId, imageFile);
    }

    @Override
    public void onSaved()
    {
        getLogTag();
        intent.getStringExtra("image_url");
    }

    @Override
    public void onError(Exception e)
    {
        markFailed();
    }

    @Override
    public void onStart()
    {
        getLogTag();
        intent.getStringExtra("image_url");
    }

    @Override
    public void finish()
    {
        // Runs on every finish, including after a successful applyImage. That rewrites status 2
        // without touching the stored thumbnail URL.
        markFailed();
        super.finish();
    }
}
