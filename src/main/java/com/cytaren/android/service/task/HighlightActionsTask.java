/*
 * Keeps highlights in the local provider and on the server in step through queued create and
 * delete tasks. createHighlight and deleteHighlight act on the local row at once, keyed by a hash
 * of bookmark id, position and text. They also adjust the locally kept monthly highlight count and
 * enqueue a service intent, and run later sends the matching HTTP request. The local is_deleted
 * flag is the state shared by the two paths: a delete sets it, and a create that finds it set
 * purges the row instead of creating. Server replies that carry highlights_this_month overwrite
 * the local count.
 */
package com.cytaren.android.service.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Handles general requests related to Highlights -- creation, deletion
 * */
public class HighlightActionsTask extends BaseTask {
	
	public static final String ACTION_HIGHLIGHT_CREATE = "com.cytaren.android.action.HIGHLIGHT_CREATE";
	public static final String ACTION_HIGHLIGHT_DELETE = "com.cytaren.android.action.HIGHLIGHT_DELETE";
	
	static String[] ACTIONS = {ACTION_HIGHLIGHT_CREATE, ACTION_HIGHLIGHT_DELETE};
	
	CytarenAPI mCytarenAPI;
	
	HttpClient mHttpClient;
	
	Preferences mPreferences;
	
	File mCacheDir;
	
	Context mContext;
	
	/**
	 * Extra keys shared by the static helpers that build the intents and by run, which reads them
	 * back.
	 */
	private static final String KEY_POSITION = "index";
	private static final String KEY_TEXT 	 = "highlight_text";
	private static final String KEY_HIGHLIGHT_HASH = "highlight_hash";
	
	public HighlightActionsTask() {
		super();
	}
	
