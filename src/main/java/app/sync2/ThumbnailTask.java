/*
 * Downloads a bookmark's cover image and points the bookmark row at the local file. It also sets
 * download status 2, which completes the status 1 left by the content task when a thumbnail was
 * pending. Status 2 is written on success, on error and from markDone, so the row leaves the
 * downloading state in each of those paths. The download itself comes from ImageDownloadTask.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.CytarenService;

import app.task.TaskManager;
import app.util.AppPreferences;

import java.util.Objects;

import java.io.File;

public class ThumbnailTask extends ImageDownloadTask {

    private Context context;

    public ThumbnailTask(File storageDir) {
        super(storageDir);
    }

    /**
     * Carries no request id; enqueueThumbnail adds one just before queuing.
     */
    private static Intent buildIntent(Context context, long rootTaskTime, long bookmarkId, String url) {
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_THUMBNAIL");
        intent.putExtra("root_task_time", rootTaskTime);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("image_url", url);
        return intent;
    }

    public static long enqueueThumbnail(Context context, long rootTaskTime, long bookmarkId, String url) {
        Intent intent = buildIntent(context, rootTaskTime, bookmarkId, url);
        long requestId = System.currentTimeMillis();
        intent.putExtra("force_request_id", requestId);
        TaskManager.enqueue(intent);
        return requestId;
    }

    public static ThumbnailTask fromIntent(Context context, AppPreferences prefs, Intent intent, File storageDir) {
        if (Objects.equals(intent.getAction(), "com.cytaren.android.action.BOOKMARKS_THUMBNAIL")) {
            ThumbnailTask task = new ThumbnailTask(storageDir);
            task.context = context;
            task.intent = intent;
            return task;
        }
        return null;
    }

    /**
     * Replaces the remote thumbnail URL with the local file URI and sets status 2 in the same
     * update.
     */
    private void storeThumbnail(long bookmarkId, File file) {
        Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
        Uri fileUri = Uri.fromFile(file);
        ContentValues values = new ContentValues();
        values.put("thumbnail_url", fileUri.toString());
        values.put("download_status", Integer.valueOf(2));
        context.getContentResolver().update(bookmarkUri, values, null, null);
    }

    /**
     * Takes the bookmark id from the intent, because it is called from paths that receive no id.
     */
    private void markStatusDone() {
        long bookmarkId = intent.getLongExtra("bookmark_id", 0L);
        Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
        ContentValues values = new ContentValues();
        values.put("download_status", Integer.valueOf(2));
        context.getContentResolver().update(bookmarkUri, values, null, null);
    }

    @Override
    public void onImageReady(long bookmarkId, String sourceUrl, File thumbnailFile) {
        storeThumbnail(bookmarkId, thumbnailFile);
    }

    @Override
    public void onSaved() {
        describe();
        intent.getStringExtra("image_url");
    }

    /**
     * A failed download still sets status 2, so the row does not stay at status 1.
     */
    @Override
    public void onError(Exception ex) {
        markStatusDone();
    }

    @Override
    public void onStart() {
        describe();
        intent.getStringExtra("image_url");
    }

    @Override
    protected int getMaxProgress() {
        // One step: the single image.
        return 1;
    }

    @Override
    public void markDone() {
        markStatusDone();
        super.markDone();
    }

}
