/*
 * Downloads a bookmark's article through an ArticleFetcher, writes its metadata to the bookmark
 * provider and saves the built HTML in the bookmark's cache directory, then enqueues thumbnail and
 * inline image tasks under the same root task time. The static enqueue methods build service
 * intents carrying the bookmark id, URL and a clock-based request id, fromIntent turns such an
 * intent back into a task, and run reads the same extras. A redownload can pass article HTML
 * through a temporary file keyed by bookmark id, which run reads and cleanup deletes. While run
 * works, download_status is set to 1, then to 2 or 3, or left at 1 while a thumbnail is still
 * pending.
 */
package app.articles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.TextDirection;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.PaywallSiteRepository;
import com.cytaren.android.service.CytarenService;

import app.bookmarks.BookmarkContentRepository;
import dagger.hilt.EntryPoints;
import app.cache.ArticleFiles;
import app.cache.TempFiles;
import app.logging.ExceptionLogger;
import api.ApiFactory;
import app.reader.ArticleHtmlBuilder;
import app.support.ActivityProvider;
import app.support.RecentSessionCheck;
import app.sync.VideoCheckResult;
import app.widget.OffscreenWebView;
import api.bookmark.ArticleFetcher;
import api.bookmark.FetchResult;
import task.TaskManager;

import java.util.Objects;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the content of a bookmark.
 */
public class BookmarkContentTask extends Task
{
    /**
     * Carries root_task_time so this task and its image tasks share the caller's group. It has no
     * PRIORITY extra, so getPriority falls back to the class entry (108) in Task's table.
     */
    public static long enqueueContent(Context c, long rootTaskTime, long bookmarkId, String url)
    {
        // The request id is the millisecond clock, so two calls within the same millisecond return
        // the same id.
        long requestId = System.currentTimeMillis();

        Intent contentIntent = new Intent(c, CytarenService.class);
        contentIntent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        contentIntent.putExtra("root_task_time", rootTaskTime);
        contentIntent.putExtra("force_request_id", requestId);
        contentIntent.putExtra("bookmark_id", bookmarkId);
        contentIntent.putExtra("url", url);

        TaskManager.enqueue(contentIntent);
        return requestId;
    }

    /**
     * Enqueues a high priority content task.
     */
    public static long enqueueContentWithPriority(Context c, long bookmarkId, String url)
    {
        // Leaves out root_task_time, so getRootTaskTime falls back to this task's creation time
        // and any image tasks it enqueues are grouped under that.
        long requestId = System.currentTimeMillis();

        Intent contentIntent = new Intent(c, CytarenService.class);
        contentIntent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        contentIntent.putExtra("force_request_id", requestId);
        contentIntent.putExtra("bookmark_id", bookmarkId);
        contentIntent.putExtra("url", url);
        // fromIntent reads this into priorityOverride. 10 is below every value in Task's priority
        // table and below its default of 116, so compareByPriority orders this task before all of
        // them.
        contentIntent.putExtra("PRIORITY", 10);

        TaskManager.enqueue(contentIntent);
        return requestId;
    }

    /**
     * Set only by fromIntent and used for provider updates, string lookups and the activity check
     * before the offscreen fallback.
     */
    private Context context;
    private File cacheRoot;
    private PaywallSiteRepository paywallSites;
    /**
     * Stores detected video info. It is built in fromIntent from the entry point's fetcher and the
     * content resolver.
     */
    private BookmarkContentRepository videoStore;
    /**
     * -1 is the sentinel for "no override". fromIntent uses it as the default when the intent has
     * no PRIORITY extra.
     */
    private int priorityOverride = -1;

    /**
     * Factory method for tasks built from a service intent.
     *
     * @param context The application context
     * @param intent The incoming intent
     * @return A populated task or null if the intent doesn't match this task
     */
    public static BookmarkContentTask fromIntent(Context context, Intent intent, File cacheRoot)
    {
        // Objects.equals lets an intent with a null action return null instead of throwing.
        if (Objects.equals(intent.getAction(), "com.cytaren.android.action.BOOKMARKS_CONTENT"))
        {
            // Dependencies come from a Hilt entry point on the application context, because tasks
            // are built by hand and not injected.
            ContentDependencies dependencies = EntryPoints.get(context.getApplicationContext(), ContentDependencies.class);
            BookmarkContentTask task = new BookmarkContentTask();
            task.context = context;
            task.intent = intent;
            task.cacheRoot = cacheRoot;
            task.paywallSites = dependencies.getPaywallRepository();
            task.videoStore = new BookmarkContentRepository(dependencies.bindBookmarkRemoteSource(), context.getContentResolver());
            task.priorityOverride = intent.getIntExtra("PRIORITY", -1);
            return task;
        }

        return null;
    }