	public static HighlightActionsTask getTask(Context ctx, Preferences prefs, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
		HighlightActionsTask task = null;
		
		if(Arrays.asList(ACTIONS).contains(intent.getAction())) {
			task = new HighlightActionsTask();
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
	 * Request creation of highlight and returns request id
	 * */
	public static long createHighlight(Context ctx, long bookmark_id, String text, int position) {
		// The same hash finds the local row here, travels in the intent for run, and forms part of
		// getPersistHash.
		String hash = Highlight.buildKey(bookmark_id, position, text);
		long requestId = System.currentTimeMillis();
		// The cursor result decides the path: purge a row flagged for delete, reuse an existing
		// row, or insert a new one.
		Cursor cursor = ctx.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash), new String[] {"is_deleted"}, null, null, null);
		boolean wasDeleted = false;
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			wasDeleted = cursor.getInt(0) == 1;
			// A hash already flagged deleted means this same highlight was removed earlier;
			// recreating it only purges that row and returns without enqueueing a server request.
			if(wasDeleted) {
				Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "This highlight has been marked for delete, will not create :" + hash);
				int d = ctx.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash  = ?", new String[] {hash});
				cursor.close();
				Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "Deleted rows for highlight: " + d);
				return requestId;
			}
		} else {
			// Insert highlight here
			{
				// The count is raised locally before the server answers; run overwrites it with
				// highlights_this_month when the reply carries that field.
				Preferences prefs = new Preferences(ctx, null);
				int usedHighlights = prefs.getNumHighlights();
				prefs.setNumHighlights(usedHighlights + 1);
				prefs.commit();
			}
			Uri uri = HighlightProvider.buildHighlightsUri(bookmark_id);
			// TODO:: must expose internal db fields to outside in provider (save highlight and prepare content value)... or else must do the parsing here
			Highlight highlight = new Highlight();
			// The new row starts with id -1 and the current time in seconds; run later updates the
			// same row, found by hash, with the server's highlight_id.
			highlight.setHighlightId(-1);
			highlight.setText(text);
			highlight.setPosition(position);
			highlight.setTime(System.currentTimeMillis() / 1000);
			highlight.setArticleId(bookmark_id);
			ctx.getContentResolver().insert(uri, HighlightProvider.toContentValues(highlight));
		}
		cursor.close();
		
		
		// An existing row that is not flagged deleted gets no second insert and no count change,
		// but still reaches this enqueue.
		Intent intent = new Intent(ctx, CytarenService.class);
		intent.setAction(ACTION_HIGHLIGHT_CREATE);
		intent.putExtra("force_request_id", requestId);
		intent.putExtra("bookmark_id", bookmark_id);
		intent.putExtra(KEY_TEXT, text);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_HIGHLIGHT_HASH, hash);
		intent.putExtra("root_task_time", System.currentTimeMillis());
		TaskManager.handleTask(intent);
		return requestId;
	}
	
	/*
	 * Request deletion of a highlight and returns request id 
	 * */
	public static long deleteHighlight(Context ctx, String highlight_hash) {
		long requestId = System.currentTimeMillis();
		
		{
			// The api_id is read before the row is flagged. When several rows share the hash, only
			// the first is used, and when none is found it stays 0.
			Cursor highlightCursor = ctx.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(highlight_hash), new String[] {"api_id"}, null, null, null);
			long highlightApiId = 0;
			Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "Looking up highlight remote api id from hash " + highlight_hash + ". Total found = " + highlightCursor.getCount());
			if( highlightCursor.moveToNext()) {
				highlightApiId = highlightCursor.getLong(highlightCursor.getColumnIndex("api_id")); 
			} 
			highlightCursor.close();
			
			/*
			 * Just mark the local record as deleted. Will be deleted later when task is run successfully
			 * */
			
			ContentValues cv = new ContentValues();
			cv.put("is_deleted", 1);
			// The row is only flagged, not removed, so a create task still pending for the same
			// hash can see the flag and drop the highlight.
			ctx.getContentResolver().update(HighlightProvider.allUri, cv, "highlight_hash = ?", new String[]{ highlight_hash});
			
			// Decrement used highlights count for this user
			{
				Preferences prefs = new Preferences(ctx, null);
				int usedHighlights = prefs.getNumHighlights();
				// The count drops even when no row was found for the hash.
				prefs.setNumHighlights(usedHighlights - 1);
				prefs.commit();
			}
			
			// Both 0 and -1 mean the highlight has no server copy yet, so nothing is sent. The
			// flagged row is removed later by run's create branch or by createHighlight with the
			// same hash.
			if(highlightApiId != 0 && highlightApiId != -1) {
				Intent intent = new Intent(ctx, CytarenService.class);
				intent.setAction(ACTION_HIGHLIGHT_DELETE);
				intent.putExtra("force_request_id", requestId);
				intent.putExtra(KEY_HIGHLIGHT_HASH, highlight_hash);
				intent.putExtra("root_task_time", System.currentTimeMillis());
				TaskManager.handleTask(intent);
			} else {
				Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "This highlight has not been synced yet to remote " + highlight_hash + ".. already marked as deleted");
			}
				
		}
		
		return requestId;
	}
	
	
	@Override
	public String getPersistHash() {
		// Concatenates action and hash with no separator, so the delete action string is directly
		// followed by the hash; a missing hash extra appends the text "null".
		return mIntent.getAction() + mIntent.getStringExtra(KEY_HIGHLIGHT_HASH);
	}
	
	@Override
	public void run() {
		
		// An interrupted thread ends the task before any lookup or request, and the task is still
		// recorded as successful.
		if (Thread.currentThread().isInterrupted()) {
			Log.d(getTag(), "Task interrupted " + this);
			markSuccessful();
			return;
		}
		
		HttpUriRequest request = null;
		
		String action = mIntent.getAction();
		
		Log.d(getTag(), "Processing " + action);
		
		if(ACTION_HIGHLIGHT_CREATE.equals(action)) {
			// Missing extras default to bookmark 0 and position 0.
			long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
			String text = mIntent.getStringExtra(KEY_TEXT);
			int position = mIntent.getIntExtra(KEY_POSITION, 0);
			String highlightHash = mIntent.getStringExtra(KEY_HIGHLIGHT_HASH);
			
			Log.d(getTag(), "Looking for highlight with hash " + highlightHash);
			
			// The flag is checked again at run time because deleteHighlight may have flagged the
			// row after this task was queued.
			Cursor cursor = mContext.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(highlightHash), new String[] {"is_deleted"}, null, null, null);
			boolean wasDeleted = false;
			
			// Skip creation if the user deleted the highlight while the create request was pending
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				wasDeleted = cursor.getInt(0) == 1;
				if(wasDeleted) {
					Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "This highlight has been marked for delete, will not create :" + highlightHash);
					int d = mContext.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash  = ?", new String[] {highlightHash});
					cursor.close();
					Log.d(HighlightActionsTask.getTagFor(HighlightActionsTask.class), "Deleted rows for highlight: " + d);
					markSuccessful();
					return;
				}
			}
			cursor.close();
			
			try {
				// A failure while building the request is caught by the outer handler, which
				// leaves the task unmarked.
				request = mCytarenAPI.createHighlight(bookmarkId, text, position);
				try {
					HttpResponse res = mHttpClient.execute(request);
					Log.d(getTag(), "Status Code = " + res.getStatusLine().getStatusCode());
					String response = EntityUtils.toString(res.getEntity());
					Log.d(getTag(), response);
					JSONObject responseObject = new JSONObject(response);
					// Save updated highlight count
					if(responseObject.has("highlights_this_month")) {
						Log.d(getTag(), "Setting highlights used to " + responseObject.getInt("highlights_this_month"));
						mPreferences.setNumHighlights(responseObject.getInt("highlights_this_month"));
						mPreferences.commit();
					}
					
					// For 400, 409 and 412 the local row is removed; if the body also carries
					// highlight_id, the update below then matches no row for this hash.
					if(res.getStatusLine().getStatusCode() == 409 || res.getStatusLine().getStatusCode() == 412 || res.getStatusLine().getStatusCode() == 400) {
						// Rejected by the server, remove the local highlight
						Uri uri = HighlightProvider.buildHighlightByHashUri(highlightHash);
						int d = mContext.getContentResolver().delete(uri, null, null);
						Log.d(getTag(), "Deleted rejected highlight  " + highlightHash + ": " + d);
					}
					
					if(responseObject.has("highlight_id")) {
						Uri uri = HighlightProvider.buildHighlightByHashUri(highlightHash);
						
						// TODO:: must expose internal db fields to outside in provider (save highlight and prepare content value)... or else must do the parsing here
						Highlight highlight = new Highlight();
						// The row found by hash is rewritten with the server's id, keeping the
						// original text, position and bookmark and a fresh timestamp.
						highlight.setHighlightId(responseObject.getLong("highlight_id"));
						highlight.setText(text);
						highlight.setPosition(position);
						highlight.setTime(System.currentTimeMillis() / 1000);
						highlight.setArticleId(bookmarkId);
						int affectedRows = mContext.getContentResolver().update(uri, HighlightProvider.toContentValues(highlight), null, null);
						Log.d(getTag(), "Update highlight API id for highlight hash " + highlightHash + " to " + responseObject.getLong("highlight_id") + " [ " + affectedRows + "]");
					}
					// Reached for any status, as long as the body parsed as a JSON object. A server
					// error without a highlight id is left for retry.
					if(res.getStatusLine().getStatusCode() < 500 || responseObject.has("highlight_id")) {
						markSuccessful();
					}
					
				} catch (ClientProtocolException e) {
					// Network errors and a reply body that is not a JSON object end up here and
					// leave the task unmarked.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ACTION_HIGHLIGHT_DELETE.equals(action)) {
			String hash = mIntent.getStringExtra(KEY_HIGHLIGHT_HASH);
			Log.d(getTag(), "Deleting highlight with hash " + hash);
			// The api_id is read again here because the intent carries only the hash.
			Cursor highlightCursor = mContext.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash), new String[] {"api_id"}, null, null, null);
			long highlightApiId = 0;
			Log.d(getTag(), "Looking up highlight remote api id from hash " + hash + ". Total found = " + highlightCursor.getCount());
			if( highlightCursor.moveToNext()) {
				highlightApiId = highlightCursor.getLong(highlightCursor.getColumnIndex("api_id")); 
			} 
			highlightCursor.close();
			if (highlightApiId != 0 && highlightApiId != -1) {
				// We do have the highlight on the remote server, mark deleted here, then inform remote server, then delete locally when transaction is complete
				Log.d(getTag(), "This highlight is available in remote, mark deleted here, then inform remote server, then delete locally when transaction is complete " + hash);
				request = mCytarenAPI.removeHighlight(highlightApiId);
				Log.d(getTag(), "Making request to delete highlight with remote id " + highlightApiId);
				try {
					HttpResponse res = mHttpClient.execute(request);
					String response = EntityUtils.toString(res.getEntity());
					Log.d(getTag(), response);
					// A body that is not JSON only skips the count update; the status check below
					// still runs.
					try {
						JSONObject responseObject = new JSONObject(response);
						if(responseObject.has("highlights_this_month")) {
							Log.d(getTag(), "Setting highlights used to " + responseObject.getInt("highlights_this_month"));
							mPreferences.setNumHighlights(responseObject.getInt("highlights_this_month"));
							mPreferences.commit();
						}
					} catch (Exception e) {						
						e.printStackTrace();
					}
					
					// Only a 200 removes the flagged row and records success; any other status
					// leaves the row flagged and the task unmarked.
					if(res.getStatusLine().getStatusCode() == 200) {
						// Highlight deleted remotely, remove the local record
						mContext.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash  = ?", new String[] {hash});
						markSuccessful();
					} 
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Not exists in remote, it was marked as deleted while it was on create state.
				Log.d(getTag(), "This highlight has not been synced yet to remote " + hash + ".. already marked as deleted");
				// With no server id there is nothing to send, so the task succeeds and leaves the
				// flagged row for the create path to purge.
				markSuccessful();
			}
				
		}
		
		
		
	}

}
