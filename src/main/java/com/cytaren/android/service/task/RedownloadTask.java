/*
 * Wipes all locally stored content and then queues fresh downloads. run empties the bookmark and
 * highlight tables, along with the folder rows whose _id is above 0, and resets the ETag and
 * update markers in preferences. It then deletes the contents of the external and internal files
 * directories. Last, it enqueues a content update for folder 0 and a forced folder list update,
 * both under this task's root task time.
 */
package com.cytaren.android.service.task;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;

public class RedownloadTask extends BaseTask {
	
	public static final String ACTION_REDOWNLOAD_ALL = "com.cytaren.android.action.REDOWNLOAD_ALL";
	
	CytarenAPI mCytarenAPI;
	
	HttpClient mHttpClient;
	
	Preferences mPreferences;
	
	File mCacheDir;
	
	Context mContext;

	public RedownloadTask() {
		super();
	}
	
	public static RedownloadTask getTask(Context ctx, Preferences prefs, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		RedownloadTask task = null;
		
		if(ACTION_REDOWNLOAD_ALL.equals(intent.getAction())) {
			task = new RedownloadTask();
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
	 * Redownload bookmarks and returns request id
	 * */
	public static long redownloadAll(Context ctx) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(ctx, CytarenService.class);
		intent.setAction(ACTION_REDOWNLOAD_ALL);
		intent.putExtra("force_request_id", requestId);
		TaskManager.handleTask(intent);
		return requestId;
	}
	
	@Override
	public void run() {
		// Clear everything here
		
		// Clear bookmark table
		mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, null, null);
		// Clear folder table
		mContext.getContentResolver().delete(FolderProvider.contentUri, "_id > 0", null);
		mContext.getContentResolver().delete(HighlightProvider.allUri, null, null);
		mPreferences.setETag(null);
		mPreferences.resetFeatureUpdate();
		mPreferences.resetDailyUpdate();
		mPreferences.commit();
		
		// getExternalFilesDir can return null when external storage is not available;
		// deleteDirectory skips a null directory.
		File cacheDir = mContext.getExternalFilesDir(null);
		// Delete offline html and images
		{
			deleteDirectory(cacheDir);
		}
				
		// Delete internal files
		File filesDir = mContext.getFilesDir();
		deleteDirectory(filesDir);
		
		{
			// The downloads are queued only after the local wipe, so they refill tables and
			// folders that are already empty.
			UpdateList2Task.updateFolderContent(mContext, getRootTaskTime(), 0);
		}
				
		{
			UpdateFoldersTask.updateFolderList(mContext, getRootTaskTime(), true);
		}
		
		markSuccessful();	
	}
	
	@Override
	public boolean clearTop() {
		return true;
	}
	
	/**
	 * Removes everything under dir but not dir itself. Subfolders are emptied first because
	 * File.delete fails on a directory that still has entries, and delete results are not checked.
	 */
	private void deleteDirectory(File dir) {
		if (dir != null) {
			for (File f : dir.listFiles()) {
				if(f.isDirectory()) {
					deleteDirectory(f);
					f.delete();
				} else {
					f.delete();
				}
			}
		}
	}

}
