/*
 * Re-queues content downloads for each bookmark whose download_status is 0, reading _id and url
 * from the bookmark provider and handing each pair to DownloadBookmarkTask.downloadBookmarkContent
 * under this task's root task time. getTask builds the task only for the retry action, and run
 * checks for thread interruption before the query and again before each row.
 */
package com.cytaren.android.service.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;

public class RetryFailedDownloadsTask extends BaseTask {
	public static final String ACTION_RETRY_DOWNLOADS = "com.cytaren.android.action.RETRY_DOWNLOADS";
	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;
	
	/**
	 * Returns null unless the intent's action equals the retry action; an intent with a null
	 * action throws here.
	 */
	public static RetryFailedDownloadsTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		RetryFailedDownloadsTask task = null;
		if(intent.getAction().equals(ACTION_RETRY_DOWNLOADS)) {
			task = new RetryFailedDownloadsTask();
			task.mContext = context;
			task.mCytarenAPI = api;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mCacheDir = cacheDir;
			task.mIntent = intent;
		}
		return task;
	}
	
	@Override
	public void run() {
		if(Thread.currentThread().isInterrupted()) {
			Log.d(getTag(), "Task interrupted " + this);
			return;
		}
		String[] projection ={"_id", "title", "folder_id", "url"};
		Cursor cursor = mContext.getContentResolver().query(BookmarkProvider.CONTENT_URI, projection, "download_status = 0", null, null);
		if(cursor != null) {
			int idIndex = cursor.getColumnIndex("_id");
			int urlIndex = cursor.getColumnIndex("url");
			// An interrupt mid-loop closes the cursor and still marks the task successful, so the
			// rows not yet reached keep status 0 and are selected again by the next retry.
			while(cursor.moveToNext()) {
				if(Thread.currentThread().isInterrupted()) {
					Log.d(getTag(), "Task interrupted " + this);
					cursor.close();
					markSuccessful();
					return;
				}
				long id = cursor.getLong(idIndex);
				String url = cursor.getString(urlIndex);
				DownloadBookmarkTask.downloadBookmarkContent(mContext, getRootTaskTime(), id, url);
			}
			cursor.close();
		}
		markSuccessful();
	}
}
