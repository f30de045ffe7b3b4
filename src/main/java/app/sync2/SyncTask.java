/*
 * Runs one two-way sync between the local content providers and the server. run() reads local
 * bookmarks, highlights and tags into a SyncParam, sends it with the stored token, and on a 200
 * reply applies the response in a fixed order: folders, tags, bookmarks, highlights, progress,
 * deletions, metadata and voices. Every apply step catches and logs its own errors, so one bad
 * entry does not stop the rest. The Factory builds a task only for the SYNC intent action, and
 * startSync queues such an intent through TaskManager.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.api.model.Tag;
import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.NorbeLorProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.provider.TagProvider;
import com.cytaren.android.service.CytarenService;

import app.model.Folder;
import api.ApiFactory;
import api.ApiComponent;
import app.util.AppPreferences;
import app.logging.ExceptionLogger;
import app.cache.ArticleFiles;
import app.data.dao.AiVoiceDao;
import app.voice.AiVoiceEntity;
import app.task.TaskManager;
import app.sync.SyncParam;
import app.sync.SyncParamBookmark;
import app.sync.SyncParamHighlight;
import app.sync.SyncParamTag;
import app.sync.SyncParamsKt;

import kotlin.collections.CollectionsKt;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * A sync job that needs context, preferences, cacheDir and database set before run();
 * Factory.create sets all four, plus the intent.
 */
public final class SyncTask extends app.sync2.BaseTask {

    /**
     * Shared factory instance that the static create, startSync and startSyncNow methods forward
     * to.
     */
    public static final app.sync2.SyncTask.Factory FACTORY = new app.sync2.SyncTask.Factory(null);
    private Context context;
    private AppPreferences preferences;
    private File cacheDir;
    private AppDatabase database;
    /**
     * The API client is taken once, when the task object is built, not on each call.
     */
    private final ApiComponent api = ApiFactory.getApi();

    /**
     * Static setter the Factory uses to attach the database; applyVoices skips its write while
     * this is still null.
     */
    public static final void access$setDatabase(app.sync2.SyncTask task, AppDatabase database) {
        task.database = database;
    }

    /**
     * Static setter the Factory uses for the cache root that deleteBookmarks clears per-article
     * folders under.
     */
    public static final void access$setCacheDir(app.sync2.SyncTask task, File file) {
        task.cacheDir = file;
    }

