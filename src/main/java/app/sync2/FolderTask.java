/*
 * Sends folder add, edit, delete and reorder requests to the API and mirrors the result into the
 * local folder provider. Enqueue helpers put the action and its extras into a CytarenService
 * intent, and fromIntent accepts only the four folder actions. The run method picks one API call
 * by action, executes it and marks the task done on a 200 response. It then applies the matching
 * local change: an update for edit, a pending flag for delete, and an insert for add.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.service.CytarenService;

import api.ApiFactory;
import api.ApiComponent;
import app.model.Folder;
import app.task.TaskManager;
import app.support.ErrorReporter;

import java.io.File;
import java.util.Arrays;

import app.logging.ExceptionLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FolderTask extends BaseTask {

    /**
     * fromIntent accepts only these four actions.
     */
    private static final String[] folderActions = {
            "com.cytaren.android.action.FOLDERS_ADD",
            "com.cytaren.android.action.FOLDERS_EDIT",
            "com.cytaren.android.action.FOLDERS_DELETE",
            "com.cytaren.android.action.FOLDERS_ORDER"
    };
    private final ApiComponent api = ApiFactory.create();
    private Context context;
    private File cacheDir;

    /**
     * Add carries no folder id, so getKey returns null for it.
     */
    public static long enqueueAdd(Context context, String title) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_ADD");
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("title", title);
        TaskManager.enqueue(intent);
        return requestId;
    }

    public static long enqueueDelete(Context context, long folderId) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_DELETE");
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("folder_id", folderId);
        TaskManager.enqueue(intent);
        return requestId;
    }

    /**
     * The public flag is sent to the API as 1 or 0.
     */
    public static long enqueueEdit(Context context, long folderId, String title, boolean isPublic) {
        long requestId = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_EDIT");
        intent.putExtra("force_request_id", requestId);
        intent.putExtra("folder_id", folderId);
        intent.putExtra("title", title);
        intent.putExtra("public", isPublic);
        TaskManager.enqueue(intent);
        return requestId;
    }

    public static FolderTask fromIntent(Context context, Intent intent, File cacheDir) {
        if (Arrays.asList(folderActions).contains(intent.getAction())) {
            FolderTask task = new FolderTask();
            task.context = context;
            task.intent = intent;
            task.cacheDir = cacheDir;
            return task;
        }
        return null;
    }

    @Override
    public String getKey() {
        // Add requests return no key. Other actions key on folder id and action, for example
        // "42:com.cytaren.android.action.FOLDERS_DELETE".
        if ("com.cytaren.android.action.FOLDERS_ADD".equals(intent.getAction())) {
            return null;
        }
        return intent.getLongExtra("folder_id", 0L) + ":" + intent.getAction();
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            describe();
            toString();
            markDone();
            return;
        }

        // Defaults to 0 when absent. Edit and delete accept only positive ids.
        long folderId = intent.getLongExtra("folder_id", 0L);
        Call<String> call = null;
        if ("com.cytaren.android.action.FOLDERS_ADD".equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            call = api.createFolder(title);
        } else if ("com.cytaren.android.action.FOLDERS_EDIT".equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            int isPublic = intent.getBooleanExtra("public", false) ? 1 : 0;
            if (folderId > 0) {
                call = api.editFolder(folderId, title, isPublic);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error editing folder.");
            }
        } else if ("com.cytaren.android.action.FOLDERS_DELETE".equals(intent.getAction())) {
            if (folderId > 0) {
                call = api.deleteFolder(folderId);
            } else {
                ExceptionLogger.logUnreachable(describe(), "Error deleting folder.");
            }
        } else if ("com.cytaren.android.action.FOLDERS_ORDER".equals(intent.getAction())) {
            // Order is passed to the API as the single string stored in the intent.
            String order = intent.getStringExtra("order");
            call = api.reorderFolders(order);
        } else {
            describe();
            intent.getAction();
        }

        try {
            Response<String> response = call.execute();
            int statusCode = response.code();
            String body = response.body();
            describe();
            // markDone runs only on 200, but the local updates below run for any status code.
            if (statusCode == 200) {
                markDone();
            } else {
                ErrorReporter.logResponseCode(describe(), statusCode);
            }

            if (intent.getAction().equals("com.cytaren.android.action.FOLDERS_EDIT")) {
                // The edit response body is parsed as one JSON object and written over the
                // folder's row.
                JSONObject json = new JSONObject(body);
                Uri folderUri = Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(folderId));
                ContentValues values = FolderProvider.fromJsonValues(folderId, json);
                context.getContentResolver().update(folderUri, values, null, null);
            } else {
                if (intent.getAction().equals("com.cytaren.android.action.FOLDERS_DELETE")) {
                    ContentValues values = new ContentValues();
                    // A delete is recorded by setting pending_status to -1 on the row rather than
                    // removing it.
                    values.put("pending_status", Integer.valueOf(-1));
                    Uri folderUri = Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(folderId));
                    context.getContentResolver().update(folderUri, values, null, null);
                } else if (intent.getAction().equals("com.cytaren.android.action.FOLDERS_ADD")) {
                    // The add response is read as a JSON array, and only its first element is
                    // inserted as the new folder.
                    JSONArray array = new JSONArray(body);
                    JSONObject json = array.optJSONObject(0);
                    Folder folder = Folder.fromJson(json);
                    context.getContentResolver().insert(FolderProvider.contentUri, FolderProvider.toContentValues(folder));
                }
            }
        } catch (Exception ex) {
            // JSON, network and provider errors are logged and not rethrown.
            ExceptionLogger.logSwallowed(ex, describe(), "Error downloading folders.");
        }
    }

}
