/*
 * Downloads a bookmark's article content and stores the result. Static enqueue helpers build
 * CytarenService intents for the BOOKMARKS_CONTENT action, and fromIntent turns such an intent
 * back into a task wired with Hilt dependencies. The run method first looks for video info and
 * marks the bookmark row as downloading. It then asks the API for the parsed article and writes
 * its metadata into the bookmark row. Next it saves the article HTML under the cache directory and
 * queues follow-up thumbnail and image tasks with the same root time. Paywalled pages or 400
 * responses with no local copy can instead be handed to an offscreen web view.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.PaywallSiteRepository;
import com.cytaren.android.service.CytarenService;

import api.ApiFactory;
import api.ApiComponent;
import app.cache.ArticleFiles;
import app.cache.TempFiles;
import app.reader.ArticleHtmlBuilder;
import app.sync.VideoCheckResult;
import app.sync.VideoFinder;
import app.task.TaskManager;
import app.support.ActivityProvider;
import app.util.VersionCheck;
import app.widget.OffscreenWebView;

import dagger.hilt.EntryPoints;

import java.util.Objects;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import app.logging.ExceptionLogger;

import app.bookmarks.BookmarkContentRepository;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BookmarkContentTask extends BaseTask {

    /**
     * A fresh API component is created for each task instance.
     */
    private final ApiComponent api = ApiFactory.create();
    private Context context;
    private File cacheDir;
    private PaywallSiteRepository paywallRepository;
    private BookmarkContentRepository videoStore;
    /**
     * A value of -1 means no priority was passed in the intent, so getPriority falls back to the
     * class table, which gives 108.
     */
    private int priority = -1;

    /**
     * The request id is the current time in milliseconds. The root time is passed through so that
     * later thumbnail and image tasks share it.
     */
    public static long enqueueContent(Context context, long rootTaskTime, long bookmarkId, String url) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        intent.putExtra("root_task_time", rootTaskTime);
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("url", url);
        TaskManager.enqueue(intent);
        return requestId;
    }

    /**
     * No root time is stored, so getRootTaskTime falls back to this task's creation time. Priority
     * 10 sorts ahead of every value in the base table.
     */
    public static long enqueueContentWithoutRoot(Context context, long bookmarkId, String url) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("url", url);
        intent.putExtra("PRIORITY", 10);
        TaskManager.enqueue(intent);
        return requestId;
    }

    /**
     * Returns null for any other action. Dependencies come from the application context's Hilt
     * entry point.
     */
    public static BookmarkContentTask fromIntent(Context context, Intent intent, File cacheDir) {
        if (Objects.equals(intent.getAction(), "com.cytaren.android.action.BOOKMARKS_CONTENT")) {
            BookmarkContentDependencies deps = EntryPoints.get(context.getApplicationContext(), BookmarkContentDependencies.class);
            BookmarkContentTask task = new BookmarkContentTask();
            task.context = context;
            task.intent = intent;
            task.cacheDir = cacheDir;
            task.paywallRepository = deps.getPaywallRepository();
            task.videoStore = deps.getVideoStore();
            task.priority = intent.getIntExtra("PRIORITY", -1);
            return task;
        }
        return null;
    }

    /**
     * The page HTML is saved as a temp file only when it is non-empty. The has_content flag tells
     * run to read that file back and tells onAborted to delete it.
     */
    public static long enqueueRedownload(Context context, long bookmarkId, String url, String articleHtml) {
        long requestId = System.currentTimeMillis();
        long rootTaskTime = System.currentTimeMillis();

        // A null or empty string gives false, so no temp file is written and the server fetches
        // the page itself.
        boolean hasContent = (articleHtml != null && !articleHtml.isEmpty());
        if (hasContent) {
            TempFiles.writeTempBookmark(context, bookmarkId, articleHtml);
        }

        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_CONTENT");
        intent.putExtra("root_task_time", rootTaskTime);
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("url", url);
        intent.putExtra("is_redownload", true);
        intent.putExtra("has_content", hasContent);
        intent.putExtra("PRIORITY", 10);
        TaskManager.enqueue(intent);
        return requestId;
    }

    @Override
    protected int getMaxProgress() {
        return 3;
    }

    /**
     * An explicit PRIORITY extra overrides the class table.
     */
    @Override
    public int getPriority() {
        if (this.priority == -1) {
            return super.getPriority();
        }
        return this.priority;
    }

    @Override
    public boolean requiresNetwork() {
        return true;
    }

    @Override
    public void run() {
        try {
            if (Thread.currentThread().isInterrupted()) {
                describe();
                toString();
                markDone();
                return;
            }

            // A missing id defaults to 0. The video lookup below still runs, but the id check then
            // stops the task before any row update.
            long bookmarkId = intent.getLongExtra("bookmark_id", 0L);
            String url = intent.getStringExtra("url");
            boolean hasContent = intent.getBooleanExtra("has_content", false);
            boolean isRedownload = intent.getBooleanExtra("is_redownload", false);

            String bodyHtml = null;
            try {
                if (hasContent) {
                    bodyHtml = TempFiles.readTempBookmark(context, bookmarkId);
                }
            } catch (Exception ex) {
                // Without a readable local copy the request goes out without content.
            }

            // The video lookup runs before the id check and the network call. Its failures are
            // only logged, so they never stop the download.
            VideoCheckResult video = null;
            try {
                if (url != null) {
                    video = VideoFinder.findVideo(url);
                    if (video instanceof VideoCheckResult.VideoFound) {
                        videoStore.saveVideoInfo(bookmarkId, (VideoCheckResult.VideoFound) video);
                    }
                }
            } catch (Exception ex) {
                ExceptionLogger.logSwallowed(ex, describe(), "Error finding video info.");
            }

            if (bookmarkId <= 0) return;

            Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
            // Status 1 is written before the network call. It stays 1 if an exception aborts the
            // rest of run.
            ContentValues downloadingValues = new ContentValues();
            downloadingValues.put("download_status", Integer.valueOf(1));
            context.getContentResolver().update(bookmarkUri, downloadingValues, null, null);

            // The third argument is 0 for a redownload and 1 otherwise. The temp-file body is sent
            // when one was read.
            Call<String> call = api.getBookmarkContent(bookmarkId, bodyHtml, isRedownload ? 0 : 1, 2);
            Response<String> response = call.execute();
            int statusCode = response.code();
            String responseBody = response.body();

            if (statusCode == 200) {
                JSONObject json = new JSONObject(responseBody);
                // optString returns an empty string for missing keys, so these text values are
                // non-null.
                String title = json.optString("title");
                String description = json.optString("first_text");
                String direction = json.optString("direction");
                String sourceUrl = json.optString("url");
                String pageTitle = json.optString("source_title");
                String author = json.optString("author");
                if (!TextUtils.isEmpty(author)) {
                    author = author.replace('\n', ' ');
                }
                String authorUrl = json.optString("author_url");
                int wordCount = json.optInt("words");
                boolean isPaywalled = json.optBoolean("paywalled", false);
                long pubTime = json.optLong("pubtime");
                JSONArray videos = json.optJSONArray("videos");
                // The page counts as video if the local lookup found one or if the response lists
                // at least one video.
                boolean isVideo = (video instanceof VideoCheckResult.VideoFound) || (videos != null && videos.length() > 0);
                int category = json.optInt("category", Bookmark.Category.UNSET);
                String coverImage = json.optString("og_image");
                // A blank string or the literal text "null" is treated as having no cover image.
                if (coverImage != null && (coverImage.trim().isEmpty() || coverImage.equals("null"))) {
                    coverImage = null;
                }

                ContentValues values = new ContentValues();
                // Only non-empty text fields overwrite existing columns. The numeric fields are
                // always written, defaulting to 0, and category defaults to UNSET.
                if (!title.isEmpty()) values.put("title", title);
                if (!author.isEmpty()) values.put("author", author);
                if (!authorUrl.isEmpty()) values.put("author_url", authorUrl);
                if (!description.isEmpty()) values.put("description", description);
                if (!pageTitle.isEmpty()) values.put("source_title", pageTitle);
                if (!direction.isEmpty()) values.put("direction", direction);
                values.put("words", wordCount);
                values.put("pub_time", pubTime);
                values.put("is_video", isVideo);
                values.put("thumbnail_url", coverImage);
                values.put("paywalled", isPaywalled ? 1 : 0);
                values.put("category", category);

                String bodyContent = json.optString("body");
                StringBuilder sb = new StringBuilder(bodyContent.length() + 400);
                boolean isSavedSite = paywallRepository.isSiteSaved(url);
                boolean isBodyEmpty = bodyContent.isEmpty();
                // For example, a response that is paywalled, with no local copy and an empty body,
                // redirects. So does one whose site was saved earlier, even if the body is
                // non-empty.
                boolean shouldRedirect = isPaywalled && !hasContent && (isBodyEmpty || isSavedSite);

                boolean isActivity = context instanceof ActivityProvider;
                // The redirect needs Marshmallow or later and a context that is an
                // ActivityProvider. Otherwise the task continues with whatever body it has.
                if (VersionCheck.isMarshmallowOrLater() && shouldRedirect && isActivity) {
                    describe();
                    markDone();
                    OffscreenWebView.attachToActivity((ActivityProvider) context, bookmarkId, url);
                    return;
                }

                boolean hasThumbnail = coverImage != null;
                // For example, an empty body gives 3. A non-empty body with a cover image gives 1,
                // and without a cover image gives 2.
                int downloadStatus = isBodyEmpty ? 3 : 2;
                // With a thumbnail still to fetch the row stays at 1; the thumbnail task sets 2.
                if (!isBodyEmpty && hasThumbnail) {
                    downloadStatus = 1;
                }
                values.put("download_status", downloadStatus);

                context.getContentResolver().update(bookmarkUri, values, null, null);

                // The row is re-read after the update so the display name can serve as the page
                // title in the generated HTML.
                Cursor cursor = context.getContentResolver().query(bookmarkUri, BookmarkProvider.DEFAULT_PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            Bookmark bookmark = BookmarkProvider.fromCursor(cursor);
                            pageTitle = bookmark.getDisplayName(false);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                StringBuilder fullHtml = ArticleHtmlBuilder.build(bodyContent, title, author, sourceUrl, pageTitle);
                // With an empty body the row already holds status 3, so nothing is written to
                // disk.
                if (isBodyEmpty) {
                    describe();
                    toString();
                    markDone();
                    return;
                }

                File bookmarkDir = ArticleFiles.getChildDir(cacheDir, bookmarkId);
                if (!bookmarkDir.exists()) {
                    bookmarkDir.mkdir();
                }

                // The interrupt checks between steps end the task before slower file writes and
                // enqueues.
                if (Thread.currentThread().isInterrupted()) {
                    describe();
                    toString();
                    markDone();
                    return;
                }

                File outputFile = ArticleFiles.writeArticleHtml(cacheDir, bookmarkId, fullHtml.toString());
                // A zero-length file marks the row unavailable with status 3.
                if (outputFile.length() == 0L) {
                    ContentValues errorValues = new ContentValues();
                    errorValues.put("download_status", Integer.valueOf(3));
                    errorValues.put("description", context.getString(R.string.bookmarks_not_available_for_download));
                    context.getContentResolver().update(bookmarkUri, errorValues, null, null);
                    return;
                }

                if (Thread.currentThread().isInterrupted()) {
                    describe();
                    toString();
                    markDone();
                    return;
                }

                if (coverImage != null) {
                    // The thumbnail task will later set the status to 2, which completes the
                    // status 1 written above.
                    ThumbnailTask.enqueueThumbnail(context, getRootTaskTime(), bookmarkId, coverImage);
                }

                JSONArray images = json.optJSONArray("images");
                if (images != null) {
                    // The LinkedHashSet drops duplicate URLs but keeps first-seen order. For
                    // example, [a, b, a] queues a and then b.
                    Set<String> imageUrls = new LinkedHashSet<>();
                    for (int i = 0; i < images.length(); i++) {
                        imageUrls.add(images.getString(i));
                    }

                    for (String imageUrl : imageUrls) {
                        if (Thread.currentThread().isInterrupted()) {
                            describe();
                            toString();
                            markDone();
                            return;
                        }
                        BookmarkImageTask.enqueueImage(context, getRootTaskTime(), bookmarkId, imageUrl);
                    }
                }

                markDone();
            } else if (statusCode >= 400) {
                describe();
                boolean isActivity = context instanceof ActivityProvider;
                // A 400 response with no local copy goes to the offscreen web view under the same
                // Marshmallow and ActivityProvider conditions as the paywall case.
                if (VersionCheck.isMarshmallowOrLater() && statusCode == 400 && !hasContent && isActivity) {
                    describe();
                    markDone();
                    OffscreenWebView.attachToActivity((ActivityProvider) context, bookmarkId, url);
                    return;
                }

                // Any other status of 400 or above marks the row unavailable with status 3.
                ContentValues errorValues = new ContentValues();
                errorValues.put("download_status", Integer.valueOf(3));
                errorValues.put("description", context.getString(R.string.bookmarks_not_available_for_download));

                if (Thread.currentThread().isInterrupted()) {
                    describe();
                    toString();
                    markDone();
                    return;
                }

                context.getContentResolver().update(bookmarkUri, errorValues, null, null);
                markDone();
            } else {
                // Codes from 201 to 399 write nothing and leave the task not done.
                describe();
            }
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown.
            ExceptionLogger.logSwallowed(ex, describe(), "Error downloading bookmark content.");
        }
    }

    @Override
    protected void onAborted() {
        super.onAborted();
        long bookmarkId = intent.getLongExtra("bookmark_id", 0L);
        boolean hasContent = intent.getBooleanExtra("has_content", false);
        if (hasContent) {
            try {
                TempFiles.deleteTempBookmark(context, bookmarkId);
            } catch (Exception e) {
                describe();
            }
        }
    }

    /**
     * Hilt entry point that supplies the paywall site list and the video info store.
     */
    interface BookmarkContentDependencies {
        PaywallSiteRepository getPaywallRepository();

        BookmarkContentRepository getVideoStore();
    }

}
