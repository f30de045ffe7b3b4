/*
 * Fetches one user's profile feed. updateProfileFeed queues an intent with USER_ID, a request id
 * and a root time; getTask turns a matching intent into a task; and run sends the profile request
 * and logs the status and body. The response is only logged, and the task is marked successful
 * once the body has been read, whatever the status code.
 */
package com.cytaren.android.service.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class UpdateProfileTask extends BaseTask {

	Context mContext;
	CytarenAPI mCytarenAPI;
	HttpClient mHttpClient;
	Preferences mPreferences;
	File mCacheDir;
	
	public static final String ACTION_PROFILE_UPDATE = "com.cytaren.android.action.PROFILE_UPDATE";

	/**
	 * Returns a configured task for ACTION_PROFILE_UPDATE and null for any other action; the
	 * intent's action must not be null.
	 */
	public static UpdateProfileTask getTask(Context context,
			Preferences preferences, Intent intent,
			CytarenAPI cytarenAPI, HttpClient httpClient, File cacheDir) {
		if (intent.getAction().equals(ACTION_PROFILE_UPDATE)) {
			UpdateProfileTask task = new UpdateProfileTask();
			task.mContext = context;
			task.mCytarenAPI = cytarenAPI;
			task.mHttpClient = httpClient;
			task.mPreferences = preferences;
			task.mIntent = intent;
			task.mCacheDir = cacheDir;
			return task;
		}
		return null;
	}

	public static long updateProfileFeed(Context context, String userId) {
		// The request id and the root task time come from two separate clock reads, so they can
		// differ by a few milliseconds.
		long requestId = System.currentTimeMillis();
		Intent intent = new Intent(context, CytarenService.class);
		intent.setAction(ACTION_PROFILE_UPDATE);
		intent.putExtra("force_request_id", requestId);
		intent.putExtra("root_task_time", System.currentTimeMillis());
		intent.putExtra("USER_ID", userId);
		TaskManager.handleTask(intent);
		return requestId;
	}

	@Override
	public void run() {
		String userId = getIntent().getStringExtra("USER_ID");
		Log.d(getTag(), "Updating Profile Feed " + userId);
		try {
			HttpUriRequest request = mCytarenAPI.getProfile(userId);
			HttpResponse response = mHttpClient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			Log.d(getTag(), "Status Code: " + code);
			String result = EntityUtils.toString(response.getEntity());
			Log.d(getTag(), result);
			Log.d(getTag(), result);
			Log.d(getTag(), result);
			Log.d(getTag(), result);
			markSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
