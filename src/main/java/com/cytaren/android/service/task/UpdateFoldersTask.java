/*
 * Syncs the local folder table with the server's folder list and drops any positive-id local
 * folder the server no longer returns, along with its bookmarks. run first snapshots the ids of
 * local folders above 0. It then inserts each Folder parsed from a 200 response, removes it from
 * that snapshot and, when the intent asks for it, queues UpdateListTask for its content. Whatever
 * remains in the snapshot afterwards is deleted. The hasFolders preference is rewritten only when
 * the presence of a sync-to-mobile folder differs from the stored value.
 */
package com.cytaren.android.service.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Folder;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class UpdateFoldersTask extends BaseTask {
	public static final String ACTION_FOLDERS_UPDATE = "com.cytaren.android.action.FOLDERS_UPDATE";
	public static final String KEY_DOWNLOAD_FOLDERS_CONTENT = "download_folders_content";
	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	
	/**
	 * Returns null unless the intent's action equals the folders action; cacheDir is accepted but
	 * not stored.
	 */
	public static UpdateFoldersTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		UpdateFoldersTask task = null;
		if(intent.getAction().equals(ACTION_FOLDERS_UPDATE)) {
			task = new UpdateFoldersTask();
			task.mContext = context;
			task.mCytarenAPI = api;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mIntent = intent;
		}
		return task;
	}
	
	/**
	 * This overload uses the current time as the root task time, while the other takes an existing
	 * one and stores it as the root_task_time extra next to the download flag.
	 */
	public static long updateFolderList(Context context, boolean download_content) {
		return updateFolderList(context, System.currentTimeMillis(), download_content);
	}
	
	public static long updateFolderList(Context context, long rootTaskTime, boolean download_content) {
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
    	intent.setAction(ACTION_FOLDERS_UPDATE);
    	intent.putExtra("root_task_time", rootTaskTime);
    	intent.putExtra(KEY_DOWNLOAD_FOLDERS_CONTENT, download_content);
    	intent.putExtra("force_request_id", requestId);
    	TaskManager.handleTask(intent);
    	return requestId;
	}
	
	
	@Override
	public void run() {
		HttpUriRequest request = mCytarenAPI.getFolders();
		// Only ids above 0 are snapshotted, so the negative folder ids used by the feed tasks in
		// this package are never deleted here.
		Cursor cursor = mContext.getContentResolver().query(FolderProvider.contentUri, new String[]{"_id"}, "_id > ?", new String[]{"0"}, null);
		List<Folder> delete_folders = null;
		boolean download_folders_content = mIntent.getBooleanExtra(KEY_DOWNLOAD_FOLDERS_CONTENT, false);
		if(cursor != null) {
			int idIndex = cursor.getColumnIndex("_id");
			int count = cursor.getCount();
			delete_folders = new ArrayList<Folder>(count);
			
			while(cursor.moveToNext()) {
				long folderId = cursor.getLong(idIndex);
				delete_folders.add(new Folder(folderId));
				
			}
			cursor.close();
		}
		try {
			HttpResponse response = mHttpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			Log.d(getTag(), "Status Code: " + status);
			
			// The body is read before the status check, and a non-200 response skips every change
			// and markSuccessful.
			String zResults = EntityUtils.toString(response.getEntity());
			if(status == 200) {
				JSONArray folderArray = new JSONArray(zResults);
				ArrayList<Object> models = CytarenAPI.parseCytarenJSONArray(folderArray);
				boolean hasFolders = false;
				for(Object model : models) {
					// An interrupt during the loop returns before the delete step, so no local
					// folder is removed on that run.
					if(Thread.currentThread().isInterrupted()) {
						Log.d(getTag(), "Task interrupted " + this);
						markSuccessful();
						return;
					}
					if(model instanceof Folder) {
						Folder folder = (Folder)model;
						if(folder.isSyncToMobile())
							hasFolders = true;
						Log.d(getTag(), folder.toString());
						if(Thread.currentThread().isInterrupted()) {
							Log.d(getTag(), "Task interrupted " + this);
							markSuccessful();
							return;
						}
						Uri result = mContext.getContentResolver().insert(FolderProvider.contentUri, FolderProvider.toContentValues(folder));
						Log.d(getTag(), "Inserted Folder: " + result);
						if(download_folders_content)
							UpdateListTask.updateFolderContent(mContext, getRootTaskTime(), folder.getFolderId());
						if(delete_folders != null) {
							// remove succeeds only if Folder equality matches the server folder
							// against the id-only Folder built from the cursor; unmatched entries
							// stay in the list and are deleted below.
							boolean removed = delete_folders.remove(folder);
							Log.d(getTag(), "Folder removed from delete folders list: " + removed);
						}
					}
				}
				if(hasFolders != mPreferences.hasFolders()) {
					mPreferences.setFolders(hasFolders);
					mPreferences.commit();
				}
				if(delete_folders != null) {
					for(Folder folder : delete_folders) {
						Log.d(getTag(), "Folder was not updated so removing it locally from device: " + folder.getFolderId());
						// Each stale folder loses its bookmark rows first and then its own row
						// through the id-appended uri, so folder 12 deletes bookmarks with
						// folder_id 12 and then FolderProvider.contentUri/12.
						int count = mContext.getContentResolver().delete(BookmarkProvider.CONTENT_URI, "folder_id=?", new String[]{Long.toString(folder.getFolderId())});
						Log.d(getTag(), "removed " + count + " bookmarks associated with the folder");
						Uri uri = Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(folder.getFolderId()));
						mContext.getContentResolver().delete(uri, null, null);
					}
				}
				markSuccessful();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
