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
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task that syncs the bookmark list, highlights, folders and reading progress
 * with the server.
 */
public class UpdateList2Task extends BaseTask {
	public static final String ACTION_UPDATE_LIST2 = "com.cytaren.android.action.UPDATE_LIST2";

	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;

	/**
	 * Returns null when the intent's action is not ACTION_UPDATE_LIST2.
	 */
	public static UpdateList2Task getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api,
			HttpClient client, File cacheDir) {
		UpdateList2Task task = null;
		if (intent.getAction().equals(ACTION_UPDATE_LIST2)) {
			task = new UpdateList2Task();
			task.mContext = context;
			task.mCytarenAPI = api;
			task.mHttpClient = client;
			task.mPreferences = preferences;
			task.mCacheDir = cacheDir;
			task.mIntent = intent;
		}

		return task;

	}

	/**
	 * Updates a specific folder. Convenience function to launch a "folder"
	 * download action.
	 * 
	 * @param c
	 * @param folderId
	 */
	public static long updateFolderContent(Context c, long folderId) {
		// Uses the current time as the root task time, so this request is its own root.
		return updateFolderContent(c, System.currentTimeMillis(), folderId);
	}

	/**
	 * Updates a specific folder. Convenience function to launch a "folder"
	 * download action.
	 * 
	 * @param c
	 * @param rootTaskTime
	 *            Indicates if this task is running on behalf of another task
	 *            (assuming it might be cancelled).
	 * @param folderId
	 */
	public static long updateFolderContent(Context c, long rootTaskTime, long folderId) {

		// The request id is a millisecond timestamp, returned so that the caller can match this
		// request.
		long requestId = System.currentTimeMillis();
		Intent i = new Intent(c, CytarenService.class);
		i.putExtra("root_task_time", rootTaskTime);
		i.putExtra("folder_id", folderId);
		i.putExtra("force_request_id", requestId);
		i.setAction(UpdateList2Task.ACTION_UPDATE_LIST2);
		TaskManager.handleTask(i);
		return requestId;

	}

	@Override
	public void run() {

		mPreferences.getReadLaterDownloadLimit();

		// The shared status fields are reset so that callers reading TaskManager see only this
		// run's outcome.
		TaskManager.lastStatusCode = 0;
		TaskManager.lastException = null;
		TaskManager.lastResult = null;

		// An empty non-archived have list is sent as a full sync. Progress times are not included
		// in the have list here.
		try {
			// Have to specify the list of all the bookmarks we have
			String[] haveIds = getBookmarksAndHighlightsHave(false);

			// true when we have no bookmarks yet
			boolean fullSync = haveIds[0].length() == 0;

			Log.d(getTag(), "Current ETag" + mPreferences.getETag());

			// Submit request
			HttpUriRequest request = mCytarenAPI.getBookmarksList2(haveIds[0], haveIds[1], haveIds[2],
					mPreferences.getETag(), fullSync);
			HttpResponse response = mHttpClient.execute(request);

			// Handle response
			int statusCode = response.getStatusLine().getStatusCode();
			Log.d(getTag(), "Status code = " + statusCode);
			TaskManager.lastStatusCode = statusCode;

			// 304 means the stored ETag still matches. Nothing is changed and the ETag is kept.
			// Status codes other than 200 and 304 leave the task unmarked, with only
			// lastStatusCode set.
			if (statusCode == 304) {
				Log.d(getTag(), "Not modified");
				markSuccessful();
			} else if (statusCode == 200) {
				String jsonString = EntityUtils.toString(response.getEntity());
				TaskManager.lastResult = jsonString;
				Log.d(getTag(), "Result length: " + jsonString.length());
				JSONObject jsonObject = new JSONObject(jsonString);

				// getJSONArray throws if a key is missing, which aborts the remaining sections.
				// Progress updates run after articles so that newly inserted bookmarks can receive
				// them.
				JSONArray jArray = jsonObject.getJSONArray("articles");
				processArticles(jArray);

				// process Highlights
				JSONArray highlightsArray = jsonObject.getJSONArray("highlights");
				processHighlights(highlightsArray);

				// process Folders
				JSONArray foldersArray = jsonObject.getJSONArray("folders");
				processFolders(foldersArray);

				JSONArray progressArray = jsonObject.getJSONArray("progress");
				processProgressUpdates(progressArray);

				// process Meta
				JSONObject metaObject = jsonObject.getJSONObject("meta");
				// Deletions run after articles, so a bookmark both listed and deleted ends up
				// removed.
				if (metaObject.has("delete")) {
					processDeletedBookmarks(metaObject.getString("delete"));
				}

				Log.d(getTag(), "Meta keys: " + metaObject.names());

				// check for the monthly_highlights tag
				if (metaObject.has("monthly_highlights")) {
					Log.d(getTag(), "Setting highlights used to " + metaObject.getInt("monthly_highlights"));
					mPreferences.setNumHighlights(metaObject.getInt("monthly_highlights"));
				}

				// check for the ipsub flag
				if (metaObject.has("ipsub")) {
					mPreferences.setSubscriptionIsActive(metaObject.getString("ipsub"));
				}

				// optString defaults mean a key missing from meta clears the stored value ("" or
				// "0") instead of keeping the old one.
				mPreferences.setFacebookAccessToken(metaObject.optString("sfk", ""));
				mPreferences.setFacebookName(metaObject.optString("sfn", ""));
				mPreferences.setEvernoteEmail(metaObject.optString("see", ""));
				mPreferences.setPinboardUsername(metaObject.optString("spu", ""));
				mPreferences.setTwitterUsername(metaObject.optString("stu", ""));
				mPreferences.setTumblrUsername(metaObject.optString("suu", ""));
				mPreferences.setTumblrBlog(metaObject.optString("sub", ""));
				mPreferences.setTumblrBlogList(metaObject.optString("sul", ""));
				mPreferences.setTumblrPostState(metaObject.optString("sus", ""));
				mPreferences.setPostLikes("fb_post_likes", metaObject.optString("s2f", "0"));
				mPreferences.setPostLikes("twitter_post_likes", metaObject.optString("s2t", "0"));
				mPreferences.setPostLikes("tumblr_post_likes", metaObject.optString("s2u", "0"));
				mPreferences.setPostLikes("pinboard_post_likes", metaObject.optString("s2p", "0"));
				mPreferences.setPostLikes("evernote_post_likes", metaObject.optString("s2e", "0"));
				mPreferences.setPostHighlights("fb_post_highlights", metaObject.optString("h2f", "0"));
				mPreferences.setPostHighlights("twitter_post_highlights", metaObject.optString("h2t", "0"));
				mPreferences.setPostHighlights("tumblr_post_highlights", metaObject.optString("h2u", "0"));
				mPreferences.setPostHighlights("pinboard_post_highlights", metaObject.optString("h2p", "0"));
				mPreferences.setPostHighlights("evernote_post_highlights", metaObject.optString("h2e", "0"));

				if (metaObject.has("delete_highlights")) {
					processDeletedHighlights(metaObject.getString("delete_highlights"));
				}

				// get the ETag from the result headers
				Header h = response.getFirstHeader("ETag");
				if (h != null) {
					Log.d(getTag(), "Setting ETag to " + h.getValue());
					mPreferences.setETag(h.getValue());
				}

				mPreferences.commit();
				markSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
			TaskManager.lastException = e;
			Log.d(getTag(), "Task failed " + this);
		}
	}

	/**
	 * Applies the same per-entry progress update as processProgressUpdates. A malformed entry is
	 * logged and skipped.
	 */
	public void process(JSONArray updates) {
		Log.d(getTag(), "Processing progresses " + updates);

		JSONObject json;
		for (int i = 0; i < updates.length(); i++) {
			try {
				json = updates.getJSONObject(i);
				Log.d(getTag(), "Updating progress " + json);
				// The id is the bookmark _ID. A bookmark not stored locally updates 0 rows and is
				// otherwise ignored.
				long bookmarkId = json.getLong("update-progress-id");
				Uri updateUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));

				ContentValues cvs = new ContentValues();
				cvs.put("progress", json.getDouble("progress"));
				cvs.put("progress_time", json.getLong("progress-update-time"));

				int rows = mContext.getContentResolver().update(updateUri, cvs, null, null);

				Log.d(getTag(), "Updated progress rows for " + bookmarkId + " : " + rows);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates the read progress of a list of articles. Each entry has
	 * "update-progress-id" (the bookmark _ID), "progress" and
	 * "progress-update-time".
	 * 
	 * @param updates
	 */
	public void processProgressUpdates(JSONArray updates) {
		Log.d(getTag(), "Processing progresses " + updates);

		JSONObject json;
		for (int i = 0; i < updates.length(); i++) {
			try {
				json = updates.getJSONObject(i);
				Log.d(getTag(), "Updating progress " + json);
				long bookmarkId = json.getLong("update-progress-id");
				Uri updateUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));

				ContentValues cvs = new ContentValues();
				cvs.put("progress", json.getDouble("progress"));
				cvs.put("progress_time", json.getLong("progress-update-time"));

				int rows = mContext.getContentResolver().update(updateUri, cvs, null, null);

				Log.d(getTag(), "Updated progress rows for " + bookmarkId + " : " + rows);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Processes the delete of bookmarks and removes their cached files
	 * 
	 * @param bookmarkIdString
	 *            - dash separated list of bookmark ids that need deleting
	 */
	public void processDeletedBookmarks(String bookmarkIdString) {
		// Dashes become commas so that both separators work. Java's split drops trailing empties,
		// e.g. "12-34-" gives ["12","34"].
		bookmarkIdString = bookmarkIdString.replace("-", ",");
		List<String> ids = parseIdList(bookmarkIdString.split(","));
		int resultToDel = mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI,
				"_id IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[ids.size()]));
		Log.d(getTag(), "Meta Delete bookmarks: " + bookmarkIdString + "  Result: " + resultToDel);

		for (String bmId : ids) {
			try {
				// The ids were already normalised by parseIdList, so parsing them again here does
				// not fail.
				Long id = Long.parseLong(bmId);
				File bookmarkDir = ArticleFiles.getChildDir(mCacheDir, id);

				File[] bookmarkFiles = bookmarkDir.listFiles();
				if (bookmarkFiles != null) {
					// Files are removed first because File.delete fails on a non-empty directory.
					// Only one level is cleared.
					for (File file : bookmarkFiles) {
						file.delete(); // remove the files in the directory
					}
				}

				bookmarkDir.delete();
			} catch (NumberFormatException nfe) {
				Log.e(getTag(), "Could not parse long from " + bmId);
			}
		}

	}

	/**
	 * Non-numeric parts are logged and dropped, so the result can be shorter than parts, or empty.
	 * Each kept value is re-rendered canonically, e.g. "007" becomes "7", and only these values
	 * reach the bound selection args.
	 */
	private List<String> parseIdList(String[] parts) {
		List<String> ids = new ArrayList<String>(parts.length);
		for (String part : parts) {
			try {
				ids.add(Long.toString(Long.parseLong(part)));
			} catch (NumberFormatException nfe) {
				Log.e(getTag(), "Could not parse long from " + part);
			}
		}
		return ids;
	}

	/**
	 * Builds the bound-argument list for an IN clause, e.g. 3 gives "?,?,?" and 0 gives "". The
	 * count must equal the number of args passed.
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

	/**
	 * commit the list of highlights that need removing from the local device -
	 * sync with cytaren
	 * 
	 * @param highlightsToDel
	 */
	public void processDeletedHighlights(String highlightsToDel) {
		Log.d(getTag(), "Deleting highlights " + highlightsToDel);
		if (TextUtils.isEmpty(highlightsToDel) == false) {
			// Highlights are matched by their server api_id, not the local _id.
			List<String> ids = parseIdList(highlightsToDel.replaceAll("-", ",").split(","));
			int highlightsDeleted = mContext.getContentResolver().delete(HighlightProvider.highlightsUri,
					"api_id IN (" + placeholders(ids.size()) + ")", ids.toArray(new String[ids.size()]));
			Log.d(getTag(), " Deleted highlights total " + highlightsDeleted);
		}
	}

	/**
	 * Processes a list of folders from the list response and adds them to the
	 * folder listing database
	 * 
	 * @param foldersArray
	 *            - list of folders
	 */
	public void processFolders(JSONArray foldersArray) {
		// Only positive ids are considered, so folders with zero or negative ids are never removed
		// by this sync.
		final String SELECTION = "_id > ?";
		final String[] SELECTION_ARGS = new String[] { "0" };

		// retrieve a list of all the folders currently in the database - update
		// them
		// any that are not updated have to be removed
		String[] folderColumn = new String[] { "_id" };

		Cursor c = mContext.getContentResolver().query(FolderProvider.contentUri, folderColumn, SELECTION,
				SELECTION_ARGS, null);

		// used to track whether we have folders to sync to save in the settings
		boolean hasSyncableFolders = false;

		// retrieve a list of folders in the database that will need to be
		// removed
		// because they have been removed from the users online folder list
		List<Folder> deleteFolders = null;
		// Every local folder with a positive _id starts as a deletion candidate. Each folder in
		// the response is struck off the list, and whatever remains is deleted. Striking off
		// relies on Folder equality, so a Folder built from the id alone must equal the one parsed
		// from JSON.
		if (c != null) {
			deleteFolders = new ArrayList<Folder>(c.getCount());
			while (c.moveToNext()) {
				long folderId = c.getLong(c.getColumnIndex("_id"));
				deleteFolders.add(new Folder(folderId));
			}
			c.close();
		}

		Folder folder;

		for (int i = 0; i < foldersArray.length(); i++) {
			try {
				folder = Folder.fromJSON(foldersArray.getJSONObject(i));
				Log.d(getTag(), "Got folder: " + folder);

				if (folder.isSyncToMobile()) {
					hasSyncableFolders = true;
				}

				Log.d(getTag(), folder.toString());

				if (!Thread.currentThread().isInterrupted()) {
					Uri uri = mContext.getContentResolver().insert(FolderProvider.contentUri,
							FolderProvider.toContentValues(folder));
					Log.d(getTag(), "Inserted Folder: " + uri);
					if (deleteFolders != null) {
						boolean removedFromDelete = deleteFolders.remove(folder);
						Log.d(getTag(), "Folder removed from delete folders list: " + removedFromDelete);
					}
				} else {
					Log.d(getTag(), "Task interrupted " + this);
					// Returning here skips both the preference update and the deletion pass, so a
					// partial folder list never deletes local folders.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The preference is written only when the syncable flag actually changes.
		if (hasSyncableFolders != mPreferences.hasFolders()) {
			mPreferences.setFolders(hasSyncableFolders);
			mPreferences.commit();
		}

		// remove the leftover folders locally - they are out of sync with the
		// folders that exist online
		if (deleteFolders != null) {
			for (Folder delFolder : deleteFolders) {
				Log.d(getTag(),
						"Folder was not updated so removing it locally from device: " + delFolder.getFolderId());

				// remove all bookmarks associated with the folder
				int bmsDeleted = mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI,
						"folder_id=?", new String[] { Long.toString(delFolder.getFolderId()) });
				Log.d(getTag(), "removed " + bmsDeleted + " bookmarks associated with the folder");

				// remove the folder
				Uri deleteUri = Uri.withAppendedPath(FolderProvider.contentUri,
						Long.toString(delFolder.getFolderId()));
				mContext.getContentResolver().delete(deleteUri, null, null);
			}
		}
	}

	/**
	 * Processes the list of highlights for the given result set, replacing any
	 * local copy of each highlight
	 * 
	 * @param highlightsArray
	 *            - list of highlights
	 */
	public void processHighlights(JSONArray highlightsArray) {
		Highlight highlight;
		for (int i = 0; i < highlightsArray.length(); i++) {
			try {
				highlight = Highlight.fromJson(highlightsArray.getJSONObject(i));
				Log.d(getTag(), "Got highlight: " + highlight);

				Uri highlightUri = HighlightProvider.buildHighlightsUri(highlight.getArticleId());

				// Delete then insert replaces any local copy of the same highlight, making
				// repeated syncs idempotent.
				mContext.getContentResolver().delete(highlightUri,
						"api_id = " + highlight.getApiId(), null);

				mContext.getContentResolver().insert(highlightUri, HighlightProvider.toContentValues(highlight));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Processes the list of articles for the given result set
	 * 
	 * @param articles
	 *            - list of articles
	 */
	public void processArticles(JSONArray articles) {
		Bookmark bookmark;
		float progressToKeep;

		for (int i = 0; i < articles.length(); i++) {
			try {
				bookmark = Bookmark.fromJsonWithFolder(articles.getJSONObject(i));
				Log.d(getTag(), bookmark.toString());

				ContentValues cv = BookmarkProvider.toContentValues(bookmark);
				// These columns are dropped so that an update does not overwrite what is stored
				// locally for them. Progress is held back so the list response cannot reset local
				// reading progress, and it is only written when the row is new (0 if absent).
				cv.remove("author");
				progressToKeep = (cv.containsKey("progress")) ? cv.getAsFloat("progress") : 0f;
				cv.remove("progress");
				cv.remove("author_url");
				cv.remove("source_title");
				cv.remove("description");
				cv.remove("direction");
				cv.remove("words");
				cv.remove("pub_time");

				Uri uri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmark.getBookmarkId()));
				if (!Thread.currentThread().isInterrupted()) {
					int rows = mContext.getContentResolver().update(uri, cv, null, null);
					// Zero rows updated means the bookmark is not stored locally, so it is
					// inserted with download_status 0 and its content download is queued under
					// this task's root time.
					if (rows == 0) {
						cv.put("download_status", 0);
						cv.put("progress", progressToKeep);
						uri = mContext.getContentResolver().insert(BookmarkProvider.CONTENT_URI, cv);
						DownloadBookmarkTask.downloadBookmarkContent(mContext, getRootTaskTime(),
								bookmark.getBookmarkId(), bookmark.getUrl());

						Log.d(getTag(), "Inserted Bookmark: " + uri);
					} else {
						Log.d(getTag(), "Updated Bookmark: " + bookmark.getBookmarkId());
					}
				} else {
					Log.d(getTag(), "Task interrupted " + this);
					// Interruption only ends the article loop. run() still goes on to process
					// highlights, folders, progress and meta.
					markSuccessful();
					break;
				}
			} catch (JSONException e) {
				// A malformed article is skipped without logging and the loop continues.
				continue;
			}
		}
	}

	/**
	 * retrieves all bookmarks and highlight IDs that we currently have
	 * downloaded on our device/locally
	 * 
	 * @return bookmarks and highlights response in an array object
	 *         return[0] has bookmarks
	 *         return[1] has archived bookmarks
	 *         return[2] has highlights 
	 */
	private String[] getBookmarksAndHighlightsHave(boolean includeProgressTime) {
		String[] returnArray = new String[3];

		StringBuilder have = new StringBuilder();
		StringBuilder archived = new StringBuilder();
		StringBuilder bookmarksBuilder = new StringBuilder();
		String bookmarkSelection = "folder_id NOT IN (-7, -3) ";
		String[] bookmarkColumns = new String[] { "_id", "folder_id", "rank", "starred", "hash", "progress",
				"progress_time" };
		Cursor bookmarkCursor = mContext.getContentResolver().query(BookmarkProvider.CONTENT_URI, bookmarkColumns,
				bookmarkSelection, null, null);

		if (bookmarkCursor != null) {
			int idIndex = bookmarkCursor.getColumnIndex("_id");
			int hashIndex = bookmarkCursor.getColumnIndex("hash");
			int progressIndex = bookmarkCursor.getColumnIndex("progress");
			int progressTime = bookmarkCursor.getColumnIndex("progress_time");
			int rankIndex = bookmarkCursor.getColumnIndex("rank");
			int starIndex = bookmarkCursor.getColumnIndex("starred");
			int folderIndex = bookmarkCursor.getColumnIndex("folder_id");

			if (bookmarkCursor.moveToFirst()) {
				do {
					long id = bookmarkCursor.getLong(idIndex);
					String hash = bookmarkCursor.getString(hashIndex);
					double progress = bookmarkCursor.getDouble(progressIndex);
					long progressTimestamp = bookmarkCursor.getLong(progressTime);
					double rank = bookmarkCursor.getFloat(rankIndex);
					String star = bookmarkCursor.getString(starIndex);
					long folderId = bookmarkCursor.getLong(folderIndex);
					// -2 is the archive folder
					if (folderId == -2L) {
						// Archived bookmarks are sent by id only, e.g. "12-".
						archived.append(id);
						archived.append("-");
					} else {
						// Each entry is id.hash.star.rank, with rank at 9 decimals, e.g. id 12,
						// hash "h", star "0", rank 0.5 gives "12.h.0.0.500000000-". With progress
						// time included, ".time.progress" is appended before the dash.
						have.append(id).append(".").append(hash).append(".").append(star).append(".")
								.append(String.format(Locale.US, "%.9f", rank));
						if (includeProgressTime) {
							have.append(".").append(progressTimestamp).append(".").append(String.format(Locale.US, "%.9f", progress));
						}
						have.append("-");
					}
					// track the ids to retrieve highlights
					bookmarksBuilder.append(id);
					// The id list is comma-joined with no trailing comma because it is spliced
					// straight into the highlight IN clause.
					if (!bookmarkCursor.isLast()) {
						bookmarksBuilder.append(",");
					}
				} while (bookmarkCursor.moveToNext());
			}

			// finished with the data cursor
			bookmarkCursor.close();
		}

		// get the have list of highlights
		StringBuilder highlightHave = new StringBuilder();

		// Highlights are collected for all bookmarks read above, archived ones included.
		String highlightSelection = "article_id IN (" + bookmarksBuilder.toString() + ") AND api_id != -1";
		Cursor highlightCursor = mContext.getContentResolver().query(HighlightProvider.highlightsUri,
				new String[] { "api_id" }, highlightSelection, null, null);

		// create a list of "have" ids that looks like 1-2-3-4-
		while (highlightCursor.moveToNext()) {
			highlightHave.append(highlightCursor.getLong(highlightCursor.getColumnIndex("api_id")));
			highlightHave.append("-");
		}
		highlightCursor.close();

		returnArray[0] = have.toString();
		returnArray[1] = archived.toString();
		returnArray[2] = highlightHave.toString();

		return returnArray;
	}

}
