/*
 * Turns folder add, delete and order requests into queued service intents and, when the task
 * manager runs one, into a single HTTP call whose JSON reply is written back to the local content
 * providers. The static helpers stamp each intent with the current time as its request id and hand
 * it to TaskManager. getTask builds a task only for the three folder actions and copies in the
 * shared API, client, preferences, cache dir and context. run then picks the request by action,
 * records success on HTTP 200, and parses the reply as a JSON array of highlight, folder and meta
 * records, each applied in turn.
 */
package com.cytaren.android.service.task;

import app.cache.ArticleFiles;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Folder;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.api.model.Meta;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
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
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/*
 * Handles general requests related to Folders -- creation, deletion, ordering
 * */
public class FolderActionsTask extends BaseTask {
	
	// Add a folder
	public static final String ACTION_FOLDERS_ADD = "com.cytaren.android.action.FOLDERS_ADD";
	
	// Remove a folder
	public static final String ACTION_FOLDERS_DELETE = "com.cytaren.android.action.FOLDERS_DELETE";
	
	// Sort the folders
	public static final String ACTION_FOLDERS_ORDER = "com.cytaren.android.action.FOLDERS_ORDER";
	
	/**
	 * getTask checks an intent's action against this list, so an action constant added above must
	 * also be listed here or no task is built for it.
	 */
	static String[] ACTIONS = {ACTION_FOLDERS_ADD, ACTION_FOLDERS_DELETE, ACTION_FOLDERS_ORDER};
	
	CytarenAPI mCytarenAPI;
	
	HttpClient mHttpClient;
	
	Preferences mPreferences;
	
	File mCacheDir;
	
	Context mContext;

	public FolderActionsTask() {
		super();
	}
	
	/**
	 * Returns null for any action not in ACTIONS; the shared objects are assigned to fields
	 * directly rather than through the constructor.
	 */
	public static FolderActionsTask getTask(Context ctx, Preferences prefs, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		FolderActionsTask task = null;
		
		if(Arrays.asList(ACTIONS).contains(intent.getAction())) {
			task = new FolderActionsTask();
			task.mContext = ctx;
			task.mCytarenAPI = api;
			task.mHttpClient = httpClient;
			task.mPreferences = prefs;
			task.mIntent = intent;
			task.mCacheDir = cacheDir;
		}
		
		return task;
	}
	
	/*
	 * Add a folder and returns request id
	 * */
	public static long addNewFolder(Context ctx, String folderTitle) {
		// The clock value is both the returned id and the force_request_id extra, so a caller can
		// match later results to this call; two calls in the same millisecond get the same id.
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(ctx, CytarenService.class);
		intent.setAction(ACTION_FOLDERS_ADD);
		intent.putExtra("force_request_id", requestId);
		intent.putExtra("title", folderTitle);
		TaskManager.handleTask(intent);
		return requestId;
	}
	
