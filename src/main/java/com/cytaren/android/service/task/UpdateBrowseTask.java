/*
 * Fetches the browse feed as JSON and replaces the contents of local folder -6 with one bookmark
 * row per entry in its articles array. getTask builds the task only for the browse action, and
 * updateBrowseFeed creates that intent and passes it to TaskManager. run assembles all rows in
 * memory first, and only when at least one exists does it clear the folder, bulk-insert the rows
 * and save the feature-update timestamp. Any exception is printed and leaves the task without
 * markSuccessful.
 */
package com.cytaren.android.service.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBrowseTask extends BaseTask {
	public static final String ACTION_BROWSE_UPDATE = "com.cytaren.android.action.BROWSE_UPDATE";
	public static final String ACTION_DAILY_UPDATE = "com.cytaren.android.action.DAILY_UPDATE";
	public static final String ACTION_FEATURE_UPDATE = "com.cytaren.android.action.FEATURE_UPDATE";
	public static final String ACTION_FRIENDS_UPDATE = "com.cytaren.android.action.FRIENDS_UPDATE";
	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;
	
	/**
	 * Returns null unless the intent's action equals the browse action; a null action throws.
	 */
	public static UpdateBrowseTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		UpdateBrowseTask task = null;
		if(intent.getAction().equals(ACTION_BROWSE_UPDATE)) {
			task = new UpdateBrowseTask();
			task.mContext = context;
			task.mCytarenAPI = api;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mIntent = intent;
			task.mCacheDir = cacheDir;
		}
		return task;
	}
	
	
	/**
	 * The returned value is the same number stored as force_request_id, while root_task_time comes
	 * from a second clock read, so the two can differ.
	 */
	public static long updateBrowseFeed(Context context) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
    	intent.setAction(ACTION_BROWSE_UPDATE);
    	intent.putExtra("force_request_id", requestId);
    	intent.putExtra("root_task_time", System.currentTimeMillis());
    	TaskManager.handleTask(intent);
    	return requestId;
	}

	@Override
	public void run() {
		HttpUriRequest request = mCytarenAPI.getBrowse();
		// bookmarkId is incremented before each use, so three articles get _id -499, -498 and
		// -497, all in folder -6.
		long lFolderId = -6;
		int bookmarkId = -500;
		try {
			// The status code is logged but not tested: parsing goes ahead on any body, and a body
			// without an articles array throws into the catch below.
			HttpResponse response = mHttpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			Log.d(getTag(), "Status Code: " + status);
			
			String zResults = EntityUtils.toString(response.getEntity());
			JSONObject response_obj = new JSONObject(zResults);
			JSONArray articles = response_obj.getJSONArray("articles");
			
			ArrayList<ContentValues> bookmarks = new ArrayList<ContentValues>(articles.length());
			for(int i=0; i< articles.length(); i++) {
				bookmarkId++;
				JSONObject article = articles.getJSONObject(i);
				String type = article.getString("type");
				String typeParams = type;
				ContentValues values = new ContentValues();
				// For friends entries the user's id and display name are appended to the type, so
				// type friends with user id 42 gives source_title friends:42:<displayname>, and
				// the display name also fills author.
				if(type.equals("friends")) {
					Log.d(getTag(), article.toString());
					int userId = article.getJSONObject("user").getInt("id");
					String userName = article.getJSONObject("user").getString("displayname");
					typeParams = type + ":" + userId + ":" + userName;
					values.put("author", article.getJSONObject("user").getString("displayname"));
				}
				
				values.put("_id", bookmarkId);
				values.put("folder_id", lFolderId);
				values.put("hash", "hash");
				
				values.put("progress", 0);
				values.put("progress_time", 0);
				values.put("starred", 0);
				// Rows are stored with download_status 2, so the retry task, which selects status
				// 0, does not pick them up.
				values.put("download_status", 2);
				
				values.put("title", article.getString("title"));
				values.put("url", article.getString("url"));
				values.put("time", article.getLong("timestamp"));
				values.put("source_title", typeParams);
				values.put("description", article.getString("summary"));
				bookmarks.add(values);
			}
			if(bookmarks.size() > 0) {
				ContentValues[] bookmark_values = new ContentValues[bookmarks.size()];
				bookmark_values = bookmarks.toArray(bookmark_values);
				// An interrupt here comes before the delete, so the folder keeps its rows.
				if(Thread.currentThread().isInterrupted()) {
					Log.d(getTag(), "Task interrupted " + this);
					markSuccessful();
					return;
				}
				String[] args= {Long.toString(lFolderId)};
				// The old rows are deleted only after a complete new set has been built, so a
				// fetch that yields no articles leaves the folder as it was.
				mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "folder_id=?", args);
				mContext.getContentResolver().bulkInsert(BookmarkProvider.CONTENT_URI, bookmark_values);
				
				mPreferences.setFeatureUpdate(); //Update timestamp of feature update. Right now, this will be shared by daily,feature,and friend feeds for sake of simplicity
				mPreferences.commit();
			}

			markSuccessful();
		
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