    /**
     * Enqueues a high priority redownload of bookmark content. The given HTML, if any,
     * is stored first so the task can send it along.
     */
    public static long enqueueRedownload(Context c, long bookmarkId, String url, String articleHtml)
    {
        // Both values come from the clock separately and can differ by a millisecond. Only the
        // force request id is returned.
        long forceRequestId = System.currentTimeMillis();
        long rootTaskTime = System.currentTimeMillis();

        // A null or empty HTML string writes no temp file. has_content then stays false, so run
        // won't read the file and cleanup won't delete it.
        boolean hasContent = articleHtml != null && !articleHtml.isEmpty();
        if (hasContent) {
            // The file is written before the intent is enqueued so it exists when run reads it.
            // Two redownloads of the same bookmark share this one file.
            TempFiles.writeTempBookmark(c, bookmarkId, articleHtml);
        }

        Intent contentIntent = new Intent(c, CytarenService.class);
        contentIntent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        contentIntent.putExtra("root_task_time", rootTaskTime);
        contentIntent.putExtra("force_request_id", forceRequestId);
        contentIntent.putExtra("bookmark_id", bookmarkId);
        contentIntent.putExtra("url", url);
        contentIntent.putExtra("is_redownload", true);
        contentIntent.putExtra("has_content", hasContent);
        contentIntent.putExtra("PRIORITY", 10);

        TaskManager.enqueue(contentIntent);
        return forceRequestId;
    }

    @Override
    protected int getMaxAttempts()
    {
        // isLastAttempt is true when the attempt counter equals 3. Until then, server errors
        // return without finishing.
        return 3;
    }

    @Override
    public boolean isLongRunning()
    {
        return true;
    }

    @Override
    public int getPriority()
    {
        // Example: an intent with PRIORITY 10 gives 10. An intent without it gives -1 here, so the
        // class entry 108 is used.
        return priorityOverride != -1 ? priorityOverride : super.getPriority();
    }

