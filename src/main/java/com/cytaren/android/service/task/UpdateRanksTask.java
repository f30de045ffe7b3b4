/*
 * Refreshes the rank column of given bookmarks. updateArticlesRanks joins their ids into one
 * intent extra and queues it through TaskManager. run then sends that string to getBookmarkRanks,
 * reads a JSON array of objects carrying id and rank, and writes each rank into the bookmark row
 * addressed by that id.
 */
package com.cytaren.android.service.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateRanksTask extends BaseTask {

	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;

	public static final String ACTION_BOOKMARKS_UPDATE_RANKS = "com.cytaren.android.action.BOOKMARKS_UPDATE_RANKS";
	public static final String KEY_ARTICLE_LIST = "ARTICLES_LIST";

	public static UpdateRanksTask getTask(Context context,
			Preferences preferences, Intent intent, CytarenAPI cytarenAPI,
			HttpClient httpClient, File cacheDir) {
		if (intent.getAction().equals(ACTION_BOOKMARKS_UPDATE_RANKS)) {
			UpdateRanksTask task = new UpdateRanksTask();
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
	 * The ids are joined with "-", so [3, 7, 9] is sent as "3-7-9". The returned request id is the
	 * current time at queueing and is not put into the intent.
	 */
	public static long updateArticlesRanks(Context context, long rootTaskTime,
			List<Long> articleList) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
		intent.setAction(ACTION_BOOKMARKS_UPDATE_RANKS);
        intent.putExtra("root_task_time", rootTaskTime);
		intent.putExtra(KEY_ARTICLE_LIST,
				TextUtils.join("-", articleList));
		TaskManager.handleTask(intent);
		return requestId;
	}

	/**
	 * The array overload wraps the array with Arrays.asList and delegates to the list version.
	 */
	public static long updateArticlesRanks(Context context, long rootTaskTime,
			Long[] articleList) {
		return updateArticlesRanks(context, rootTaskTime,
				Arrays.asList(articleList));
	}

	@Override
	public void run() {
		try {
			// A task interrupted before it starts sends no request and still counts as successful.
			if (Thread.currentThread().isInterrupted()) {
				Log.d(getTag(), "Task interrupted " + this);
				markSuccessful();
				return;
			}

			String articleList = mIntent.getStringExtra(KEY_ARTICLE_LIST);
			Log.d(getTag(), articleList);
			HttpUriRequest request = mCytarenAPI.getBookmarkRanks(articleList);
			HttpResponse response = mHttpClient.execute(request);
			String result = EntityUtils.toString(response.getEntity());
			Log.d(getTag(), result);
			int code = response.getStatusLine().getStatusCode();
			Log.d(getTag(), "Status Code: " + code);

			JSONArray list = new JSONArray(result);
			JSONObject object = null;

			for (int i = 0; i < list.length(); i++) {
				object = list.getJSONObject(i);

				String id = object.getString("id");
				double rank = 0;
				// A missing or non-numeric rank makes getDouble throw, and the rank falls back to
				// 0, so {"id":"5"} sets row 5 to rank 0.
				try {
					rank = object.getDouble("rank");
				} catch (Exception e) { }

				ContentValues contentValues = new ContentValues();
				contentValues.put("rank", rank);
				// The id is appended to the URI as given. The updated row count is ignored, so an
				// id with no local row changes nothing.
				Uri update = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI,
						id);
				mContext.getContentResolver().update(update, contentValues,
						null, null);
			}
			markSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			e.printStackTrace();
			e.printStackTrace();
			e.printStackTrace();
			Log.d(getTag(), "Task failed " + this);
		}
	}
}
