/*
 * Re-queues bookmark work that did not finish. run first queues thumbnail tasks for bookmarks with
 * download_status 1 and a thumbnail_url. It then queues content downloads for bookmarks with
 * download_status 0, each under this task's root time, and finally marks itself done. Both loops
 * check the thread's interrupt flag before each row and stop early, closing their cursor. A null
 * cursor skips that step.
 */
package app.sync2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cytaren.android.provider.BookmarkProvider;

import app.analytics.GeneralEvents;

import java.util.Objects;

public class RetryDownloadsTask extends BaseTask {
  private Context context;
  
  public static RetryDownloadsTask forIntent(Context context, Intent intent) {
    if (Objects.equals(intent.getAction(), "com.cytaren.android.action.RETRY_DOWNLOADS")) {
      RetryDownloadsTask task = new RetryDownloadsTask();
      task.context = context;
      task.intent = intent;
      return task;
    } else {
      return null;
    }
  }

  @Override
  public boolean requiresNetwork() {
    return true;
  }

  @Override
  public void run() {
    // An interrupted thread returns before either query runs.
    if (Thread.currentThread().isInterrupted()) {
      describe();
      toString();
      return;
    }
    retryThumbnails(context);
    retryFailedDownloads(context);
    markDone();
  }

  private void retryFailedDownloads(Context context) {
    String[] projection = new String[] { "_id", "url" };
    // download_status 0 selects bookmarks whose content is to be fetched again.
    Cursor c = context.getContentResolver().query(BookmarkProvider.CONTENT_URI, projection, "download_status = 0", null, null);
    if (c != null) {
      int idIdx = c.getColumnIndex("_id");
      int urlIdx = c.getColumnIndex("url");
      while (c.moveToNext()) {
        if (Thread.currentThread().isInterrupted()) {
          describe();
          toString();
          markDone();
          c.close();
          return;
        }
        describe();
        BookmarkContentTask.enqueueContent(context, this.getRootTaskTime(), c.getLong(idIdx), c.getString(urlIdx));
      }
      c.close();
    }
  }
  
  private void retryThumbnails(Context context) {
    String[] projection = new String[] { "_id", "url", "thumbnail_url" };
    // Only downloaded bookmarks (status 1) that have a thumbnail URL get their thumbnail requested
    // again.
    String where = "download_status = 1 AND thumbnail_url IS NOT NULL";
    Cursor c = context.getContentResolver().query(BookmarkProvider.CONTENT_URI, projection, where, null, null);
    if (c != null) {
      int idIdx = c.getColumnIndex("_id");
      int urlIdx = c.getColumnIndex("url");
      int thumbIdx = c.getColumnIndex("thumbnail_url");
      while (c.moveToNext()) {
        if (Thread.currentThread().isInterrupted()) {
          describe();
          toString();
          markDone();
          c.close();
          return;
        }
        describe();
        final String articleUrl = c.getString(urlIdx);
        final String imageUrl = c.getString(thumbIdx);
        // Each retried thumbnail is logged with its article and image URLs before it is queued.
        GeneralEvents.logThumbnailRetry(articleUrl, imageUrl);
        ThumbnailTask.enqueueThumbnail(context, this.getRootTaskTime(), c.getLong(idIdx), imageUrl);
      }
      c.close();
    }
  }
}
