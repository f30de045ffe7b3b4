/*
 * Queues bookmark changes as service intents and, when one of them runs, sends it to the server
 * and stores what comes back. Each static helper fills an intent with an action and extras, stamps
 * it with a request id taken from the clock and hands it to TaskManager. `create` wraps a queued
 * intent whose action is in `ACTION_NAMES`. `run` then builds one Retrofit call for that action
 * and executes it on the current thread. Items parsed from the response are written to the
 * highlight and bookmark providers, the session, and the per-bookmark directories under `tempDir`.
 * `onAborted` removes any temp text file that a cancelled add left behind.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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

import app.model.Meta;
import app.model.User;

import api.ApiFactory;
import app.api.BookmarkParams;
import api.ApiComponent;

import app.util.AppPreferences;
import app.support.ErrorReporter;

import app.logging.ExceptionLogger;

import app.cache.ArticleFiles;
import app.cache.TempFiles;

import app.task.TaskManager;

import converters.TagConverter;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Turns bookmark changes into queued intents for CytarenService. On run it maps one intent to
 * one API call, then writes the returned items back into the bookmark and highlight providers and
 * the session.
 */
public class BookmarkActionTask extends BaseTask {

    /**
     * Taken once per task from ApiFactory; each request built in run goes through it.
     */
    private final ApiComponent api = ApiFactory.getApi();
    /**
     * Set only by create; run reads it for the subscription check on file adds and writes user
     * fields from User items into it.
     */
    private AppPreferences session;
    /**
     * Root under which ArticleFiles finds each bookmark's directory; run deletes those directories
     * for ids listed in a Meta item.
     */
    private File tempDir;
    /**
     * Set by create; gives run and onAborted the content resolver and temp file access.
     */
    private Context context;

