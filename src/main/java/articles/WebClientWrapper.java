/*
 * fromIntent builds a task only for the RETRY_DOWNLOADS action and keeps the context for the later
 * queries. run makes two passes over BookmarkProvider, thumbnails first and then content. Each
 * pass enqueues one task per matching row under this task's root time, and then run calls finish.
 * If an interrupt is seen before the first pass, run returns without calling finish.
 */
package articles;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cytaren.android.provider.BookmarkProvider;

import app.analytics.GeneralEvents;
import app.articles.BookmarkContentTask;
import app.articles.Task;
import app.articles.ThumbnailTask;

import java.util.Objects;

/**
 * Run once when TaskManager starts (RETRY_DOWNLOADS): queues the thumbnails still missing for
 * downloaded articles, then the content of articles not downloaded yet (download_status 0).
 */
public class WebClientWrapper extends Task {

    /**
     * Set only by fromIntent, before run reads it.
     */
    private Context context;

    /**
     * @return a task for a RETRY_DOWNLOADS intent, or null for any other action.
     */
    public static WebClientWrapper fromIntent(Context context, Intent intent) {
        // Objects.equals also copes with an intent that has no action, which yields null like any
        // other action.
        if (Objects.equals(intent.getAction(), "com.cytaren.android.action.RETRY_DOWNLOADS")) {
            WebClientWrapper task = new WebClientWrapper();
            task.context = context;
            task.intent = intent;
            return task;
        }
        return null;
    }

    @Override
    public boolean isLongRunning() {
        return true;
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        retryThumbnails();
        // Runs even if the thumbnail pass was interrupted; the interrupt flag stays set, so its
        // loop breaks before enqueuing a first row.
        retryFailedDownloads();
        finish();
    }

    private void retryFailedDownloads() {
        Cursor c = context.getContentResolver().query(BookmarkProvider.CONTENT_URI, new String[] { "_id", "url" },
                "download_status = 0", null, null);
        // With a null cursor this pass enqueues nothing.
        if (c != null) {
            int idIdx = c.getColumnIndex("_id");
            int urlIdx = c.getColumnIndex("url");
            while (c.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                // Each enqueued content task gets this task's getRootTaskTime.
                BookmarkContentTask.enqueueContent(context, getRootTaskTime(), c.getLong(idIdx), c.getString(urlIdx));
            }
            c.close();
        }
    }

    private void retryThumbnails() {
        // Status 1 with a thumbnail URL: the content is stored, the thumbnail is still to come.
        Cursor c = context.getContentResolver().query(BookmarkProvider.CONTENT_URI, new String[] { "_id", "url", "thumbnail_url" },
                "download_status = 1 AND thumbnail_url IS NOT NULL", null, null);
        if (c != null) {
            int idIdx = c.getColumnIndex("_id");
            int urlIdx = c.getColumnIndex("url");
            int thumbIdx = c.getColumnIndex("thumbnail_url");
            while (c.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                // The query excludes a null thumbnail_url, so imageUrl is non-null here; the same
                // URL is both logged and enqueued.
                String imageUrl = c.getString(thumbIdx);
                GeneralEvents.logThumbnailRetry(c.getString(urlIdx), imageUrl);
                ThumbnailTask.enqueueThumbnail(context, getRootTaskTime(), c.getLong(idIdx), imageUrl);
            }
            c.close();
        }
    }
}
