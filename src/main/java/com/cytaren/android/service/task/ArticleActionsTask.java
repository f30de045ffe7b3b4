/*
 * Turns bookmark edits (add, reading progress, delete, archive, unarchive, star, unstar, move)
 * into intents that TaskManager queues, then runs each one as a single HTTP request built by
 * CytarenAPI and sent through HttpClient. The static helpers each stamp their intent with a
 * millisecond request id and return that id. getTask builds a task only for the eight recognised
 * actions and injects its collaborators. run chooses the request from the action and extras,
 * executes it, then walks the parsed JSON response: highlights are replaced, bookmarks are updated
 * or inserted (new ones queue a content download), changed user details refresh preferences, and
 * meta lists drive local deletions, including cached article directories.
 */
package com.cytaren.android.service.task;

import app.cache.ArticleFiles;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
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
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class ArticleActionsTask extends BaseTask {
	
	public static final String ACTION_BOOKMARKS_ADD = "com.cytaren.android.action.BOOKMARKS_ADD";
	public static final String ACTION_BOOKMARKS_PROGRESS = "com.cytaren.android.action.BOOKMARKS_PROGRESS";
	public static final String ACTION_BOOKMARKS_DELETE = "com.cytaren.android.action.BOOKMARKS_DELETE";
	public static final String ACTION_BOOKMARKS_ARCHIVE = "com.cytaren.android.action.BOOKMARKS_ARCHIVE";
	public static final String ACTION_BOOKMARKS_UNARCHIVE = "com.cytaren.android.action.BOOKMARKS_UNARCHIVE";
	public static final String ACTION_BOOKMARKS_STAR = "com.cytaren.android.action.BOOKMARKS_STAR";
	public static final String ACTION_BOOKMARKS_UNSTAR = "com.cytaren.android.action.BOOKMARKS_UNSTAR";
	public static final String ACTION_BOOKMARKS_MOVE = "com.cytaren.android.action.BOOKMARKS_MOVE";
	
	/**
	 * getTask checks membership against this list, so an action constant added above must also be
	 * added here, or getTask returns null for it.
	 */
	static String[] ACTIONS = new String[] {
		ACTION_BOOKMARKS_ADD,
		ACTION_BOOKMARKS_PROGRESS,
		ACTION_BOOKMARKS_DELETE,
		ACTION_BOOKMARKS_ARCHIVE,
		ACTION_BOOKMARKS_UNARCHIVE,
		ACTION_BOOKMARKS_STAR,
		ACTION_BOOKMARKS_UNSTAR,
		ACTION_BOOKMARKS_MOVE
	};

	/**
	 * Returns null when the intent's action is not in ACTIONS, so a caller can offer the same
	 * intent to several task types. Otherwise the fields set here, plus mIntent, are all the state
	 * run reads.
	 */
	public static ArticleActionsTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI cytarenAPI, HttpClient httpClient, File cacheDir) {
		ArticleActionsTask task = null;
		if (Arrays.asList(ACTIONS).contains(intent.getAction())) {
			task = new ArticleActionsTask();
			task.mContext = context;
			task.mCytarenAPI = cytarenAPI;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mIntent = intent;
			task.mCacheDir = cacheDir;
		}
		return task;
	}
	
	/**
	 * forceId comes from System.currentTimeMillis(), so two calls in the same millisecond get
	 * equal ids. The id is both returned and carried as the force_request_id extra.
	 */
	public static long saveNewArticle(Context context, String url, String title, String description, long folderId, boolean resolveFinalUrl, String content, String isPrivateSource) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ADD);
		i.putExtra("force_request_id", forceId);
		i.putExtra("url", url);
		i.putExtra("title", title);
		i.putExtra("description", description);
		i.putExtra("folder_id", folderId);
		i.putExtra("resolve_final_url", resolveFinalUrl);
		i.putExtra("content", content);
		i.putExtra("private_source", isPrivateSource);
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * Only url is set. In run, title, description, content and private_source then read as null,
	 * folder_id as 0 and resolve_final_url as false, and addBookmark receives those values.
	 */
	public static long saveNewArticle(Context context, String url) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ADD);
		i.putExtra("force_request_id", forceId);
		i.putExtra("url", url);
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	public static long saveNewArticle(Context context, String url, String description) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ADD);
		i.putExtra("force_request_id", forceId);
		i.putExtra("url", url);
		i.putExtra("description", description);
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	public static long saveNewArticle(Context context, long initialFolder, String url, String description) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ADD);
		i.putExtra("force_request_id", forceId);
		i.putExtra("url", url);
		i.putExtra("description", description);
		i.putExtra("folder_id", initialFolder);
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * run sends the progress request only when bookmarkId > 0. Otherwise the request stays null.
	 */
	public static long saveReadProgress(Context context, long bookmarkId, float progress, long progressTimestamp) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_PROGRESS);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);
		i.putExtra("progress", progress);
		i.putExtra("progress_timestamp", progressTimestamp);		
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * Like the other single-bookmark helpers below, this sets only bookmark_id. run builds no
	 * request when that id is 0 or negative.
	 */
	public static long archiveArticle(Context context, long bookmarkId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ARCHIVE);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);		
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	public static long unarchiveArticle(Context context, long bookmarkId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_UNARCHIVE);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);		
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	public static long starArticle(Context context, long bookmarkId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_STAR);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);		
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	public static long unstarArticle(Context context, long bookmarkId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_UNSTAR);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);		
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * Only the server request is made here. The local row changes only through what the response
	 * carries, such as a Meta list of ids to delete.
	 */
	public static long deleteArticle(Context context, long bookmarkId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_DELETE);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);	
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * A folderId of 0 makes run send an unarchive request instead of a move, and the returned
	 * bookmark is then stored with folder 0.
	 */
	public static long moveArticle(Context context, long bookmarkId, long folderId) {
		long forceId = System.currentTimeMillis();
		Intent i = new Intent(context, CytarenService.class);
		i.setAction(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_MOVE);
		i.putExtra("force_request_id", forceId);
		i.putExtra("bookmark_id", bookmarkId);	
		i.putExtra("folder_id", folderId);	
		TaskManager.handleTask(i);
		
		return forceId;
	}
	
	/**
	 * Bookmark id plus action, such as "42:com.cytaren.android.action.BOOKMARKS_ARCHIVE". Adds
	 * carry no bookmark_id, so they all share the prefix "0:".
	 */
	public String getPersistHash() {
		return mIntent.getLongExtra("bookmark_id", 0) + ":" + mIntent.getAction();
	}
	
	/**
	 * Set only by getTask. run uses the API to build requests, the client to send them,
	 * preferences for user details and mCacheDir to remove cached article files.
	 */
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	Context mContext;
	File mCacheDir;
	
	public void run() {
		// On interrupt the task is marked successful, so wasSuccessful reports true even though no
		// request was sent.
		if (Thread.currentThread().isInterrupted()) {
			Log.d(getTag(), "Task interrupted " + this);
			markSuccessful();
			return;
		}
		
		// Stays null whenever the matching branch below declines to build a request, for example
		// when bookmark_id is missing and reads as 0.
		HttpUriRequest request = null;
		String action = mIntent.getAction();
		Log.d(getTag(), "Processing " + action);
		
		if (ACTION_BOOKMARKS_PROGRESS.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			float progress = mIntent.getFloatExtra("progress", 0);
			long progressTimestamp = mIntent.getLongExtra("progress_timestamp", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.updateBookmarkProgress(bookmarkId, progress, progressTimestamp);
			}
		} else if (ACTION_BOOKMARKS_ADD.equals(action)) {
			String url = mIntent.getStringExtra("url");
			String title = mIntent.getStringExtra("title");
			String description = mIntent.getStringExtra("description");
			long folderId = mIntent.getLongExtra("folder_id", 0);
			boolean resolveFinalUrl = mIntent.getBooleanExtra("resolve_final_url", false);
			String content = mIntent.getStringExtra("content");
			String isPrivateSource = mIntent.getStringExtra("private_source");
			request = mCytarenAPI.addBookmark(url, title, description, folderId, resolveFinalUrl, content, isPrivateSource);
		} else if (ACTION_BOOKMARKS_DELETE.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.deleteBookmark(bookmarkId);
			}
		} else if (ACTION_BOOKMARKS_ARCHIVE.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.archiveBookmark(bookmarkId);
			}
		} else if (ACTION_BOOKMARKS_UNARCHIVE.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.unarchiveBookmark(bookmarkId);
			}
		} else if (ACTION_BOOKMARKS_STAR.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.starBookmark(bookmarkId);
			}
		} else if (ACTION_BOOKMARKS_UNSTAR.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			if (bookmarkId > 0) {
				request = mCytarenAPI.unstarBookmark(bookmarkId);
			}
		} else if (ACTION_BOOKMARKS_MOVE.equals(action)) {
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			long folderId = mIntent.getLongExtra("folder_id", 0);
			// Folder 0 is handled as an unarchive. action is rewritten as well, so the response
			// loop stores the bookmark with folder 0; bookmarkId is not checked on this path.
			if (folderId == 0) {
				action = ACTION_BOOKMARKS_UNARCHIVE;
				request = mCytarenAPI.unarchiveBookmark(bookmarkId);
			} else {
				// A string made from a long is never empty, so in practice only bookmarkId > 0
				// decides whether a move request is built.
				String folderIdString = Long.toString(folderId);
				if (bookmarkId > 0 && !TextUtils.isEmpty(folderIdString)) {
					request = mCytarenAPI.moveBookmark(bookmarkId, folderIdString);
				}
			}
		}
		
		
		// Any exception from sending, parsing or the content providers lands in the catch below
		// and is only printed. A non-200 response still has its body parsed and applied; only a
		// 200 marks success.
		try {
			HttpResponse response = mHttpClient.execute(request);

			int status = response.getStatusLine().getStatusCode();
		
			String body = EntityUtils.toString(response.getEntity());
			
			if (status == HttpStatus.SC_OK) {
				markSuccessful();
			}
			
			Log.d(getTag(), "Status Code: " + status);
						
			// The body must be a JSON array. parseCytarenJSONArray turns it into model objects,
			// which the loop dispatches by type.
			JSONArray json = new JSONArray(body);			
			List<Object> responses = CytarenAPI.parseCytarenJSONArray(json);
			
			List<String> addedBookmarks = new ArrayList<String>();
			
			String addedHighlights = "";
			
			for (Object o : responses) {
				if (o instanceof Highlight) {
					Highlight highlight = (Highlight) o;
					Uri uri = HighlightProvider.buildHighlightsUri(highlight.getArticleId());
					// Deleting by api_id before inserting replaces any stored copy of the
					// highlight instead of adding a duplicate.
					mContext.getContentResolver().delete(uri, "api_id = " + highlight.getApiId(), null);
					mContext.getContentResolver().insert(uri, HighlightProvider.toContentValues(highlight));
					addedHighlights += highlight.getApiId() + ", ";
				} else if (o instanceof Bookmark) {				
					Bookmark bookmark = (Bookmark)o;
					// The local folder comes from the folder_id extra, or -1 when it is absent. It
					// becomes -2 for archive and 0 for unarchive, including a move to folder 0.
					// Example: saveNewArticle(context, url) stores -1, saveNewArticle(context, 5,
					// url, desc) stores 5, and archiving bookmark 42 stores -2 whatever the
					// response says.
					long folderId = mIntent.getLongExtra("folder_id", -1);
					if (action.equals(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_ARCHIVE)) {
						folderId = -2L;
					} else if (action.equals(com.cytaren.android.service.task.ArticleActionsTask.ACTION_BOOKMARKS_UNARCHIVE)) {
						folderId = 0L;
					}
					bookmark.setFolderId(folderId);
					Log.d(getTag(), bookmark.toString());
					ContentValues contentValues = BookmarkProvider.toContentValues(bookmark);
					// These columns are taken out so this response does not write them on either
					// the update or the insert below.
					contentValues.remove("author");
					contentValues.remove("author_url");
					contentValues.remove("source_title");
					contentValues.remove("description");
					contentValues.remove("direction");
					contentValues.remove("words");
					contentValues.remove("pub_time");
					
					addedBookmarks.add(Long.toString(bookmark.getBookmarkId()));
					
					// The update by id runs first. A zero row count means the bookmark is not
					// stored locally yet, so it is inserted and its content download is queued
					// under this task's root time.
					Uri updateUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmark.getBookmarkId()));
					int updated = mContext.getContentResolver().update(updateUri, contentValues, null, null);
					if (updated == 0) {
						// need to add the bookmark
						Uri uri = mContext.getContentResolver().insert(BookmarkProvider.CONTENT_URI, contentValues);
						Log.d(getTag(), "Inserted Bookmark: " + uri);
						
						contentValues.put("download_status", Integer.valueOf(0));
						DownloadBookmarkTask.downloadBookmarkContent(mContext, getRootTaskTime(), bookmark.getBookmarkId(), bookmark.getUrl());
					} else {
						Log.d(getTag(), "Updated Bookmark: " + bookmark.getBookmarkId());
					}
				} else if (o instanceof User) {
					User user = (User)o;
					Log.d(getTag(), user.toString());
					
					boolean commit = false;
					// Each preference is rewritten only when it is empty or differs, and commit
					// runs once at the end only if something changed. The stored email is compared
					// with the user's username.
					if (TextUtils.isEmpty(mPreferences.getEmail()) || !mPreferences.getEmail().equals(user.getUsername())) {
						mPreferences.setEmail(user.getUsername());
						commit = true;
					}
					
					if (TextUtils.isEmpty(mPreferences.getUserId()) || !mPreferences.getUserId().equals(user.getUserId())) {
						mPreferences.setUserID(user.getUserId());
						commit = true;
					}
					
					if (TextUtils.isEmpty(mPreferences.getSubscriptionIsActive()) || !mPreferences.getSubscriptionIsActive().equals(user.getSubscriptionIsActive())) {
						mPreferences.setSubscriptionIsActive(user.getSubscriptionIsActive());
						commit = true;
					}
					
					if (commit) {
						Log.d(getTag(), "updating preferences with user details");
						mPreferences.commit();
					}
				} else if (o instanceof Meta) {
					Meta meta = (Meta)o;
					String deleteBookmarkIds = meta.getDeleteIds();
					if (!TextUtils.isEmpty(deleteBookmarkIds)) {
						// The comma-separated ids become one bound argument per trimmed part, each
						// with its own placeholder. For example, "3, 7" yields "_id IN (?,?)" with
						// args {"3","7"}.
						String[] deleteBookmarkArgs = splitIds(deleteBookmarkIds);
						int result = mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + placeholders(deleteBookmarkArgs.length) + ")", deleteBookmarkArgs);
						Log.d(getTag(), "Meta Delete bookmarks: " + deleteBookmarkIds + "  Result: " + result);
						// Split again with trimming. An entry that does not parse as a long is
						// logged, and its cache directory is left in place.
						String[] ids = splitIds(deleteBookmarkIds);
						for (String idString : ids) {
							try {
								Long bookmarkId = Long.parseLong(idString);
								
								// Each bookmark has its own cache directory. Its direct files are
								// deleted first because File.delete fails on a non-empty
								// directory, so a nested subdirectory would leave it in place.
								File file = ArticleFiles.getChildDir(mCacheDir, bookmarkId);
								
								// listFiles returns null when the path does not exist or is not a
								// directory, hence the null check.
								File[] files = file.listFiles();
								if (files != null) {
									for (File f : files) {
										f.delete();
									}
								}
								file.delete();
							} catch (NumberFormatException e) {
								Log.e(getTag(), "Could not parse long from " + idString);
							}
						}
					}
					
					String deleteHighlightIds = meta.getDeleteHighlightIds();
					if (!TextUtils.isEmpty(deleteHighlightIds)) {
						String[] deleteHighlightArgs = splitIds(deleteHighlightIds);
						// Highlight deletions match api_id, whereas the bookmark deletions above
						// match _id.
						mContext.getContentResolver().delete(HighlightProvider.highlightsUri, "api_id IN (" + placeholders(deleteHighlightArgs.length) + ")", deleteHighlightArgs);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.printStackTrace();
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * String.split drops trailing empty parts but keeps inner ones: "1,2," gives {"1","2"}, "1,,2"
	 * gives {"1","","2"} and "" gives {""}.
	 */
	private static String[] splitIds(String ids) {
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}
	
	/**
	 * Joins count question marks with commas: 3 gives "?,?,?" and 0 gives an empty string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}
	
}
