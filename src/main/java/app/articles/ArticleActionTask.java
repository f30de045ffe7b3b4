/*
 * Queues bookmark actions (adding by URL or by uploaded file, editing, reading progress, deleting,
 * archiving, unarchiving, starring, unstarring and moving) as intents for a background service,
 * and later runs each queued intent against the bookmarks API. Each static helper stamps its
 * intent with the current time as a request id, enqueues it through TaskManager and returns that
 * id. Several helpers first update the local unread counter. fromIntent turns an intent with a
 * recognized action back into a task. run then picks one Retrofit call by action string, or hands
 * file additions to uploadFile, and uses a reply that is not 200, 201 or 400 to repair local
 * highlight, bookmark and user rows; cleanup drops the temp upload file once the task has
 * finished.
 */
package app.articles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiComponent;
import api.ApiFactory;
import app.api.BookmarkParams;
import api.bookmark.BookmarkUploadRequest;
import api.bookmark.BookmarkUploader;
import api.bookmark.UploadResult;
import app.bookmarks.UnreadCounter;
import app.logging.ExceptionLogger;
import app.support.ErrorReporter;
import app.support.PreferenceStore;
import app.cache.ArticleFiles;
import app.cache.TempFiles;
import app.model.Meta;
import app.model.User;
import converters.TagConverter;
import task.TaskManager;

/**
 * A task carrying exactly one intent. Within this class, context, user and storageDir are assigned
 * only by fromIntent, so a task built any other way reaches run with those fields null.
 */
public class ArticleActionTask extends Task {

    /**
     * The actions fromIntent accepts. run compares the action against these same literal strings,
     * so a new action must be added both here and to the dispatch in run.
     */
    private static final String[] actions = { "com.cytaren.android.action.BOOKMARKS_ADD",
                                              "com.cytaren.android.action.BOOKMARKS_EDIT",
                                              "com.cytaren.android.action.BOOKMARKS_PROGRESS",
                                              "com.cytaren.android.action.BOOKMARKS_DELETE",
                                              "com.cytaren.android.action.BOOKMARKS_ARCHIVE",
                                              "com.cytaren.android.action.BOOKMARKS_UNARCHIVE",
                                              "com.cytaren.android.action.BOOKMARKS_STAR",
                                              "com.cytaren.android.action.BOOKMARKS_UNSTAR",
                                              "com.cytaren.android.action.BOOKMARKS_MOVE" };

    /**
     * Content resolver source for tag lookups, provider writes, counter updates and enqueuing
     * follow-up tasks.
     */
    private Context context;
    /**
     * User preferences: its subscription flag gates file uploads, and run rewrites its email, user
     * id and subscription fields from a User item in an error reply.
     */
    private PreferenceStore user;
    /**
     * Root under which ArticleFiles.getChildDir finds each bookmark's downloaded content; run
     * deletes those directories for ids listed in a Meta item.
     */
    private File storageDir;
    /**
     * Obtained once for each task instance when it is constructed, and used for every Retrofit
     * call run builds.
     */
    private final ApiComponent api = ApiFactory.getApi();
    /**
     * Used only by uploadFile; file additions go through this upload service instead of the api
     * component.
     */
    private final BookmarkUploader uploader = new BookmarkUploader(ApiFactory.getUploadService());