    /**
     * Every helper below follows this pattern: the clock value becomes both the force_request_id
     * extra and the return value, so two helpers called in the same millisecond return equal ids.
     * run rejects a bookmark_id of zero or less for this action and sends nothing.
     */
    public static long deleteBookmark(Context context, long bookmarkId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_DELETE");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Title and description travel as extras and are passed unchanged to the edit call. Null
     * values are not checked here.
     */
    public static long editBookmark(Context context, long bookmarkId, String title, String description) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_EDIT");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * In run, Bookmark items returned for this action are stored with folder id -2.
     */
    public static long archiveBookmark(Context context, long bookmarkId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ARCHIVE");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * In run, Bookmark items returned for this action are stored with folder id 0.
     */
    public static long unarchiveBookmark(Context context, long bookmarkId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_UNARCHIVE");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return id;
    }

    public static long starBookmark(Context context, long bookmarkId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_STAR");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return id;
    }

    public static long unstarBookmark(Context context, long bookmarkId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_UNSTAR");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * A folderId of 0 makes run send an unarchive call instead of a move, and the returned
     * bookmark is then stored in folder 0.
     */
    public static long moveBookmark(Context context, long bookmarkId, long folderId) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_MOVE");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("folder_id", folderId);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Progress and its timestamp are read back in run with defaults of 0 when missing and sent as
     * they are.
     */
    public static long updateProgress(Context context, long bookmarkId,
                                      float progress, long timestamp) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_PROGRESS");
        intent.putExtra("force_request_id", id);
        intent.putExtra("bookmark_id", bookmarkId);
        intent.putExtra("progress", progress);
        intent.putExtra("progress_timestamp", timestamp);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Only the URL is set. run sends no tags, uses folder 0, and leaves the bookmark unarchived.
     */
    public static long addBookmark(Context context, String url) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", id);
        intent.putExtra("url", url);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * The text is written to a temp file keyed by fileHash before the intent is queued, so the
     * intent carries only the hash. run reads the text back and refuses it unless the session
     * subscription is active. onAborted deletes it if the task is cancelled.
     */
    public static long addBookmarkFile(Context context, String fileText, String fileName, String fileHash) {
        long id = System.currentTimeMillis();
        TempFiles.writeTempText(context, fileHash, fileText);
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", id);
        intent.putExtra("file_name", fileName);
        intent.putExtra("temp_file_hash", fileHash);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Tag ids are only carried here; run turns them into tag objects through the content resolver
     * and adds new tags built from newTagNames.
     */
    public static long addBookmarkWithTags(
            final Context context,
            String url,
            long folderId,
            long[] availableTagIds,
            String[] newTagNames,
            boolean archiveBookmark) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", id);
        intent.putExtra("url", url);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("available_tag_ids", availableTagIds);
        intent.putExtra("new_tag_names", newTagNames);
        intent.putExtra("archive_bookmark", archiveBookmark);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Unlike addBookmarkFile, this helper writes no temp file and sets no URL. run looks up the
     * text under fileHash, so it must already be stored there. If it is missing, run logs and
     * finishes without a request.
     */
    public static long addBookmarkFileWithTags(
            final Context context,
            long folderId,
            long[] availableTagIds,
            String[] newTagNames,
            boolean archiveBookmark,
            String fileName,
            String fileHash) {
        long id = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.BOOKMARKS_ADD");
        intent.putExtra("force_request_id", id);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("available_tag_ids", availableTagIds);
        intent.putExtra("file_name", fileName);
        intent.putExtra("temp_file_hash", fileHash);
        intent.putExtra("new_tag_names", newTagNames);
        intent.putExtra("archive_bookmark", archiveBookmark);
        TaskManager.enqueue(intent);
        return id;
    }

    /**
     * Returns null for any action outside ACTION_NAMES. Fields are assigned directly, so a task
     * made any other way has no context, session or tempDir.
     */
    public static BookmarkActionTask create(Context context, AppPreferences session, Intent intent, File tempDir) {
        if (Arrays.asList(ACTION_NAMES).contains(intent.getAction())) {
            BookmarkActionTask task = new BookmarkActionTask();
            task.context = context;
            task.session = session;
            task.intent = intent;
            task.tempDir = tempDir;
            return task;
        }

        return null;
    }

    /**
     * Nine actions, each with a matching branch in run. Any other action never reaches run,
     * because create rejects it.
     */
    private static final String[] ACTION_NAMES = new String[] {
        "com.cytaren.android.action.BOOKMARKS_ADD",
        "com.cytaren.android.action.BOOKMARKS_EDIT",
        "com.cytaren.android.action.BOOKMARKS_PROGRESS",
        "com.cytaren.android.action.BOOKMARKS_DELETE",
        "com.cytaren.android.action.BOOKMARKS_ARCHIVE",
        "com.cytaren.android.action.BOOKMARKS_UNARCHIVE",
        "com.cytaren.android.action.BOOKMARKS_STAR",
        "com.cytaren.android.action.BOOKMARKS_UNSTAR",
        "com.cytaren.android.action.BOOKMARKS_MOVE"
    };

    @Override
    public String getKey() {
        // Joins the bookmark id (0 for adds, which carry none) with the string form of all extras.
        // The extras include force_request_id, so two requests with the same payload made at
        // different times still get different keys.
        return intent.getLongExtra("bookmark_id", 0L) + ":" + intent.getExtras();
    }

    @Override
    public void run() {
        // An interrupted worker finishes the task without sending anything.
        if (Thread.currentThread().isInterrupted()) {
            markDone();
            return;
        }

        String action = intent.getAction();

        // Stays null when a branch rejects its input. The null check after the branches then logs
        // it and sends nothing.
        retrofit2.Call<String> retrofitCall = null;

        if ("com.cytaren.android.action.BOOKMARKS_PROGRESS".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            final float progress = intent.getFloatExtra("progress", 0f);
            final long timestamp = intent.getLongExtra("progress_timestamp", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.updateProgress(bookmarkId, progress, timestamp);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error updating bookmark progress where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_ADD".equals(action)) {
            // title, description and private_source are read here, but none of the helpers in this
            // file set them, so they are null unless the intent came from elsewhere.
            final String url = intent.getStringExtra("url");
            final String title = intent.getStringExtra("title");
            final String description = intent.getStringExtra("description");
            final String fileName = intent.getStringExtra("file_name");
            final String tempFileHash = intent.getStringExtra("temp_file_hash");
            final long folderId = intent.getLongExtra("folder_id", 0);
            final String privateSource = intent.getStringExtra("private_source");
            final long[] availableTagIds = intent.getLongArrayExtra("available_tag_ids");
            final String[] newTagNames = intent.getStringArrayExtra("new_tag_names");
            final boolean archiveBookmark = intent.getBooleanExtra("archive_bookmark", false);

            // Null tag arrays become empty arrays. Known tags come first in allTags, followed by
            // the new ones.
            List availableTags = TagConverter.getTagsByIds(context.getContentResolver(), availableTagIds != null ? availableTagIds : new long[0]);
            List newTags = TagConverter.getNewTags(newTagNames != null ? newTagNames : new String[0]);
            List allTags = new ArrayList<>(availableTags);
            allTags.addAll(newTags);
            JSONArray jsonTags = TagConverter.toJsonArray(allTags);

            String fileText = null;
            // A failed read is logged and leaves fileText null, so the request then depends on the
            // URL alone.
            if (!TextUtils.isEmpty(tempFileHash)) {
                try {
                    fileText = TempFiles.readTempText(context, tempFileHash);
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, describe(), "Error processing article actions task for uri");
                }
            }

            // A request needs file text or a URL that is not blank. For example, url "  " with no
            // temp hash is logged and finished without a call.
            if ((fileText == null && (url == null || url.isBlank()))) {
                ExceptionLogger.logUnreachable(describe(), "Somehow there's neither a File nor a URL");
                markDone();
                return;
            } else if(fileText != null && !session.isSubscriptionActive()) {
                ExceptionLogger.logUnreachable(describe(), "Somehow user is adding a File without Premium");
                markDone();
                return;
            } else {
                // URL and file text are both passed on, and BookmarkParams decides how to combine
                // them.
                Map<String, String> bookmarkParams = BookmarkParams.buildBookmarkParams(
                    url,
                    title,
                    description,
                    folderId,
                    archiveBookmark,
                    privateSource,
                    jsonTags,
                    fileText,
                    fileName
                );
                retrofitCall = api.addBookmark(bookmarkParams);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_EDIT".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            final String title = intent.getStringExtra("title");
            final String description = intent.getStringExtra("description");

            if (bookmarkId > 0) {
                retrofitCall = api.editBookmark(bookmarkId, title, description);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error editing bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_DELETE".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.deleteBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error deleting bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_ARCHIVE".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.archiveBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error archiving bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_UNARCHIVE".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.unarchiveBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error unarchiving bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_STAR".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.starBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error starring bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_UNSTAR".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);

            if (bookmarkId > 0) {
                retrofitCall = api.unstarBookmark(bookmarkId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error unstarring bookmark where bookmark_id is: " + bookmarkId);
            }
        } else if ("com.cytaren.android.action.BOOKMARKS_MOVE".equals(action)) {
            final long bookmarkId = intent.getLongExtra("bookmark_id", 0);
            final long folderId = intent.getLongExtra("folder_id", 0);
            final String folderIdString = Long.toString(folderId);

            // Moving to folder 0 is sent as an unarchive. action is rewritten as well, so the
            // Bookmark items in the response below take the unarchive branch and get folder 0.
            if (folderId == 0) {
                retrofitCall = api.unarchiveBookmark(bookmarkId);
                action = "com.cytaren.android.action.BOOKMARKS_UNARCHIVE";
            } else if (bookmarkId > 0 && !TextUtils.isEmpty(folderIdString)) {
                retrofitCall = api.moveBookmark(bookmarkId, folderIdString);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error moving bookmark where bookmark_id is: " + bookmarkId);
            }
        }

        try {
            // No request exists, so only a log entry is written.
            if(retrofitCall == null) {
                ExceptionLogger.logUnreachable(describe(), "Error processing article actions task where retrofitcall is null.");
            } else {
                // Runs synchronously on the task's thread and blocks until the server answers.
                Response<String> response = retrofitCall.execute();
                final int code = response.code();
                final String responseString = response.body();

                // 200 and 201 finish the task without reading the body; 400 also finishes it.
                if(code == 200 || code == 201) {
                    markDone();
                } else if(code == 400) {
                    markDone();
                } else if(code == 400) {
                    markDone();
                } else {
                    // For any other code, the code is reported and the body is parsed as a JSON
                    // array of mixed items: Highlight, Bookmark, User or Meta.
                    ErrorReporter.logResponseCode(describe(), code);
                    JSONArray jsonResponse = new JSONArray(responseString);

                    List synced = ApiFactory.parseItems(jsonResponse);
                    List<String> bookmarks = new ArrayList<>();
                    String highlights = "";

                    for(Object s : synced) {
                        if(s instanceof Highlight) {
                            Highlight h = (Highlight) s;
                            // The old row with the same api_id is deleted and a new one inserted,
                            // so repeated syncs replace a highlight rather than duplicating it.
                            final Uri highlightsUri = HighlightProvider.buildHighlightUri(h.getArticleId());
                            context.getContentResolver().delete(highlightsUri, "api_id = " + h.getHighlightId(), null);
                            context.getContentResolver().insert(highlightsUri, HighlightProvider.toContentValues(h));
                            highlights += h.getHighlightId() + ", ";
                        } else if(s instanceof Bookmark) {
                            Bookmark b = (Bookmark) s;
                            // Defaults to -1 when the intent has no folder_id. For example, a STAR
                            // response stores its bookmark with folder id -1.
                            final long folderId = intent.getLongExtra("folder_id", -1);

                            // Archived bookmarks go to folder -2, unarchived ones to folder 0
                            if(action.equals("com.cytaren.android.action.BOOKMARKS_ARCHIVE")) {
                                b.setFolderId(-2L);
                            } else if(action.equals("com.cytaren.android.action.BOOKMARKS_UNARCHIVE")) {
                                b.setFolderId(0L);
                            } else  {
                                // Every action apart from archive and unarchive, including add,
                                // move and star, stores the folder_id the intent carried.
                                b.setFolderId(folderId);
                            }

                            final ContentValues values = BookmarkProvider.toContentValues(b);

                            // Removing these keys means the update leaves the stored columns
                            // untouched, and the insert leaves them unset.
                            values.remove("author");
                            values.remove("author_url");
                            values.remove("source_title");
                            values.remove("description");
                            values.remove("direction");
                            values.remove("words");
                            values.remove("pub_time");

                            bookmarks.add(Long.toString(b.getBookmarkId()));

                            // Update the existing bookmark
                            Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(b.getBookmarkId()));
                            // Addressed by bookmark id in the URI; zero rows updated means no
                            // local row exists yet.
                            int updateCount = context.getContentResolver().update(bookmarkUri, values, null, null);

                            if (updateCount == 0) {
                                // Insert a new bookmark
                                Uri newBookmarkUri = context.getContentResolver().insert(BookmarkProvider.CONTENT_URI, values);

                                values.put("download_status", Integer.valueOf(0));
                                BookmarkContentTask.enqueueContent(context, getRootTaskTime(), b.getBookmarkId(), b.getUrl());
                            }
                        } else if(s instanceof User) {
                            User u = (User) s;

                            boolean update = false;

                            // Email, user id and subscription status are each compared with the
                            // server value and replaced when empty or different. The editor is
                            // committed once, and only if something changed.
                            if (TextUtils.isEmpty(session.getEmail()) || !session.getEmail().equals(u.getUsername())) {
                                update = true;
                                session.setEmail(u.getUsername());
                            }

                            if (TextUtils.isEmpty(session.getUserId()) || !session.getUserId().equals(u.getUserId())) {
                                update = true;
                                session.setUserId(u.getUserId());
                            }

                            if (TextUtils.isEmpty(session.getSubscriptionStatus()) || !session.getSubscriptionStatus().equals(u.getSubscriptionIsActive())) {
                                update = true;
                                session.setSubscriptionStatus(u.getSubscriptionIsActive());
                            }

                            if (update) {
                                session.commitEditor();
                            }

                        } else if(s instanceof Meta) {
                            Meta m = (Meta) s;
                            final String deleteIds = m.getDeleteIds();
                            if (!TextUtils.isEmpty(deleteIds)) {
                                // Only numeric entries reach the SQL IN list. For example, "4,
                                // x,9" becomes "4,9", and an all-invalid list skips the delete.
                                final String deleteIdList = joinNumericIds(deleteIds);
                                if (!deleteIdList.isEmpty()) {
                                    context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + deleteIdList + ")", null);
                                }
                                // Each entry of the comma list is trimmed, then parsed. An entry
                                // that fails to parse is logged, and its directory is left in
                                // place.
                                for (String id: deleteIds.split(",")) {
                                    try {
                                        long bookmarkId = Long.parseLong(id.trim());
                                        // Only files directly inside the bookmark directory are
                                        // deleted before the directory itself. File.delete fails
                                        // on a directory that still holds a subdirectory.
                                        File bookmarkDir = ArticleFiles.getChildDir(tempDir, bookmarkId);

                                        File[] files = bookmarkDir.listFiles();
                                        if (files != null) {
                                            for (File file: files) {
                                                file.delete();
                                            }
                                        }

                                        bookmarkDir.delete();
                                    } catch (NumberFormatException e) {
                                        ExceptionLogger.logSwallowed(e, describe(), "Error parsing long from " + id);
                                    }
                                }
                            }
                            final String deleteHighlightIds = m.getDeleteHighlightIds();
                            if (!TextUtils.isEmpty(deleteHighlightIds)) {
                                // Same filtering as for bookmark ids. Rows are matched on api_id
                                // across all highlights, not under a single article.
                                final String deleteHighlightIdList = joinNumericIds(deleteHighlightIds);
                                if (!deleteHighlightIdList.isEmpty()) {
                                    context.getContentResolver().delete(HighlightProvider.highlightsUri, "api_id IN (" + deleteHighlightIdList + ")", null);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure from the request, JSON parsing or provider writes is logged and goes no
            // further.
            ExceptionLogger.logSwallowed(e, describe(), "Error processing article actions task.");
        }

    }

    /**
     * Splits on commas, trims each part, skips empty parts and parts Long.parseLong rejects, then
     * re-emits the parsed numbers. Example: " 12,,007, a" gives "12,7".
     */
    private static String joinNumericIds(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String trimmed = part.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            try {
                long value = Long.parseLong(trimmed);
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            } catch (NumberFormatException e) {
                // skip entries that are not numeric ids
            }
        }
        return sb.toString();
    }

    @Override
    protected void onAborted() {
        // Cleanup after the base abort. Only file adds carry temp_file_hash, so only they delete
        // their temp text, and a failed delete is just logged.
        super.onAborted();
        final String tempFileHash = intent.getStringExtra("temp_file_hash");
        if (!TextUtils.isEmpty(tempFileHash)) {
            try {
                TempFiles.deleteTempText(context, tempFileHash);
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error deleting temp pdf file: " + tempFileHash);
            }
        }
    }
}
