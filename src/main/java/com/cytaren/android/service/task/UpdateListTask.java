/*
 * Syncs one bookmark folder with the server and applies the reply to the local bookmark and
 * highlight providers. It sends the id, hash and reading progress of each locally stored bookmark,
 * plus the api ids of their highlights. The reply's delete lists, user record, highlights and
 * bookmarks are collected into one list in that order and parsed into model objects by
 * CytarenAPI.parseCytarenList. Each object is then handled by its type. Each newly inserted
 * bookmark gets a content download queued through DownloadBookmarkTask, and the ids of all
 * processed bookmarks go to UpdateRanksTask as one batch.
 */
package com.cytaren.android.service.task;

import app.cache.ArticleFiles;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Folder;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.api.model.Meta;
import com.cytaren.android.api.model.User;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateListTask extends BaseTask {

	/**
	 * These collaborators are set only by getTask, and run reads all of them except mCacheDir,
	 * which is read only when deleted bookmarks are cleaned from the cache.
	 */
	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;

	/**
	 * Action that getTask matches and that updateFolderContent stamps on the intents it queues.
	 */
	public static final String ACTION_BOOKMARKS_UPDATE = "com.cytaren.android.action.BOOKMARKS_UPDATE";

	/**
	 * Returns a configured task only when the intent's action is ACTION_BOOKMARKS_UPDATE, and null
	 * for any other action. The action must not be null, since equals is called on it.
	 */
	public static UpdateListTask getTask(Context context,
			Preferences preferences, Intent intent, CytarenAPI cytarenAPI,
			HttpClient httpClient, File cacheDir) {
		if (intent.getAction().equals(ACTION_BOOKMARKS_UPDATE)) {
			UpdateListTask task = new UpdateListTask();
			task.mContext = context;
			task.mCytarenAPI = cytarenAPI;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mCacheDir = cacheDir;
			task.mIntent = intent;
			return task;
		}
		return null;
	}

	/**
	 * Starts a new root task stamped with the current time.
	 */
	public static long updateFolderContent(Context context, long folderId) {
		return updateFolderContent(context, System.currentTimeMillis(), folderId);
	}

	/**
	 * For folder 0 the returned request id is whatever UpdateList2Task returns. For any other
	 * folder it is the current time, which is also stored in the queued intent as
	 * force_request_id.
	 */
	public static long updateFolderContent(Context context, long rootTaskTime, long folderId) {
		long requestId = -1;

		// Folder 0 (unread) is handed to UpdateList2Task. Every other folder is queued here as an
		// intent to CytarenService.
		if ( folderId == 0 ) {
			requestId = UpdateList2Task.updateFolderContent(context, rootTaskTime, folderId);
		} else {
			requestId = System.currentTimeMillis();
			Intent intent = new Intent(context, CytarenService.class);
			intent.putExtra("root_task_time", rootTaskTime);
			intent.putExtra("folder_id", folderId);
			intent.putExtra("force_request_id", requestId);
			intent.setAction(ACTION_BOOKMARKS_UPDATE);
			TaskManager.handleTask(intent);
		}
		
		return requestId;
	}

	@Override
	public void run() {
		// The read-later limit is the default; the starred and archive branches overwrite it.
		// Folder ids map to API names as 0 to unread, -1 to starred and -2 to archive, and any
		// other id is sent as its decimal string, so 42 becomes "42".
		int limit = mPreferences.getReadLaterDownloadLimit();
		// If the extra is missing this defaults to 0, so the request goes to the unread folder.
		long fId = mIntent.getLongExtra("folder_id", 0);

		String folderId = null;
		if (fId == 0) {
			folderId = "unread";
		} else if (fId == -1) {
			folderId = "starred";
			limit = mPreferences.getLikedDownloadLimit();
		} else if (fId == -2) {
			folderId = "archive";
			limit = mPreferences.getArchiveDownloadLimit();
		} else {
			folderId = Long.toString(fId);
		}

		// Skip static folders that can't be updated from the API
		for ( int i = 0; i < Folder.STATIC_FOLDERS.length; i++ ) {
			// A static folder that the API can't update is marked successful rather than left as
			// failed, and no request is sent.
			if ( fId == Folder.STATIC_FOLDERS[i].getFolderId() && ! Folder.STATIC_FOLDERS[i].canUpdateFromAPI() ) {
				Log.d(getTag(), "Ignoring folder " + fId);
				markSuccessful();
				return;
			}
		}

		try {
			// have[0] holds the local bookmark state and have[1] the local highlight ids; both go
			// to getBookmarks along with the limit and the folder name.
			String[] have = getBookmarksAndHighlightsHave(fId);
			HttpUriRequest request = mCytarenAPI.getBookmarks(limit,
					folderId, have[0], have[1]);

			HttpResponse response = mHttpClient.execute(request);
			String result = EntityUtils.toString(response.getEntity());
			// The status code is only logged. A body that isn't a JSON object makes the JSONObject
			// constructor throw, which lands in the catch below.
			int code = response.getStatusLine().getStatusCode();

			Log.d(getTag(), "Status Code: " + code);
			JSONObject results = new JSONObject(result);

			List<JSONObject> jsonObjects = new ArrayList<JSONObject>();

			JSONArray bookmarks = results.has("bookmarks") ? results.getJSONArray("bookmarks") : null;

			// Each delete list is wrapped in its own object tagged with type "meta" before being
			// handed to parseCytarenList; Meta models from the parsed list are handled in the last
			// branch of the loop.
			if (results.has("delete_ids")) {
				JSONObject meta = new JSONObject();
				meta.put("type", "meta");
				meta.put("delete_ids", results.getJSONArray("delete_ids"));
				jsonObjects.add(meta);
			}
			if (results.has("delete_highlight_ids")) {
				JSONObject meta = new JSONObject();
				meta.put("type", "meta");
				meta.put("delete_highlight_ids", results.getJSONArray("delete_highlight_ids"));
				jsonObjects.add(meta);
			}

			if (results.has("user")) {
				jsonObjects.add(results.getJSONObject("user"));
			}

			if (results.has("highlights")) {
				JSONArray highlights = results.getJSONArray("highlights");
				for (int i = 0; i < highlights.length(); i++) {
					jsonObjects.add(highlights.getJSONObject(i));
				}
			}

			// This re-checks has("bookmarks") so the possibly null bookmarks array is never
			// dereferenced.
			if (results.has("bookmarks")) {
				for (int i = 0; i < bookmarks.length(); i++) {
					jsonObjects.add(bookmarks.getJSONObject(i));
				}
			}

			List<Object> models = CytarenAPI
					.parseCytarenList(jsonObjects);

			// articles collects the id of every processed bookmark for the rank update.
			// newArticles counts inserts per folder, so three new bookmarks in folder 42 give
			// {42=3}.
			List<Long> articles = new ArrayList<Long>();
			Map<Long, Integer> newArticles = new HashMap<Long,Integer>();
			String highlightIds = "";
			for (Object object : models) {
				// The interrupt check runs before each model. Stopping here marks the task
				// successful and skips the rank update, while rows already written stay.
				if (Thread.currentThread().isInterrupted()) {
					// abort
					Log.d(getTag(), "Task interrupted " + this);
					markSuccessful();
					return;
				}
				if (object instanceof Highlight) {
					Highlight highlight = (Highlight) object;
					Uri uri = HighlightProvider.buildHighlightsUri(highlight
							.getArticleId());

					// Deleting by api_id before inserting makes a highlight that arrives again
					// replace its earlier row instead of being duplicated.
					mContext.getContentResolver().delete(uri,
							"api_id = " + highlight.getApiId(), null);

					mContext.getContentResolver().insert(uri,
							HighlightProvider.toContentValues(highlight));

					highlightIds += highlight.getApiId() + ", ";
				} else if (object instanceof Bookmark) {
					Bookmark bookmark = (Bookmark) object;
					// Each parsed bookmark is given the folder id of the request, so it is stored
					// under the folder being synced.
					bookmark.setFolderId(mIntent.getLongExtra("folder_id", -1));
					Log.d(getTag(), bookmark.toString());
					ContentValues contentValues = BookmarkProvider
							.toContentValues(bookmark);
					// Dropping these columns means an update leaves the local row's values for
					// them untouched, and an insert doesn't set them.
					contentValues.remove("author");
					contentValues.remove("author_url");
					contentValues.remove("source_title");
					contentValues.remove("description");
					contentValues.remove("direction");
					contentValues.remove("words");
					contentValues.remove("pub_time");

					articles.add(bookmark.getBookmarkId());
					Uri update = Uri.withAppendedPath(
							BookmarkProvider.CONTENT_URI,
							Long.toString(bookmark.getBookmarkId()));
										
					if (Thread.currentThread().isInterrupted()) {
						// abort
						Log.d(getTag(), "Task interrupted " + this);
						markSuccessful();
						return;
					}

					// The update addresses the row by bookmark id, and a zero row count means the
					// bookmark is new. It is then inserted with download_status 0, and its content
					// download is queued under the same root task time. Bookmarks that already
					// exist trigger no download.
					if (mContext.getContentResolver().update(update,
								contentValues, null, null) == 0) {
						contentValues.put("download_status", 0);
						Uri insert = mContext.getContentResolver().insert(
								BookmarkProvider.CONTENT_URI, contentValues);
						if(newArticles.get(bookmark.getFolderId()) == null) {
							newArticles.put(bookmark.getFolderId(), 1);
						} else {
							newArticles.put(bookmark.getFolderId(), newArticles.get(bookmark.getFolderId()) + 1);
						}

						DownloadBookmarkTask.downloadBookmarkContent(
								mContext,
								getRootTaskTime(),
								bookmark.getBookmarkId(),
								bookmark.getUrl());

						Log.d(getTag(), "Inserted Bookmark: " + insert);
					} else {
						Log.d(getTag(),
								"Updated Bookmark: " + bookmark.getBookmarkId());
					}
				} else if (object instanceof User) {
					User user = (User)object;
					Log.d(getTag(), user.toString());

					boolean updated = false;

					// Each preference is rewritten only when it is empty or differs from the
					// server value, and commit runs once, only if at least one of them changed.
					if (TextUtils.isEmpty(mPreferences.getEmail())
							|| !mPreferences.getEmail().equals(
									user.getUsername())) {
						mPreferences.setEmail(user.getUsername());
						updated = true;
					}

					if (TextUtils.isEmpty(mPreferences.getUserId())
							|| !mPreferences.getUserId().equals(
									user.getUserId())) {
						mPreferences.setUserID(user.getUserId());
						updated = true;
					}

					if (TextUtils.isEmpty(mPreferences
							.getSubscriptionIsActive())
							|| !mPreferences.getSubscriptionIsActive().equals(
									user.getSubscriptionIsActive())) {
						mPreferences.setSubscriptionIsActive(user
								.getSubscriptionIsActive());
						updated = true;
					}

					if (updated) {
						Log.d(getTag(),
								"updating preferences with user details");
						mPreferences.commit();
					}
				} else if (object instanceof Meta) {
                    Meta m = (Meta)object;

                    // Handle deleted bookmarks
                    String ids = m.getDeleteIds();
                    if ( ! TextUtils.isEmpty(ids) ) {
                        // parseIdList keeps only numeric entries, and placeholders adds one ? per
                        // id, so the values travel as selection arguments. For example "5, x,7"
                        // becomes ["5","7"] and "_id IN (?,?)".
                        String[] deleteArgs = parseIdList(ids);
                        int count = 0;
                        if ( deleteArgs.length > 0 ) {
                            count = mContext.getContentResolver().delete(
                                    BookmarkProvider.CONTENT_URI,
                                    "_id IN (" + placeholders(deleteArgs.length) + ")",
                                    deleteArgs);
                        }
                        Log.d(getTag(), "Meta Delete bookmarks: " + ids + "  Result: " + count);

                        // The raw list is split again here, and entries that can't be parsed are
                        // logged and skipped. Files are deleted before their directory because
                        // File.delete fails on a non-empty directory; only files directly inside
                        // it are removed. listFiles returns null when the directory doesn't exist.
                        String idArray[] = ids.split(",");
                        for( String id : idArray ) {
	                        try {
	                        	Long bid = Long.parseLong(id.trim());
	            				// Remove content of bookmark from the cache
	            	    		File tempCacheDir = ArticleFiles.getChildDir(mCacheDir, bid);
	            	    		File files[] = tempCacheDir.listFiles();
	            	    		if ( files != null ) {
	            	    			for ( File file : files )
	            	    				file.delete();
	            	    		}
	            	    		tempCacheDir.delete();
	                        } catch( NumberFormatException n ) {
	                        	Log.e(getTag(), "Could not parse long from " + id);
	                        }
                        }
                    }

                    // Handle deleted highlights
                    ids = m.getDeleteHighlightIds();
                    if ( ! TextUtils.isEmpty(ids) ) {
                        // Highlights are deleted by api_id after the same numeric filtering used
                        // for bookmarks.
                        String[] deleteArgs = parseIdList(ids);
                        if ( deleteArgs.length > 0 ) {
                            mContext.getContentResolver().delete(
                                    HighlightProvider.highlightsUri,
                                    "api_id IN (" + placeholders(deleteArgs.length) + ")",
                                    deleteArgs);
                        }
                    }
                }
			}

			// One rank update covers the whole batch, and only if any bookmark was processed.
			// Unlike the checks inside the loop, an interrupt here returns without calling
			// markSuccessful.
			if (articles.size() > 0) {
				// abort
				if (Thread.currentThread().isInterrupted()) {
					return;
				}

				UpdateRanksTask.updateArticlesRanks(
						mContext,
						getRootTaskTime(),
						articles);
			}
			markSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(getTag(), "Task failed " + this);
		}
	}

	/**
	 * Splits on commas, trims each entry, and round-trips it through Long so " 007" becomes "7".
	 * Non-numeric entries, including the single empty piece from an empty string, are dropped,
	 * which can leave an empty array.
	 */
	private static String[] parseIdList(String ids) {
		List<String> args = new ArrayList<String>();
		for (String id : ids.split(",")) {
			try {
				args.add(Long.toString(Long.parseLong(id.trim())));
			} catch (NumberFormatException e) {
				// skip entries that are not numeric ids
			}
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Builds comma-separated ? markers, for example "?,?,?" for 3; 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	// Find bookmarks and highlights we have in this folder
	// returns [0] id:hash:progress:progress_time entries, [1] highlight api ids
	private String[] getBookmarksAndHighlightsHave(long folderId) {

		String[] ret = new String[2];

		// Most folders match on folder_id, so 0 matches folder_id=0 and -2 matches folder_id=-2.
		// -1 instead matches starred=1, so starred bookmarks from every folder are reported.
		String selection = "folder_id=?";
		String selectionArgs[] = new String[1];

		if (folderId == 0) {
			selectionArgs[0] = "0";
		} else if (folderId == -1) {
			selection = "starred=?";
			selectionArgs[0] = "1";
		} else if (folderId == -2) {
			selectionArgs[0] = "-2";
		} else {
			selectionArgs[0] = Long.toString(folderId);
		}

		StringBuilder builder = new StringBuilder();
		StringBuilder bookmarkIds = new StringBuilder();

		String[] projection = { "_id",
				"hash", "progress",
				"progress_time" };

		Cursor cursor = mContext.getContentResolver().query(
				BookmarkProvider.CONTENT_URI, projection, selection,
				selectionArgs, null);

		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("_id");
			int hashIndex = cursor.getColumnIndex("hash");
			int progressIndex = cursor
					.getColumnIndex("progress");
			int progressTimestampIndex = cursor
					.getColumnIndex("progress_time");

			if ( cursor.moveToFirst() ) {
				do {
					long id = cursor.getLong(idIndex);
					String hash = cursor.getString(hashIndex);
					double progress = cursor.getDouble(progressIndex);
					long progressTimestamp = cursor
						.getLong(progressTimestampIndex);

					// Each row becomes id:hash:progress:progress_time, with rows joined by commas,
					// as in "12:h:0.5:1000,13:h:0.0:0". bookmarkIds collects just the ids for the
					// highlight query below.
					builder.append(id).append(":").append(hash).append(":")
							.append(progress).append(":")
							.append(progressTimestamp);
					bookmarkIds.append(id);

					if (!cursor.isLast()) {
						bookmarkIds.append(",");
						builder.append(",");
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		ret[0] = builder.toString();

		/*
		 * Get all our highlights
		 */
		StringBuilder highlights = new StringBuilder();

		// Only highlights of the bookmarks found above are selected. The IN list is built from ids
		// read as longs, and the resulting api ids are joined with "-" rather than commas.
		cursor = mContext.getContentResolver().query(
				HighlightProvider.highlightsUri,
				new String[] { "api_id" },
				"article_id IN (" + bookmarkIds.toString() + ")", null, null);

		while (cursor.moveToNext()) {
			highlights.append(cursor.getLong(cursor.getColumnIndex("api_id"))); 
			if (!cursor.isLast()) {
				highlights.append("-");
			}
		}
		cursor.close();

		ret[1] = highlights.toString();
		return ret;
	}
}
