/*
 * Downloads the daily, feature or friends feed as newline-separated text and replaces one local
 * folder with a bookmark row per parsed line. getTask accepts any of the three actions, and run
 * picks the API request, starting id and folder from that same action: daily uses folder -7,
 * feature -3 and friends -9. Lines are parsed into rows in memory, with repeated urls dropped.
 * Only a 200 response that yields at least one row clears the folder, bulk-inserts the rows and
 * stores the feature-update timestamp. markSuccessful is reached only on a 200 response with no
 * exception.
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
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

public class UpdateFeedTask extends BaseTask {
	public static final String ACTION_FEATURE_UPDATE = "com.cytaren.android.action.FEATURE_UPDATE";
	public static final String ACTION_DAILY_UPDATE = "com.cytaren.android.action.DAILY_UPDATE";
	public static final String ACTION_FRIENDS_UPDATE = "com.cytaren.android.action.FRIENDS_UPDATE";
	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;
	
	/**
	 * Returns null unless the intent's action is one of the three feed actions; a null action
	 * throws.
	 */
	public static UpdateFeedTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		UpdateFeedTask task = null;
		if(intent.getAction().equals(ACTION_DAILY_UPDATE) || intent.getAction().equals(ACTION_FEATURE_UPDATE) || intent.getAction().equals(ACTION_FRIENDS_UPDATE)) {
			task = new UpdateFeedTask();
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
	 * updateFeatureFeed and updateDailyFeed differ only in the action they set, and each returns
	 * the same number it stores as force_request_id.
	 */
	public static long updateFeatureFeed(Context context) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
    	intent.setAction(ACTION_FEATURE_UPDATE);
    	intent.putExtra("force_request_id", requestId);
    	intent.putExtra("root_task_time", System.currentTimeMillis());
    	TaskManager.handleTask(intent);
    	return requestId;
	}
	
	public static long updateDailyFeed(Context context) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
    	intent.setAction(ACTION_DAILY_UPDATE);
    	intent.putExtra("force_request_id", requestId);
    	intent.putExtra("root_task_time", System.currentTimeMillis());
    	TaskManager.handleTask(intent);
    	return requestId;
	}
	
	/**
	 * Friends updates go through the browse action and so are handled by UpdateBrowseTask, not by
	 * this class's friends branch.
	 */
	public static long updateFriendsFeed(Context context) {
		return UpdateBrowseTask.updateBrowseFeed(context);
	}
	
	@Override
	public void run() {
		HttpUriRequest request = null;
    	if(ACTION_DAILY_UPDATE.equals(mIntent.getAction())) {
    		request = mCytarenAPI.getDaily();
    	}
    	else if(ACTION_FEATURE_UPDATE.equals(mIntent.getAction())) {
    		request = mCytarenAPI.getFeatures();
    	}
    	else if(ACTION_FRIENDS_UPDATE.equals(mIntent.getAction())) {
    		request = mCytarenAPI.getFriendsFeed();
    	}
		// When none of the three actions matches, request stays null and run returns without
		// marking success.
		if(request != null) {
			try {
				HttpResponse response = mHttpClient.execute(request);
				int status = response.getStatusLine().getStatusCode();
				Log.d(getTag(), "Status Code: " + status);
				if(ACTION_FRIENDS_UPDATE.equals(mIntent.getAction()))
					Log.d(getTag(), "Update friends feed begin");
				// Any non-200 status skips parsing and leaves the folder untouched.
				if(status == 200) {
					String zResults = EntityUtils.toString(response.getEntity());
					if(ACTION_FRIENDS_UPDATE.equals(mIntent.getAction()))
						Log.d(getTag(), "Update friends Results " + zResults);
					String[] urls = zResults.split("\n");
					
					// Ids count down from a per-feed start (daily -100, feature -10, friends
					// -1000), so three daily lines get -100, -101 and -102.
					long  bookmarkId =  -100;
					if(ACTION_FEATURE_UPDATE.equals(mIntent.getAction())) {
						bookmarkId = -10;
					}
					else if(ACTION_FRIENDS_UPDATE.equals(mIntent.getAction())) {
						bookmarkId = -1000;
					}
					Set<String> bookmarkUrlSet = new HashSet<String>();
					long lFolderId = -7;
					if(ACTION_FEATURE_UPDATE.equals(mIntent.getAction())) {
						lFolderId = -3;
					}
					else if(ACTION_FRIENDS_UPDATE.equals(mIntent.getAction())) {
						lFolderId = -9;
					}
					ArrayList<ContentValues> bookmarks = new ArrayList<ContentValues>(urls.length);
					lines: for(String url : urls) {
						try {
							// The line is passed as the query component, so URI quotes illegal
							// characters and URLEncodedUtils can split it into name=value pairs;
							// each value is then run through URLDecoder once more.
							URI uri = new URI(null, null, null, url,null);
							List<NameValuePair> values = URLEncodedUtils.parse(uri, "UTF-8");
							ContentValues bookmark = new ContentValues();
							bookmark.put("_id", bookmarkId);
							bookmark.put("folder_id", lFolderId);
							bookmark.put("hash", "hash");
							
							bookmark.put("progress", 0);
							bookmark.put("progress_time", 0);
							bookmark.put("starred", 0);
							bookmark.put("download_status", 2);
							
							// Pairs whose value is null are skipped, as are names not listed
							// below.
							for( NameValuePair pair : values) {
								String value_name = pair.getName();
								if(pair.getValue() != null) {
									String value_content = URLDecoder.decode(pair.getValue(), "utf-8");
									Log.d(getTag(), pair.getName() + ":  " + value_content);
									
									// url is written before the duplicate check; on a repeat, the
									// continue skips both bookmarks.add and the decrement below,
									// so the next line reuses the same _id.
									if(value_name.equals("url")) {
										bookmark.put("url", value_content);
										//Don't add duplicates.
										if(bookmarkUrlSet.contains(value_content))
					                		continue lines;
										bookmarkUrlSet.add(value_content);
									}
									else if(value_name.equals("title")) {
										bookmark.put("title", value_content);
									}
									else if(value_name.equals("site_label")) {
										bookmark.put("source_title", value_content);
									}
									else if(value_name.equals("friend_label")) {
										bookmark.put("author", value_content);
									}
									else if(value_name.equals("time")) {
										// time is parsed as a double and then truncated, so 12.9
										// is stored as 12.
										bookmark.put("time", (long)Double.parseDouble(value_content));
									}
									else if(value_name.equals("first_text")) {
										bookmark.put("description", value_content);
									}
									else if(value_name.equals("friend-label")) {
										bookmark.put("author", value_content);
									}
									else if(value_name.equals("site-name")) {
										bookmark.put("author_url", value_content);	
									}
								}
							}
							bookmarks.add(bookmark);
						}
						catch(URISyntaxException e) {
							// A line that fails to parse is logged and dropped, but bookmarkId is
							// still decremented, which leaves a gap in the ids.
							Log.e(getTag(), e.getMessage(), e);
						}
						catch(UnsupportedEncodingException e) {
							Log.e(getTag(), e.getMessage(), e);
						}
						catch(NumberFormatException e) {
							Log.e(getTag(), e.getMessage(), e);
						}
						catch(IllegalArgumentException e) {
							Log.e(getTag(), e.getMessage(), e);
						}
						catch(NullPointerException e) {
							Log.e(getTag(), "NPE");
							e.printStackTrace();
						}
						bookmarkId--;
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
						// The old folder rows are deleted only after the new set is built, so a
						// failed or empty fetch leaves them in place.
						mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "folder_id=?", args);
						mContext.getContentResolver().bulkInsert(BookmarkProvider.CONTENT_URI, bookmark_values);
						mPreferences.setFeatureUpdate(); //Update timestamp of feature update. Right now, this will be shared by daily,feature,and friend feeds for sake of simplicity
						mPreferences.commit();
					}
					markSuccessful();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