	/*
	 * Delete a folder and returns request id
	 * */
	public static long deleteFolder(Context ctx, long folderId) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(ctx, CytarenService.class);
		intent.setAction(ACTION_FOLDERS_DELETE);
		intent.putExtra("force_request_id", requestId);
		intent.putExtra("folder_id", folderId);
		TaskManager.handleTask(intent);
		return requestId;
	}
	
	
	@Override
	public String getPersistHash() {
		// Adding a folder has no hash, meaning for each call there will be no checks to determine we shd skip if task already finished
		if(ACTION_FOLDERS_ADD.equals(mIntent.getAction())) {
			return null;
		} else {
			// The key combines the folder id and the action. For example, deleting folder 42 gives
			// "42:com.cytaren.android.action.FOLDERS_DELETE". If folder_id is absent it
			// defaults to 0.
			return mIntent.getLongExtra("folder_id", 0) + ":" + mIntent.getAction();
		}
	}
	
	@Override
	public void run() {
		
		// An interrupted thread ends the task before any request is built, and the task is still
		// recorded as successful.
		if (Thread.currentThread().isInterrupted()) {
			Log.d(getTag(), "Task interrupted " + this);
			markSuccessful();
			return;
		}
		
		HttpUriRequest request = null;
		if(ACTION_FOLDERS_ADD.equals(mIntent.getAction())) {
			String title = mIntent.getStringExtra("title");
			request = mCytarenAPI.addFolder(title);
		} else if (ACTION_FOLDERS_DELETE.equals(mIntent.getAction())) {
			long folderId = mIntent.getLongExtra("folder_id", 0);
			// Only a positive id builds a delete request; a missing extra gives the default 0,
			// which does not.
			if(folderId > 0) {
				request = mCytarenAPI.deleteFolder(folderId);
			}
		} else if (ACTION_FOLDERS_ORDER.equals(mIntent.getAction())) {
			// The order extra is passed to the API as the raw string, with no parsing here.
			String orderString = mIntent.getStringExtra("order");
			request = mCytarenAPI.setFolderOrder(orderString);
		}
		
		String action = mIntent.getAction();
		
		try {
			HttpResponse res = mHttpClient.execute(request);
			int statusCode = res.getStatusLine().getStatusCode();
			String json = EntityUtils.toString(res.getEntity());
			Log.d(getTag(), "Status Code: " + statusCode);
			// TODO:: Fix response handling 
			if(statusCode == 200) {
				// Success is recorded before the body is parsed, so a later JSON or provider error
				// is only logged by the catch below and does not undo it.
				markSuccessful();
			}
			
			JSONArray root = new JSONArray(json);
			// Parse Cytaren JSON format here
			List<Object> models = CytarenAPI.parseCytarenJSONArray(root);
			// Each parsed model is applied according to its type; models of any other type are
			// passed over.
			for(Object model : models) {
				if(model instanceof Highlight) {
					// Save highlight here
					Highlight h = (Highlight) model;
					Uri uri = HighlightProvider.buildHighlightsUri(h.getArticleId());
					// Deleting by api_id before inserting makes a repeated highlight replace the
					// stored row instead of adding a second one.
					mContext.getContentResolver().delete(uri, "api_id = " + h.getApiId(), null);
					mContext.getContentResolver().insert(uri, HighlightProvider.toContentValues(h));
				} else if (model instanceof Folder) {						
					Folder f = (Folder) model;
					Log.d(getTag(), f.toString());
					Uri uri = mContext.getContentResolver().insert(FolderProvider.contentUri, FolderProvider.toContentValues(f));
					Log.d(getTag(), "Inserted Folder: " + uri);
				} else if (model instanceof Meta) {
					Meta m = (Meta) model;
					String bk_ids = m.getDeleteIds();
					if (!TextUtils.isEmpty(bk_ids)) {
						// Only numeric entries become bind arguments, so " 12, x,7" gives ["12",
						// "7"] and one placeholder per id.
						List<String> bkIdArgs = parseIds(bk_ids);
						int result = 0;
						if (!bkIdArgs.isEmpty()) {
							result = mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "_id IN (" + placeholders(bkIdArgs.size()) + ")", bkIdArgs.toArray(new String[bkIdArgs.size()]));
						}
						Log.d(getTag(), "Meta Delete bookmarks: " + bk_ids + "  Result: " + result);
						/*
						 * Delete the bookmarks saved in cache dir
						 * */
						String[] bookMarkIds = bk_ids.split(",");
						for(String id : bookMarkIds) {
							try {
								Long bookmarkId = Long.parseLong(id.trim());
								// Files inside the bookmark's cache folder are deleted first
								// because File.delete does not remove a directory that still has
								// entries.
								File bookmarkDir = ArticleFiles.getChildDir(mCacheDir, bookmarkId);
								File[] filesToDelete = bookmarkDir.listFiles();
								if (filesToDelete != null) {
									for(File fileToDelete : filesToDelete) {
										fileToDelete.delete();
									}
								}
								bookmarkDir.delete();
							} catch (NumberFormatException nfe) {
								Log.e(getTag(), "Could not parse long from " + id);
							}
						}
					}
					
					String hl_ids = m.getDeleteHighlightIds();
					if(!TextUtils.isEmpty(hl_ids)) {
						List<String> hlIdArgs = parseIds(hl_ids);
						if (!hlIdArgs.isEmpty()) {
							// Highlight ids are matched against api_id, while the bookmark ids
							// above are matched against _id.
							mContext.getContentResolver().delete(HighlightProvider.highlightsUri, "api_id IN (" + placeholders(hlIdArgs.size()) + ")", hlIdArgs.toArray(new String[hlIdArgs.size()]));
						}
					}
				}
			}
			
			
		} catch (Exception e) {
			Log.e(getTag(), "Folder action failed: " + action, e);
		}
				
	}
	
	/**
	 * Keeps each comma-separated entry that parses as a long, rewritten through Long so " 007"
	 * becomes "7"; an empty or all-invalid string gives an empty list.
	 */
	private static List<String> parseIds(String ids) {
		List<String> result = new ArrayList<String>();
		for (String id : ids.split(",")) {
			try {
				result.add(String.valueOf(Long.parseLong(id.trim())));
			} catch (NumberFormatException nfe) {
				// skip entries that are not numeric ids
			}
		}
		return result;
	}
	
	/**
	 * Builds the bind placeholders for an IN clause: 3 gives "?,?,?" and 0 gives an empty string,
	 * which is why both callers skip the delete for an empty list.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

}