    /**
     * The counter is refreshed synchronously on the caller's thread, so the archived state shows
     * in the UI before the network request runs.
     */
    public static long archive(Context context, final long bookmarkId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshArchived(bookmarkId);

        // The request id is the wall-clock time in milliseconds. It travels in the intent as
        // force_request_id and is also the return value, as in every helper below.
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ARCHIVE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Same enqueue pattern as archive, but the counter is refreshed through refreshBookmark and
     * the intent carries the delete action.
     */
    public static long delete2(Context context, final long bookmarkId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshBookmark(bookmarkId);

        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_DELETE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * No local counter update here. title and description go into the intent as given, including
     * null, and run forwards them to editBookmark unchanged.
     */
    public static long edit(Context context, final long bookmarkId, final String title, final String description){
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_EDIT");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     *
     * @param context the context used by the task
     * @param user The currently logged in user.
     * @param intent An {@link Intent} having a BOOKMARKS_XYZ action
     * @param storageDir The directory holding downloaded article files
     * @return a task that handles the given intent, or null if it isn't recognized.
     */
    public static ArticleActionTask fromIntent(Context context,
                                               PreferenceStore user,
                                               Intent intent,
                                               File storageDir) {
        // Matching uses exact string equality. An intent with a null or unknown action therefore
        // yields null, and the caller gets no task.
        if (Arrays.asList(actions).contains(intent.getAction())) {
            ArticleActionTask task = new ArticleActionTask();
            task.context = context;
            task.user = user;
            task.intent = intent;
            task.storageDir = storageDir;
            return task;
        }
        return null;
    }

    /**
     * Refreshes the counter with the target folder before enqueuing. A folderId of 0 is handled by
     * run as an unarchive, not as a move.
     */
    public static long move(Context context, final long bookmarkId, final long folderId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshFolder(bookmarkId, folderId);

        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_MOVE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("folder_id", folderId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Adds a URL unarchived and unstarred, with folder 0 and no tags, through the full overload.
     */
    public static long addUrl(final Context context, final String urlStr) {
        return addUrl(context, urlStr, false, false);
    }

    /**
     * Passes folder 0 and null tag ids, so the intent gets no available_tag_ids extra and run
     * treats the tags as empty.
     */
    public static long addUrl(final Context context, final String urlStr,
                              final boolean archive_it, final boolean star_it) {
        return addUrl(context, urlStr, archive_it, star_it, 0, null);
    }

    /**
     * The intent has no temp_file_hash, so run sends it through addBookmark rather than
     * uploadFile.
     */
    public static long addUrl(final Context context, final String urlStr,
                              final boolean archive_it, final boolean star_it, final long folderId, final long[] tagIds) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("url", urlStr);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("archive_bookmark", archive_it);
        intent.putExtra("star_bookmark", star_it);
        // Tag ids are put only when given; run turns a missing array into an empty one.
        if (tagIds != null) {
            intent.putExtra("available_tag_ids", tagIds);
        }
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * The temp_file_hash extra is what routes this intent to uploadFile in run. The same hash is
     * later used by cleanup to delete the temp file.
     */
    public static long addUploadedFile(final Context context, final String fileName, final String tempFileHash,
                                       final String contentType, final boolean archive_it, final boolean star_it,
                                       final long folderId, final long[] tagIds) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("file_name", fileName);
        intent.putExtra("temp_file_hash", tempFileHash);
        intent.putExtra("content_type", contentType);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("archive_bookmark", archive_it);
        intent.putExtra("star_bookmark", star_it);
        if (tagIds != null) {
            intent.putExtra("available_tag_ids", tagIds);
        }
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * No star_bookmark extra is set, so run reads it as false. Null tagIds or tagNames give null
     * array extras, which run replaces with empty arrays.
     */
    public static long addUrlWithTags(Context context, final String urlStr, final long folderId,
                                      final long[] tagIds, final String[] tagNames, final boolean is_archived) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("url", urlStr);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("available_tag_ids", tagIds);
        intent.putExtra("new_tag_names", tagNames);
        intent.putExtra("archive_bookmark", is_archived);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Same extras as addUploadedFile, minus star_bookmark and plus new_tag_names. The upload
     * therefore never stars the bookmark it creates.
     */
    public static long addUploadedFileWithTags(final Context context, final long folderId,
                                               final long[] tagIds, final String[] tagNames, final boolean isArchived,
                                               final String fileName, final String tempFileHash,
                                               final String contentType) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("available_tag_ids", tagIds);
        intent.putExtra("file_name", fileName);
        intent.putExtra("temp_file_hash", tempFileHash);
        intent.putExtra("content_type", contentType);
        intent.putExtra("new_tag_names", tagNames);
        intent.putExtra("archive_bookmark", isArchived);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * No local counter change. The progress value and its timestamp are passed to
     * api.updateProgress as read back in run.
     */
    public static long updateProgress(Context context, final long bookmarkId, final float progress, final long progressTimestamp){
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_PROGRESS");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("progress", progress);
        intent.putExtra("progress_timestamp", progressTimestamp);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Besides UI callers, uploadFile calls this after a successful upload, which enqueues a
     * separate star task for the new bookmark id.
     */
    public static long star(Context context, final long bookmarkId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshStarred(bookmarkId, true);

        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_STAR");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Refreshes the counter through refreshUnread, which marks the bookmark as back in the unread
     * list before the request runs.
     */
    public static long unarchive(Context context, final long bookmarkId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshUnread(bookmarkId);

        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_UNARCHIVE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Mirror of star with false, so the counter drops the starred mark before the unstar request
     * runs.
     */
    public static long unstar(Context context, final long bookmarkId){
        // Reflect the change locally before the queued request runs.
        UnreadCounter.getInstance(context).refreshStarred(bookmarkId, false);

        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_UNSTAR");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Runs on the task's thread in place of the Retrofit path. Each outcome except Retry calls
     * finish(), and cleanup deletes the temp file only after finish, so a Retry result keeps the
     * file on disk.
     */
    private void uploadFile(String tempFileHash, String fileName, long folderId,
                            boolean isArchived, boolean star, JSONArray tagsAsJSON) {
        // Without a subscription the task finishes at once, and cleanup then removes the temp
        // file.
        if (!user.isSubscribed()) {
            ExceptionLogger.logUnreachable(getLogTag(),
                    "Somehow user is adding a File without Premium");
            finish();
            return;
        }

        File tempFile = TempFiles.getTempFile(context, tempFileHash);
        // A missing temp file also finishes the task, so the upload is dropped rather than
        // retried.
        if (tempFile == null) {
            Log.e(getLogTag(), "Passed temp file is null");
            finish();
            return;
        }

        String contentType = intent.getStringExtra("content_type");
        // An empty tag array is sent as null instead of the string "[]".
        String tagsJson = tagsAsJSON.length() > 0 ? tagsAsJSON.toString() : null;
        BookmarkUploadRequest request = new BookmarkUploadRequest(tempFile, fileName,
                contentType, folderId, isArchived, tagsJson);

        UploadResult result = uploader.upload(request);

        if (result instanceof UploadResult.Uploaded) {
            UploadResult.Uploaded uploaded = (UploadResult.Uploaded) result;
            Log.i(getLogTag(), "Uploaded file bookmark id: " + uploaded.getBookmarkId());

            // A bookmark id of 0 or below from the server skips the star request but still
            // schedules the sync.
            if (star && uploaded.getBookmarkId() > 0) {
                star(context, uploaded.getBookmarkId());
            }
            // The new bookmark reaches the local list through the scheduled sync, timed from the
            // root task.
            Refresher.scheduleSyncAt(context, getRootTaskTime());
            finish();

        } else if (result instanceof UploadResult.Rejected) {
            // A rejection is final: it is logged, its status code is reported, and the task
            // finishes.
            UploadResult.Rejected rejected = (UploadResult.Rejected) result;
            Log.e(getLogTag(), "Upload rejected: " + rejected.getStatusCode() + ", " + rejected.getError());
            ErrorReporter.logResponseCode(getLogTag(), rejected.getStatusCode());
            finish();

        } else if (result instanceof UploadResult.Retry) {
            // This branch leaves the task unfinished, unlike the other two.
            UploadResult.Retry retry = (UploadResult.Retry) result;
            Log.w(getLogTag(), "Upload will be retried: " + retry.getStatusCode());
        }
    }

    /**
     * Implements the method {@code Task.getGroupKey} and returns a key built from the bookmark id
     * and the extras of the intent.
     */
    @Override
    public String getGroupKey() {
        // Concatenates the bookmark id (0 for add actions, which carry none) with the string form
        // of the extras bundle. Because every helper puts a fresh force_request_id in the extras,
        // two otherwise identical requests can produce different keys.
        return intent.getLongExtra("bookmark_id", 0) + ":" + intent.getExtras();
    }

    @Override
    public void run() {
        // A task whose thread is already interrupted is finished without sending anything.
        if (Thread.currentThread().isInterrupted()){
            Log.w(getLogTag(), this.toString() + " is being thrown away because the thread was interrupted");
            finish();
            return;
        }
        String action = intent.getAction();
        Log.e(getLogTag(), "Article action task " + action);
        // Stays null when an id check below fails; the null check after the dispatch logs that
        // case instead of executing.
        Call<String> call = null;
        if ("com.cytaren.android.action.BOOKMARKS_PROGRESS".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            float progress = intent.getFloatExtra("progress", 0f);
            long progressTimestamp = intent.getLongExtra("progress_timestamp", 0l);
            // A missing bookmark_id extra reads as 0, so this check also catches intents built
            // without an id.
            if (bookmarkId > 0) {
                call = api.updateProgress(bookmarkId, progress, progressTimestamp);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error updating bookmark progress where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_ADD".equals(action)) {
            String urlStr = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            String fileName = intent.getStringExtra("file_name");
            String tempFileHash = intent.getStringExtra("temp_file_hash");
            long folderId = intent.getLongExtra("folder_id", 0);
            String privateSource = intent.getStringExtra("private_source");
            long[] availableTagIds = intent.getLongArrayExtra("available_tag_ids");
            String[] newTagNames = intent.getStringArrayExtra("new_tag_names");
            boolean isArchived = intent.getBooleanExtra("archive_bookmark", false);
            boolean isStarred = intent.getBooleanExtra("star_bookmark", false);

            // Null tag arrays become empty arrays, so the tag conversion below never receives
            // null.
            if (availableTagIds == null) {
                availableTagIds = new long[0];
            }

            if (newTagNames == null) {
                newTagNames = new String[0];
            }
            
            Log.e(getLogTag(), "Available tag ids: " + Arrays.toString(availableTagIds));
            Log.e(getLogTag(), "Newly added tag names: " + Arrays.toString(newTagNames));
            
            // Existing tags are looked up by id through the content resolver, and new names are
            // converted separately. The two lists are joined, existing tags first, into one JSON
            // array used by both the URL and the file paths.
            List availableTags = TagConverter.getTagsByIds(context.getContentResolver(), availableTagIds);
            List newTags = TagConverter.getNewTags(newTagNames);
            List allTags = new ArrayList<>(availableTags);
            allTags.addAll(newTags);
            JSONArray tagsAsJSON = TagConverter.toJson(allTags);

            Log.e(getLogTag(), "Got tags as JSON array: " + tagsAsJSON.toString());

            // A temp file hash takes precedence over a URL. The early return skips the response
            // handling below, because uploadFile finishes or keeps the task itself.
            if (!TextUtils.isEmpty(tempFileHash)) {
                uploadFile(tempFileHash, fileName, folderId, isArchived, isStarred, tagsAsJSON);
                return;
            } else if (urlStr == null || urlStr.isBlank()) {
                ExceptionLogger.logUnreachable(getLogTag(), "Somehow there's neither a File nor a URL");
                finish();
                return;
            }

            // The same tag JSON goes into the params whether it is empty or not; unlike
            // uploadFile, nothing here swaps an empty array for null.
            Map params = BookmarkParams.build(urlStr, title, description, folderId,
                    isArchived, privateSource, tagsAsJSON,
                    null, null, isStarred);
            call = api.addBookmark(params);

        } else if ("com.cytaren.android.action.BOOKMARKS_EDIT".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            if (bookmarkId > 0) {
                call = api.editBookmark(bookmarkId, title, description);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error editing bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_DELETE".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            if (bookmarkId > 0) {
                call = api.deleteBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error deleting bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_ARCHIVE".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            if (bookmarkId > 0) {
                call = api.archiveBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error archiving bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_UNARCHIVE".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            if (bookmarkId > 0) {
                call = api.unarchiveBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error unarchiving bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_STAR".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            if (bookmarkId > 0) {
                call = api.starBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error starring bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_UNSTAR".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            if (bookmarkId > 0) {
                call = api.unstarBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error unstarring bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_MOVE".equals(action)) {
            long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            long folderId = intent.getLongExtra("folder_id", 0);

            // After action is reassigned here, the bookmark-row handling below stores folder 0 for
            // this request, just as for a real unarchive.
            if (folderId == 0) {
                // Moving to folder 0 means moving back to the unread list, so unarchive instead.
                action = "com.cytaren.android.action.BOOKMARKS_UNARCHIVE";
                call = api.unarchiveBookmark(bookmarkId);
            } else {
                // The folder id is sent to moveBookmark as its decimal string.
                String toFolderId = Long.toString(folderId);
                if (bookmarkId > 0 && !TextUtils.isEmpty(toFolderId)){
                    call = api.moveBookmark(bookmarkId, toFolderId);
                } else {
                    ExceptionLogger.logUnreachable(getLogTag(), "Error moving bookmark where bookmark_id is: " + bookmarkId);
                }
            }
        }
        // Any exception from the request or the reply handling, such as an I/O error or a body
        // that is not a JSON array, is caught and logged below. No catch path calls finish().
        try {
            if (call == null) {
                ExceptionLogger.logUnreachable(getLogTag(), "Error processing article actions task where retrofitcall is null.");
            } else {
                // Runs synchronously on the task's thread. This is why run checks for interruption
                // before it starts.
                Response<String> response = call.execute();
                int code = response.code();
                String responseBody = response.body();
                // Retrofit hands the body of a non-2xx reply over as the error body.
                if (!response.isSuccessful()) {
                    responseBody = response.errorBody().string();
                }

                // Only 200 and 201 count as success. A successful add schedules a sync from the
                // root task time, and the task finishes.
                if(code == 200 || code == 201) {
                    // A new bookmark reaches the list with the next sync, as an uploaded file does.
                    if ("com.cytaren.android.action.BOOKMARKS_ADD".equals(action)) {
                        Refresher.scheduleSyncAt(context, getRootTaskTime());
                    }
                    finish();
                } else if(code == 400) {
                    Log.w(getLogTag(), "Response code 400 for action task: " + action + ", responseBody: " + responseBody);
                    finish();
                } else if(code == 400) {
                    Log.w(getLogTag(), "Response code 400 for action task: " + action + ", responseBody: " + responseBody);
                    finish();
                } else {
                    // Every other code is reported and its body is parsed, but this branch does
                    // not call finish(), so the task stays unfinished.
                    Log.w(getLogTag(), "Response code " + code + " for action task: " + action + ", responseBody: " + responseBody);
                    ErrorReporter.logResponseCode(getLogTag(), code);
                    // The reply body must be a JSON array. Anything else throws JSONException,
                    // which the outer catch swallows.
                    List items = ApiFactory.parseItems(new JSONArray(responseBody));

                    // Debug purposes
                    String ids = "";
                    List<String> bookmarkIds = new ArrayList<String>();

                    for (Object item : items) {
                        if (item instanceof Highlight) {
                            Highlight h = (Highlight) item;
                            // The stored highlight with the same api_id is deleted and a fresh row
                            // is inserted with local ids applied. The server copy replaces the
                            // local one.
                            Uri uri = HighlightProvider.buildHighlightsUri(h.getArticleId());
                            context.getContentResolver().delete(uri, "api_id = " + h.getApiId(), null);
                            ContentValues values = HighlightProvider.toContentValues(h);
                            HighlightProvider.applyLocalIds(context.getContentResolver(), values, h.getApiId());
                            // Add highlight back into db
                            context.getContentResolver().insert(uri, values);
                            ids += h.getApiId() + ", ";
                        } else if (item instanceof Bookmark) {
                            Bookmark b = (Bookmark) item;

                            // Folder to store: -2 for archived, 0 for unarchived, else the requested folder.
                            long currentPosition = intent.getLongExtra("folder_id", -1);
                            // Example: MOVE to folder 7 stores 7. ARCHIVE stores -2 and UNARCHIVE,
                            // including MOVE to 0 as rewritten above, stores 0. An action without
                            // a folder_id extra, such as STAR, stores -1.
                            if (action.equals("com.cytaren.android.action.BOOKMARKS_ARCHIVE")) {
                                currentPosition = -2;
                            } else if (action.equals("com.cytaren.android.action.BOOKMARKS_UNARCHIVE")) {
                                currentPosition = 0;
                            }
                            b.setFolderId(currentPosition);

                            Log.e(getLogTag(), "Bookmark row " + b.toString());
                            // The listed columns are removed from the values, so this handling
                            // never writes them through either the update or the insert.
                            ContentValues values = BookmarkProvider.toContentValues(b);
                            values.remove("author");
                            values.remove("author_url");
                            values.remove("source_title");
                            values.remove("description");
                            values.remove("direction");
                            values.remove("words");
                            values.remove("pub_time");


                            bookmarkIds.add(Long.toString(b.getBookmarkId()));

                            // Try to update
                            Uri row = BookmarkProvider.CONTENT_URI;
                            Uri item_uri = Uri.withAppendedPath(row, Long.toString(b.getBookmarkId()));
                            // The row is first updated by the bookmark id appended to the content
                            // URI. Zero rows updated means it is not stored locally yet, so it is
                            // inserted.
                            int updatedCount = context.getContentResolver().update(item_uri, values, null, null);
                            if (updatedCount == 0) {
                                // Add bookmark back into db
                                Uri uri = context.getContentResolver().insert(row, values);
                                Log.e(getLogTag(), "uri: " + uri);
                                values.put("download_status", Integer.valueOf(0));
                                // A newly inserted bookmark has no downloaded content, so a
                                // content task is queued for its id and URL.
                                BookmarkContentTask.enqueueContent(context, getRootTaskTime(), b.getBookmarkId(), b.getUrl());
                            }
                        } else if (item instanceof User) {
                            User settings = (User) item;
                            Log.e(getLogTag(), "Got user settings " + settings.toString());

                            boolean push = false;

                            // isEmpty is checked first, so a missing stored email counts as
                            // changed and is never dereferenced; the server username is stored as
                            // the email.
                            if (TextUtils.isEmpty(user.getEmail()) || !user.getEmail().equals(settings.getUsername())) {
                                push = true;
                                user.setEmail(settings.getUsername());
                            }

                            if (TextUtils.isEmpty(user.getUserId()) || !user.getUserId().equals(settings.getUserId())) {
                                push = true;
                                user.setUserId(settings.getUserId());
                            }

                            if (TextUtils.isEmpty(user.getSubscriptionIsActive()) || !user.getSubscriptionIsActive().equals(settings.getSubscriptionIsActive())) {
                                push = true;
                                user.setSubscriptionIsActive(settings.getSubscriptionIsActive());
                            }

                            // Edits are committed once, and only when at least one of the three
                            // fields changed.
                            if (push) {
                                Log.e(getLogTag(), "User changed, committing edits");
                                user.commitEditor();
                            }
                        } else if (item instanceof Meta) {
                            Meta ids_removed = (Meta) item;
                            // The bookmark ids to delete arrive as a comma-separated string.
                            String deleted_bookmarks_csv = ids_removed.getDeleteIds();

                            if (!TextUtils.isEmpty(deleted_bookmarks_csv)) {
                                // Only parts that parse as longs go into the IN clause. When none
                                // parse, the delete is skipped, since an empty "IN ()" is not
                                // valid SQL.
                                String deletedBookmarkIdList = toIdList(deleted_bookmarks_csv);
                                if (!deletedBookmarkIdList.isEmpty()) {
                                    context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + deletedBookmarkIdList + ")", null);
                                }
                                Log.i(getLogTag(), "Removing articles " + deleted_bookmarks_csv);

                                // Parts are trimmed, as in toIdList. An entry that fails to
                                // parse is logged, and its directory is left in place.
                                for (String deleted_bookmark_id : deleted_bookmarks_csv.split(",")) {
                                    try {
                                        long bookmarkId = Long.parseLong(deleted_bookmark_id.trim());

                                        // Delete downloaded article content...
                                        File bookmarkDir = ArticleFiles.getChildDir(storageDir, bookmarkId);
                                        // listFiles returns null when the directory does not
                                        // exist. Only its top-level files are deleted, and
                                        // File.delete removes the directory only once it is empty.
                                        File[] files = bookmarkDir.listFiles();
                                        if (files != null) {
                                            for (File file : files) {
                                                file.delete();
                                            }
                                        }
                                        bookmarkDir.delete();

                                    } catch (NumberFormatException e) {
                                        ExceptionLogger.logSwallowed(e, getLogTag(), "Error parsing long from " + deleted_bookmark_id);
                                    }
                                }
                            }

                            String deleted_highlights_csv = ids_removed.getDeleteHighlightIds();
                            if (!TextUtils.isEmpty(deleted_highlights_csv)) {
                                String deletedHighlightIdList = toIdList(deleted_highlights_csv);
                                if (!deletedHighlightIdList.isEmpty()) {
                                    // Highlights are removed by server api_id, using the same
                                    // parsed id list as the bookmark deletion.
                                    context.getContentResolver().delete(HighlightProvider.highlightsUri, "api_id IN (" + deletedHighlightIdList + ")", null);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The swallowed exception leaves the task unfinished, so cleanup keeps any temp upload
            // file.
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing article actions task.");
        }
    }

    /**
     * Builds an SQL-ready id list from a comma-separated string. Example: " 12, x,34" gives
     * "12,34" and logs "x". An input with no valid number, such as "", gives "".
     */
    private String toIdList(String csv) {
        StringBuilder idList = new StringBuilder();
        for (String part : csv.split(",")) {
            try {
                long id = Long.parseLong(part.trim());
                if (idList.length() > 0) {
                    idList.append(',');
                }
                idList.append(id);
            } catch (NumberFormatException e) {
                ExceptionLogger.logSwallowed(e, getLogTag(), "Error parsing long from " + part);
            }
        }
        return idList.toString();
    }

    @Override
    protected void cleanup() {
        super.cleanup();
        // The temp file survives an unfinished task, such as after an upload Retry or a swallowed
        // exception, and is removed only after finish() has been called.
        if (isFinished()) {
            // Remove the temp upload file once the task has finished.
            String tempFileHash = intent.getStringExtra("temp_file_hash");
            if (!TextUtils.isEmpty(tempFileHash)) {
                try {
                    // A failure to delete is logged and does not stop the cleanup that
                    // super.cleanup() already ran.
                    TempFiles.deleteTempText(context, tempFileHash);
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, getLogTag(),
                            "Error deleting temp upload file: " + tempFileHash);
                }
            }
        }
    }
}