    @Override
    public void run()
    {
        try
        {
            // An interrupted thread ends the task before any provider write or network call.
            if (Thread.currentThread().isInterrupted())
            {
                getLogTag();
                toString();

                finish();

                return;
            }

            // A missing id reads as 0. That skips everything below except video detection.
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            String url = intent.getStringExtra("url");
            String articleHtml = null;

            boolean hasContentFile = intent.getBooleanExtra("has_content", false);
            boolean isRedownload = intent.getBooleanExtra("is_redownload", false);

            if (hasContentFile) {
                try {
                    // A failed read falls back to null, so the fetch goes ahead without supplied
                    // HTML.
                    articleHtml = TempFiles.readTempBookmark(context, bookmarkId);
                } catch (Exception e) {
                    articleHtml = null;
                }
            }

            VideoCheckResult videoInfo = null;
            if (url != null)
            {
                try
                {
                    // Video detection runs on the URL alone, even when the bookmark id is not
                    // positive. Only a VideoFound result is stored.
                    videoInfo = VideoCheckResult.DETECTOR.detect(url);
                    if (videoInfo instanceof VideoCheckResult.VideoFound) {
                        videoStore.saveVideoInfo(bookmarkId, (VideoCheckResult.VideoFound) videoInfo);
                    }
                }
                catch (Exception e)
                {
                    // If detection fails, videoInfo stays null and isVideo then depends only on
                    // the response's videos array.
                    ExceptionLogger.logSwallowed(e, getLogTag(), "Error finding video info.");
                }
            }

            if (bookmarkId > 0)
            {
                // Set the bookmark status to "downloading content"
                Uri contentRoute = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
                ContentValues downloadingValues = new ContentValues();
                // Status 1 marks the bookmark as downloading before the network call.
                downloadingValues.put("download_status", 1);
                context.getContentResolver().update(contentRoute, downloadingValues, null, null);

                ArticleFetcher fetcher = new ArticleFetcher(ApiFactory.bookmarksApi());

                FetchResult result = fetcher.fetchArticle(bookmarkId, articleHtml, isRedownload);

                int responseCode;
                JSONObject responseJson = null;

                // Each fetch result is mapped to an HTTP-like code. Success is 200, and NoContent
                // is 400, so it takes the 400 path and its offscreen fallback. Retry and Failed
                // carry their own codes, and any other result type is cast to Failed.
                if (result instanceof FetchResult.Success) {
                    responseJson = ((FetchResult.Success) result).getLegacyJson();
                    responseCode = 200;
                } else if (result instanceof FetchResult.Retry) {
                    responseCode = ((FetchResult.Retry) result).getStatusCode();
                } else if (result instanceof FetchResult.NoContent) {
                    responseCode = 400;
                } else {
                    responseCode = ((FetchResult.Failed) result).getStatusCode();
                }

                // A Success whose legacy JSON is null has code 200 but fails this test. It falls
                // through to the final else branch.
                if (responseCode == 200 && responseJson != null)
                {
                    // optString returns "" for a missing key, so these strings are never null. A
                    // JSON null comes through as the text "null", which is why the image URL is
                    // also checked against "null".
                    String title = responseJson.optString("title");
                    String firstText = responseJson.optString("first_text");
                    TextDirection textDirection = TextDirection.from(responseJson.optString("direction"));
                    String sourceTitle = responseJson.optString("source_title");
                    String articleUrl = responseJson.optString("url");
                    String author = responseJson.optString("author");
                    if (!TextUtils.isEmpty(author)) {
                        author = author.replace('\n', ' ');
                    }
                    String authorUrl = responseJson.optString("author_url");
                    int wordCount = responseJson.optInt("words");
                    boolean isPaywalled = responseJson.optBoolean("paywalled", false);
                    long pubTime = responseJson.optLong("pubtime");
                    JSONArray promotions = responseJson.optJSONArray("videos");
                    // Example: no video detected but a videos array with 2 entries still gives
                    // true.
                    boolean isVideo = (videoInfo instanceof VideoCheckResult.VideoFound) || (promotions != null && promotions.length() > 0);
                    int category = responseJson.optInt("category", Bookmark.Category.DEFAULT);
                    String ogImageUrl = responseJson.optString("og_image");

                    if (ogImageUrl != null && (ogImageUrl.trim().isEmpty() || ogImageUrl.equals("null"))) {
                        ogImageUrl = null;
                    }

                    ContentValues contentValues = new ContentValues();

                    // Empty strings are not written, so the row keeps its existing values for
                    // those columns.
                    if (!title.isEmpty()) {
                        contentValues.put("title", title);
                    }
                    if (!author.isEmpty()) {
                        contentValues.put("author", author);
                    }
                    if (!authorUrl.isEmpty()) {
                        contentValues.put("author_url", authorUrl);
                    }
                    if (!firstText.isEmpty()) {
                        contentValues.put("description", firstText);
                    }
                    if (!sourceTitle.isEmpty()) {
                        contentValues.put("source_title", sourceTitle);
                    }
                    if (textDirection != null) {
                        contentValues.put("direction", textDirection.getValue());
                    }
                    contentValues.put("words", wordCount);
                    contentValues.put("pub_time", pubTime);
                    contentValues.put("is_video", isVideo);
                    // Written even when null, so an article without an image stores a null
                    // thumbnail URL.
                    contentValues.put("thumbnail_url", ogImageUrl);
                    contentValues.put("paywalled", isPaywalled ? 1 : 0);
                    contentValues.put("category", category);

                    String content = responseJson.optString("body");
                    // The capacity is only a size hint. The builder is replaced by
                    // ArticleHtmlBuilder's result further down.
                    StringBuilder stringBuilder = new StringBuilder(content.length() + 400);

                    boolean isPaywallSite = paywallSites.isSiteSaved(url);
                    boolean contentEmpty = content.isEmpty();

                    // Offscreen handling applies only to a paywalled article with no HTML supplied
                    // by the caller, where the body is empty or the site is in the saved paywall
                    // list.
                    boolean shouldOffscreenHandle = isPaywalled && !hasContentFile &&
                            (contentEmpty || isPaywallSite);

                    boolean isMasterActivity = context instanceof ActivityProvider;
                    // finish runs first, so cleanup happens before control passes to the offscreen
                    // web view. The metadata gathered above is not written on this path, and
                    // status stays 1.
                    if (RecentSessionCheck.isRecent() && shouldOffscreenHandle && isMasterActivity)
                    {
                        getLogTag();
                        finish();
                        OffscreenWebView.attachToActivity((ActivityProvider) context, bookmarkId, url);
                        return;
                    }

                    // 1 while a thumbnail is still to come, 2 when done, 3 when there is no content
                    int hasThumbnail = (ogImageUrl != null) ? 1 : 0;
                    int downloadStatus = content.isEmpty() ? 3 : 2;
                    contentValues.put("download_status", content.isEmpty() || hasThumbnail == 0 ? downloadStatus : 1);
                    context.getContentResolver().update(contentRoute, contentValues, null, null);

                    // The row is re-read so the HTML header uses the provider's display name, not
                    // the response's source_title.
                    Cursor cursor = context.getContentResolver().query(contentRoute, BookmarkProvider.DEFAULT_PROJECTION, null, null, null);

                    if (cursor != null)
                    {
                        if (cursor.moveToFirst())
                            sourceTitle = BookmarkProvider.fromCursor(cursor).getDisplayName(false);

                        cursor.close();
                    }

                    stringBuilder = ArticleHtmlBuilder.build(content, title, author, articleUrl, sourceTitle);

                    // With an empty body, the metadata and status 3 are already stored and no HTML
                    // file is written.
                    if (contentEmpty)
                    {
                        getLogTag();
                        toString();

                        finish();
                        return;
                    }

                    // mkdir creates one level only and its result is ignored. writeArticleHtml
                    // runs either way.
                    File bookmarkCacheDirectory = ArticleFiles.getChildDir(cacheRoot, bookmarkId);
                    if (!bookmarkCacheDirectory.exists())
                    {
                        bookmarkCacheDirectory.mkdir();
                    }

                    // Each interruption check ends the task with what has been stored so far.
                    // Nothing already written is rolled back.
                    if (Thread.currentThread().isInterrupted())
                    {
                        getLogTag();
                        toString();

                        finish();
                        return;
                    }

                    File articleFile = ArticleFiles.writeArticleHtml(cacheRoot, bookmarkId, stringBuilder.toString());
                    // A zero-length file is treated as unavailable content: status 3 with the "not
                    // available" description.
                    if (articleFile.length() == 0)
                    {
                        ContentValues failedValues = new ContentValues();
                        failedValues.put("download_status", 3);
                        failedValues.put("description", context.getString(R.string.bookmarks_not_available_for_download));
                        context.getContentResolver().update(contentRoute, failedValues, null, null);
                        return;
                    }

                    if (Thread.currentThread().isInterrupted())
                    {
                        getLogTag();
                        toString();
                        finish();
                        return;
                    }

                    // A thumbnail task is enqueued only when there is an og image, which matches
                    // the status 1 left in place above.
                    if (ogImageUrl != null)
                    {
                        ThumbnailTask.enqueueThumbnail(context, getRootTaskTime(), bookmarkId, ogImageUrl);
                    }

                    JSONArray images = responseJson.optJSONArray("images");
                    if (images != null)
                    {
                        // A LinkedHashSet drops duplicate image URLs but keeps their order.
                        // Example: [a, b, a] enqueues a, then b.
                        Set<String> uniqueUrls = new LinkedHashSet<>();
                        for (int i = 0; i < images.length(); i++) {
                            uniqueUrls.add(images.getString(i));
                        }
                        for (String imageUrl : uniqueUrls)
                        {
                            // An interruption stops further enqueues. Image tasks already enqueued
                            // stay queued.
                            if (Thread.currentThread().isInterrupted())
                            {
                                getLogTag();
                                toString();

                                finish();
                                return;
                            }

                            InlineImageTask.enqueueImage(context, getRootTaskTime(), bookmarkId, imageUrl);
                        }
                    }

                    finish();
                }
                else if (responseCode >= 500 && !isLastAttempt())
                {
                    getLogTag();

                    return;
                }
                else if (responseCode >= 400)
                {
                    getLogTag();

                    boolean isMasterActivity = context instanceof ActivityProvider;
                    // Unlike the success path, this fallback does not check the paywall flag. It
                    // needs code 400 exactly, no supplied HTML, a recent session and an activity
                    // context.
                    if (RecentSessionCheck.isRecent() && responseCode == 400 && !hasContentFile && isMasterActivity)
                    {
                        getLogTag();
                        finish();
                        OffscreenWebView.attachToActivity((ActivityProvider) context, bookmarkId, url);
                        return;
                    }

                    ContentValues failedValues = new ContentValues();
                    failedValues.put("download_status", 3);
                    failedValues.put("description", context.getString(R.string.bookmarks_not_available_for_download));

                    if (Thread.currentThread().isInterrupted())
                    {
                        getLogTag();
                        toString();
                        finish();
                        return;
                    }

                    context.getContentResolver().update(contentRoute, failedValues, null, null);

                    finish();
                }
                else {
                    getLogTag();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends run without calling finish, so the row can keep status 1.
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error downloading bookmark content.");
        }
    }

    @Override
    protected void cleanup()
    {
        // Called through finish or handleFailure. The temp HTML is deleted only when has_content
        // was set, and a failed delete is ignored.
        super.cleanup();

        long bookmarkId = intent.getLongExtra("bookmark_id", 0);
        boolean hasContentFile = intent.getBooleanExtra("has_content", false);

        if (hasContentFile) {
            try {
                TempFiles.deleteTempBookmark(context, bookmarkId);
            } catch (Exception e) {
                getLogTag();
            }
        }
    }

    /**
     * Entry point resolved in fromIntent. The fetcher it supplies is used only to build the video
     * store. run builds its own ArticleFetcher.
     */
    public interface ContentDependencies
    {
        ArticleFetcher bindBookmarkRemoteSource();

        PaywallSiteRepository getPaywallRepository();
    }
}