    /**
     * Collects every local bookmark with its id, starred flag, hash and reading progress, so the
     * server can tell what the device already holds. A null cursor gives an empty list, not an
     * error.
     */
    private final List queryBookmarks() {
        List result = new ArrayList();
        String[] projection = {
            "_id",
            "starred",
            "hash",
            "progress",
            "progress_time"
        };
        Cursor cursor = this.context.getContentResolver().query(BookmarkProvider.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            CollectionsKt.addAll(result, (Iterable) SyncParamBookmark.FACTORY.fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return CollectionsKt.toList(result);
    }

    private final List queryHighlights() {
        List result = new ArrayList();
        String[] projection = {
            "api_id",
            "hash"
        };
        // Rows whose api_id is -1 are left out, so only highlights carrying a server id are
        // reported.
        Cursor cursor = this.context.getContentResolver().query(HighlightProvider.highlightsUri, projection, "api_id != ?", new String[]{"-1"}, null);
        if (cursor != null) {
            CollectionsKt.addAll(result, (Iterable) SyncParamHighlight.FACTORY.fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return CollectionsKt.toList(result);
    }

    private final List queryTags() {
        List result = new ArrayList();
        String[] projection = {
            "_id",
            "tag_id",
            "name",
            "hash"
        };
        // All tag rows are read with no filter; the hash lets the server skip tags that have not
        // changed.
        Cursor cursor = this.context.getContentResolver().query(TagProvider.tagsUri, projection, null, null, null);
        if (cursor != null) {
            CollectionsKt.addAll(result, (Iterable) SyncParamTag.FACTORY.fromCursor(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return CollectionsKt.toList(result);
    }

    /**
     * Returns null unless the intent's action is the SYNC action, so callers must handle a null
     * task.
     */
    public static final SyncTask create(Context context, AppPreferences preferences, Intent intent, File cacheDir, AppDatabase database) {
        return FACTORY.create(context, preferences, intent, cacheDir, database);
    }

    /**
     * Upserts each article from the server. Each entry is handled on its own, and a failure on one
     * is logged before moving to the next.
     */
    private final void applyBookmarks(JSONArray bookmarkJSONList) {
        describe();
        Objects.toString(bookmarkJSONList);
        int len = bookmarkJSONList.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject bookmarkJSON = bookmarkJSONList.getJSONObject(i);
                Bookmark bookmark = Bookmark.fromJsonWithFolder(bookmarkJSON);
                ContentValues contentValues = BookmarkProvider.toContentValues(bookmark);
                // The server's progress is read before the column is removed, because it is needed
                // only if the row turns out to be new.
                Float fValueOf = contentValues.containsKey("progress") ? Float.valueOf(((Number) contentValues.getAsFloat("progress")).floatValue()) : null;
                float fFloatValue = fValueOf != null ? fValueOf.floatValue() : 0.0f;
                // Columns the sync response must not overwrite on existing rows
                contentValues.remove("author");
                contentValues.remove("progress");
                contentValues.remove("author_url");
                contentValues.remove("source_title");
                contentValues.remove("description");
                contentValues.remove("direction");
                contentValues.remove("words");
                contentValues.remove("pub_time");
                // The row is addressed by the server's bookmark id, so local _id and server id are
                // the same number.
                Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, String.valueOf(bookmark.getBookmarkId()));
                // On interrupt the task is marked done and returns. The interrupt flag stays set,
                // so run() also stops before highlights.
                if (Thread.currentThread().isInterrupted()) {
                    describe();
                    markDone();
                    return;
                } else if (this.context.getContentResolver().update(bookmarkUri, contentValues, null, null) == 0) {
                    // New bookmark: insert it and queue its content download
                    contentValues.put("download_status", (Integer) 0);
                    contentValues.put("progress", Float.valueOf(fFloatValue));
                    this.context.getContentResolver().insert(BookmarkProvider.CONTENT_URI, contentValues);
                    // Content download is queued only for new rows, and it carries this task's
                    // root time.
                    BookmarkContentTask.enqueueContent(this.context, getRootTaskTime(), bookmark.getBookmarkId(), bookmark.getUrl());
                }
                List tags = bookmark.getTags();
                // A null tag list leaves the article's links untouched, while an empty list clears
                // them all through the dirty-then-delete pass.
                if (tags != null) {
                    // Mark existing links dirty, re-link the current tags, then drop the leftovers
                    this.context.getContentResolver().update(NorbeLorProvider.CONTENT_URI, NorbeLorProvider.Companion.dirtyValues(), "article_id = ?", new String[]{String.valueOf(bookmark.getBookmarkId())});
                    Iterator it = tags.iterator();
                    while (it.hasNext()) {
                        Tag tag = (Tag) it.next();
                        // The server tag id is mapped to the local _id. applyTags runs before this
                        // in run(), so tags from the same response already exist. A tag with no
                        // local row is skipped and gets no link.
                        Cursor cursor = this.context.getContentResolver().query(TagProvider.tagsUri, TagProvider.Companion.getTagColumns(), "tag_id = ?", new String[]{String.valueOf(tag.getId())}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            long tagId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                            NorbeLorProvider.Companion companion = NorbeLorProvider.Companion;
                            ContentValues insertValues = companion.createValues(tag, tagId, bookmark.getBookmarkId());
                            this.context.getContentResolver().insert(NorbeLorProvider.CONTENT_URI, insertValues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Example: article 7 had tags A and B and the server now sends only A; after
                    // re-linking A, the B link is still dirty and is deleted here.
                    this.context.getContentResolver().delete(NorbeLorProvider.CONTENT_URI, "article_id = ? AND is_dirty = ?", new String[]{String.valueOf(bookmark.getBookmarkId()), "1"});
                }
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error processing articles.");
            }
        }
    }

    /**
     * Removes articles the server reports as deleted, both their cached files and their rows.
     */
    private final void deleteBookmarks(JSONArray deletedBookmarks) {
        describe();
        Objects.toString(deletedBookmarks);
        try {
            List articleIds = new ArrayList();
            int len = deletedBookmarks.length();
            for (int i = 0; i < len; i++) {
                long id = deletedBookmarks.getLong(i);
                articleIds.add(Long.valueOf(id));
                // The per-article cache folder is emptied file by file first, because File.delete
                // does not remove a folder that still has contents.
                File childDir = ArticleFiles.getChildDir(this.cacheDir, id);
                File[] files = childDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            file.delete();
                        }
                    }
                }
                childDir.delete();
            }
            // One delete covers all ids. For example, ids 12 and 40 give the selection "_id IN
            // (12,40)". A bad entry in the array throws before this line, so no row in the batch
            // is deleted, though files already cleared stay gone.
            this.context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + TextUtils.join(",", articleIds) + ")", null);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error processing deleted bookmarks.");
        }
    }

    /**
     * Collects the server ids of deleted highlights and removes matching rows by api_id in a
     * single delete.
     */
    private final void deleteHighlights(JSONArray deletedHighlights) {
        describe();
        Objects.toString(deletedHighlights);
        try {
            List apiIds = new ArrayList();
            int end = deletedHighlights.length();
            for (int i = 0; i < end; i++) {
                apiIds.add(Long.valueOf(deletedHighlights.getLong(i)));
            }
            this.context.getContentResolver().delete(HighlightProvider.highlightsUri, "api_id IN (" + TextUtils.join(",", apiIds) + ")", null);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error processing deleted highlights.");
        }
    }

    /**
     * Same pattern as deleteHighlights, but matching on the server tag_id column, not the local
     * _id.
     */
    private final void deleteTags(JSONArray deletedTags) {
        describe();
        Objects.toString(deletedTags);
        try {
            List tagIds = new ArrayList();
            int end = deletedTags.length();
            for (int i = 0; i < end; i++) {
                tagIds.add(Long.valueOf(deletedTags.getLong(i)));
            }
            this.context.getContentResolver().delete(TagProvider.tagsUri, "tag_id IN (" + TextUtils.join(",", tagIds) + ")", null);
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error processing deleted bookmarks.");
        }
    }

    /**
     * Writes every folder from the server and removes local folders the server no longer lists. It
     * also updates the folders-enabled preference.
     */
    private final void applyFolders(JSONArray folders) {
        describe();
        Objects.toString(folders);
        ArrayList arrayList = null;
        // Only folders with _id above 0 are gathered as candidates for removal, so rows at 0 or
        // below are never deleted by this method.
        Cursor cursor = this.context.getContentResolver().query(FolderProvider.contentUri, new String[]{"_id"}, "_id > ?", new String[]{"0"}, null);
        if (cursor != null) {
            int count = cursor.getCount();
            ArrayList serverFolderIds = new ArrayList(count);
            while (cursor.moveToNext()) {
                serverFolderIds.add(new Folder(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
            }
            cursor.close();
            arrayList = serverFolderIds;
        }
        int len = folders.length();
        boolean hasPublic = false;
        for (int i = 0; i < len; i++) {
            try {
                // Each server folder is inserted with no update fallback, so the provider's insert
                // must handle a row that already exists.
                Folder folder = Folder.fromJSON(folders.getJSONObject(i));
                // hasPublic becomes true if any one folder has sync enabled.
                if (folder.isSyncEnabled()) {
                    hasPublic = true;
                }
                // An interrupt returns here, before the preference update and the removal pass, so
                // no local folder is deleted on a partial list.
                if (Thread.currentThread().isInterrupted()) {
                    describe();
                    return;
                } else {
                    this.context.getContentResolver().insert(FolderProvider.contentUri, FolderProvider.toContentValues(folder));
                    if (arrayList != null) {
                        // remove() matches by Folder.equals, comparing the parsed server folder
                        // with the id-only objects built from the cursor; whatever stays in the
                        // list was not in the response.
                        arrayList.remove(folder);
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error processing folders.");
            }
        }
        // The preference is written and committed only when the value actually changes.
        if (hasPublic != this.preferences.isFoldersEnabled()) {
            this.preferences.setFoldersEnabled(hasPublic);
            this.preferences.commitEditor();
        }
        // Folders still left here no longer exist on the server
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Folder serverFolder = (Folder) it.next();
                // Bookmarks in a removed folder are deleted before the folder row itself.
                this.context.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "folder_id=?", new String[]{String.valueOf(serverFolder.getId())});
                Uri deleteUri = Uri.withAppendedPath(FolderProvider.contentUri, String.valueOf(serverFolder.getId()));
                this.context.getContentResolver().delete(deleteUri, null, null);
            }
        }
    }

    /**
     * Replaces each server highlight by deleting any row with its api_id under the article's URI
     * and then inserting the new values. A re-sent highlight therefore ends up as one row, not
     * two.
     */
    private final void applyHighlights(JSONArray highlightJSONList) {
        describe();
        Objects.toString(highlightJSONList);
        int len = highlightJSONList.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject highlightJSON = highlightJSONList.getJSONObject(i);
                Highlight highlight = Highlight.fromJson(highlightJSON);
                Uri tableUri = HighlightProvider.buildHighlightUri(highlight.getArticleId());
                this.context.getContentResolver().delete(tableUri, "api_id = " + highlight.getHighlightId(), null);
                this.context.getContentResolver().insert(tableUri, HighlightProvider.toContentValues(highlight));
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error processing highlights.");
            }
        }
    }

    /**
     * Copies account counters from the meta object into preferences and commits them together.
     * Missing numeric keys read as 0 through optInt, so absent counters are stored as zero.
     * Subscription status changes only when "ipsub" is present.
     */
    private final void applyMetadata(JSONObject rootObject, String eTag) {
        try {
            describe();
            rootObject.toString();
            if (rootObject.has("ipsub")) {
                this.preferences.setSubscriptionStatus(rootObject.getString("ipsub"));
            }
            this.preferences.setHasKindle(rootObject.optInt("kindle") == 1);
            this.preferences.setHighlightsUsed(rootObject.optInt("highlights_this_month"));
            this.preferences.setMonthlySpeedReading(rootObject.optInt("monthly_speed_reading"));
            this.preferences.setTimeSaved(rootObject.optInt("speed_reading_time_saved"));
            // The ETag is stored only when the response carried the header, so a reply without one
            // keeps the previous value.
            if (eTag != null) {
                this.preferences.setEtag(eTag);
            }
            this.preferences.commitEditor();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error parsing metadata.");
        }
    }

    /**
     * Sets progress and progress_time on existing articles only. Update affects no row for an
     * unknown id and nothing is inserted, so progress for an article not stored locally is lost.
     */
    private final void applyProgress(JSONArray progressArray) {
        describe();
        Objects.toString(progressArray);
        int len = progressArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject progressJson = progressArray.getJSONObject(i);
                // The article id and timestamp come from hyphenated keys, unlike the underscore
                // keys used elsewhere in the response.
                long articleId = progressJson.getLong("update-progress-id");
                Uri articleUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, String.valueOf(articleId));
                ContentValues values = new ContentValues();
                values.put("progress", Double.valueOf(progressJson.getDouble("progress")));
                values.put("progress_time", Long.valueOf(progressJson.getLong("progress-update-time")));
                this.context.getContentResolver().update(articleUri, values, null, null);
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error processing progress updates.");
            }
        }
    }

    /**
     * Upserts tags: it finds the local row by server tag_id and updates it through its local _id
     * URI, or inserts a new row if there is none.
     */
    private final void applyTags(JSONArray tagsArray) {
        describe();
        Objects.toString(tagsArray);
        int len = tagsArray.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject tagJson = tagsArray.getJSONObject(i);
                Tag.TagFactory tagFactory = Tag.TagFactory;
                Tag tag = tagFactory.fromJson(tagJson);
                describe();
                Objects.toString(tag);
                Cursor cursor = this.context.getContentResolver().query(TagProvider.tagsUri, TagProvider.Companion.getTagColumns(), "tag_id = ?", new String[]{String.valueOf(tag.getId())}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    long tagId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    this.context.getContentResolver().update(TagProvider.Companion.getTagUri(tagId), TagProvider.Companion.toContentValues(tag), null, null);
                } else {
                    this.context.getContentResolver().insert(TagProvider.tagsUri, TagProvider.Companion.toContentValues(tag));
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ExceptionLogger.logSwallowed(e, describe(), "Error processing tags.");
            }
        }
    }

    /**
     * Parses the voice list and replaces all stored voices in the database.
     */
    private final void applyVoices(JSONArray voicesArray) {
        describe();
        Objects.toString(voicesArray);
        try {
            ArrayList voices = new ArrayList();
            int len = voicesArray.length();
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped.
                JSONObject voiceJson = voicesArray.optJSONObject(i);
                if (voiceJson != null) {
                    voices.add(AiVoiceEntity.Companion.fromJson(voiceJson));
                }
            }
            // Replace the stored voices only when the server sent some
            if (!voices.isEmpty()) {
                AppDatabase database = this.database;
                if (database != null) {
                    AiVoiceDao voiceDao = database.getAiVoiceDao();
                    if (voiceDao != null) {
                        // Delete-all before insert makes the stored set match the server exactly.
                        // If the insert fails, the catch below logs it and the table stays empty.
                        voiceDao.deleteAllVoices();
                        voiceDao.insertVoices(voices);
                        describe();
                        voices.size();
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error processing voices.");
        }
    }

    /**
     * Queues a sync whose root time is now. Returns the request id, taken from the clock.
     */
    public static final long startSyncNow(Context context) {
        return FACTORY.startSyncNow(context);
    }

    public static final long startSync(Context context, long requestTime) {
        return FACTORY.startSync(context, requestTime);
    }

    @Override
    public void run() {
        try {
            // The refresh flag is cleared before the request, so it is cleared even if the sync
            // fails.
            this.preferences.shouldRefresh(false);
            List bookmarks = queryBookmarks();
            List highlights = queryHighlights();
            List tags = queryTags();
            describe();
            SyncParamBookmark.SyncParamBookmarkFactory syncParamBookmarkFactory = SyncParamBookmark.FACTORY;
            Objects.toString(syncParamBookmarkFactory.toJsonArray(bookmarks));
            describe();
            SyncParamHighlight.SyncParamHighlightFactory syncParamHighlightFactory = SyncParamHighlight.FACTORY;
            Objects.toString(syncParamHighlightFactory.toJsonArray(highlights));
            describe();
            SyncParamTag.SyncParamTagFactory syncParamTagFactory = SyncParamTag.FACTORY;
            Objects.toString(syncParamTagFactory.toJsonArray(tags));
            // The same local state is serialized again here for the request, together with the
            // read-later, archive and liked limits from preferences.
            SyncParam syncParam = new SyncParam(syncParamBookmarkFactory.toJsonArray(bookmarks), syncParamHighlightFactory.toJsonArray(highlights), syncParamTagFactory.toJsonArray(tags), this.preferences.getReadLaterLimit(), this.preferences.getArchiveLimit(), this.preferences.getLikedLimit());
            describe();
            syncParam.toString();
            // The call is synchronous through execute(), so run() must be on a background thread.
            Response<String> response = this.api.sync(this.preferences.getToken(), syncParam.getHaveArticles(), syncParam.getHaveHighlights(), syncParam.getHaveTags(), "6", SyncParamsKt.toQueryParams(syncParam)).execute();
            int statusCode = response.code();
            String body = response.body();
            if (body == null) {
                body = "";
            }
            String eTag = response.headers().get("ETag");
            // Only 200 applies data and 304 marks the task done. 403 throws, and the outer catch
            // logs it. Any other code, such as 500, falls through with nothing applied and
            // markDone never called.
            if (statusCode != 200) {
                if (statusCode != 304) {
                    if (statusCode == 403) {
                        describe();
                        throw new IllegalArgumentException("Invalid signature: " + body);
                    }
                } else {
                    // Not modified: nothing to apply
                    describe();
                    markDone();
                }
            } else {
                // getJSONArray and getJSONObject throw if a key is missing. The outer catch then
                // ends the sync with the remaining steps not run and the task not marked done.
                // Only "voices" is optional.
                JSONObject object = new JSONObject(body);
                JSONArray folders = object.getJSONArray("folders");
                // Folders go first because applyFolders deletes bookmarks in removed folders, and
                // tags go before bookmarks so the tag links can find local rows.
                applyFolders(folders);
                JSONArray tags2 = object.getJSONArray("tags");
                applyTags(tags2);
                JSONArray bookmarks2 = object.getJSONArray("articles");
                applyBookmarks(bookmarks2);
                // Checks the flag left set if applyBookmarks was interrupted, so nothing after
                // bookmarks runs on an interrupted sync.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                JSONArray highlights2 = object.getJSONArray("highlights");
                applyHighlights(highlights2);
                JSONArray progressUpdates = object.getJSONArray("progress");
                applyProgress(progressUpdates);
                JSONArray deletedArticles = object.getJSONArray("deleted_articles");
                // Deletions run after upserts, so an article both listed and deleted in one
                // response ends up removed.
                deleteBookmarks(deletedArticles);
                JSONArray deletedHighlights = object.getJSONArray("deleted_highlights");
                deleteHighlights(deletedHighlights);
                JSONArray deletedTags = object.getJSONArray("deleted_tags");
                deleteTags(deletedTags);
                JSONObject meta = object.getJSONObject("meta");
                // Metadata, and with it the new ETag, is saved only after all data steps have been
                // reached.
                applyMetadata(meta, eTag);
                JSONArray voices = object.optJSONArray("voices");
                if (voices != null) {
                    applyVoices(voices);
                }
                // markDone is reached only after a full 200 pass. Each apply step catches its own
                // exceptions, so entries that failed inside a step still let the task complete.
                markDone();
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, describe(), "Error updating sync task.");
        }
    }


    /**
     * Static setter the Factory uses for the context whose content resolver every query and write
     * goes through.
     */
    public static final void access$setContext(app.sync2.SyncTask task, Context context) {
        task.context = context;
    }

    /**
     * Static setter the Factory uses for preferences, which hold the token, limits and synced
     * metadata.
     */
    public static final void access$setPreferences(app.sync2.SyncTask task, AppPreferences appPreferences) {
        task.preferences = appPreferences;
    }

    public static final class Factory {
        private Factory() {
        }
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Fills all fields before returning, so a non-null task is ready to run. Returns null for
         * any intent action other than SYNC.
         */
        public final SyncTask create(Context context, AppPreferences preferences, Intent intent, File cacheDir, AppDatabase database) {
            if (!"com.cytaren.android.action.SYNC".equals(intent.getAction())) {
                return null;
            }
            SyncTask task = new SyncTask();
            SyncTask.access$setContext(task, context);
            SyncTask.access$setPreferences(task, preferences);
            SyncTask.access$setCacheDir(task, cacheDir);
            task.intent = intent;
            SyncTask.access$setDatabase(task, database);
            return task;
        }

        public final long startSyncNow(Context context) {
            // Uses the current time as the root task time.
            return startSync(context, System.currentTimeMillis());
        }

        public final long startSync(Context context, long requestTime) {
            // The request id is the enqueue time. It is stored in the intent and returned, so
            // callers can match the queued work to its result.
            long requestId = System.currentTimeMillis();
            // requestTime goes under "root_task_time", which this task passes to
            // BookmarkContentTask when queueing downloads. The SYNC action makes Factory.create
            // accept the intent.
            Intent enqueueIntent = new Intent(context, (Class<?>) CytarenService.class).putExtra("root_task_time", requestTime).putExtra("force_request_id", requestId).setAction("com.cytaren.android.action.SYNC");
            TaskManager.enqueue(enqueueIntent);
            return requestId;
        }
    }
}
