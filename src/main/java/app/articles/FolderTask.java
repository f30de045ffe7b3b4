package app.articles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytaren.android.network.v2.SortRemoteSource;
import com.cytaren.android.network.v2.model.ApiV2Exception;
import com.cytaren.android.network.v2.model.ApiV2RejectedException;
import com.cytaren.android.provider.FolderProvider;
import com.cytaren.android.service.CytarenService;

import api.ApiComponent;
import api.ApiFactory;
import api.bookmark.OrderSubmitter;
import app.logging.ExceptionLogger;
import app.model.Folder;
import app.support.ErrorReporter;
import dagger.hilt.EntryPoints;
import task.TaskManager;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Carries out one queued folder change (add, edit, delete, order, sort) against the server and
 * mirrors the result into the local folder table. The static helpers build and enqueue the
 * intents.
 */
public class FolderTask extends Task {

    /**
     * fromIntent accepts only these actions. run() has a branch for each of them.
     */
    private static final String[] actions = { "com.cytaren.android.action.FOLDERS_ADD",
                                              "com.cytaren.android.action.FOLDERS_EDIT",
                                              "com.cytaren.android.action.FOLDERS_DELETE",
                                              "com.cytaren.android.action.FOLDERS_ORDER",
                                              "com.cytaren.android.action.SET_FOLDER_SORT" };

    private final ApiComponent api = ApiFactory.create();
    private Context context;

    /**
     * Returns true once the request is queued.
     */
    public static boolean enqueueAddFolder(Context context, String title) {
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_ADD");
        intent.putExtra("force_request_id", System.currentTimeMillis());
        intent.putExtra("title", title);
        TaskManager.enqueue(intent);
        return true;
    }

    public static long enqueueDeleteFolder(Context context, long folderId) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_DELETE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("folder_id", folderId);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * The flag goes to the server as the folder's "public" field. Returns true once the request is
     * queued.
     */
    public static boolean enqueueEditFolder(Context context, long folderId, String title, boolean isPublic) {
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_EDIT");
        intent.putExtra("force_request_id", System.currentTimeMillis());
        intent.putExtra("folder_id", folderId);
        intent.putExtra("title", title);
        intent.putExtra("public", isPublic);
        TaskManager.enqueue(intent);
        return true;
    }

    /**
     * orderJson is {"order":[{"folder_id":..,"position":..}, ...]}, sent as it is to the v2 order
     * endpoint.
     */
    public static long enqueueReorderFolders(Context context, String orderJson) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.FOLDERS_ORDER");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("order", orderJson);
        TaskManager.enqueue(intent);
        return rid;
    }

    public static long enqueueSortFolders(Context context, int sort) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.SET_FOLDER_SORT");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("sort", sort);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * @return a task that handles the given intent, or null if its action is not a folder action.
     */
    public static FolderTask fromIntent(Context context, Intent intent, File storageDir) {
        if (Arrays.asList(actions).contains(intent.getAction())) {
            FolderTask task = new FolderTask();
            task.context = context;
            task.intent = intent;
            return task;
        }
        return null;
    }

    @Override
    public String getGroupKey() {
        // Add requests are not persisted. Other actions key on folder id and action, for example
        // "42:com.cytaren.android.action.FOLDERS_DELETE".
        if ("com.cytaren.android.action.FOLDERS_ADD".equals(intent.getAction())) {
            return null;
        }
        return intent.getLongExtra("folder_id", 0L) + ":" + intent.getAction();
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            finish();
            return;
        }
        String action = intent.getAction();
        if ("com.cytaren.android.action.FOLDERS_ORDER".equals(action)) {
            submitOrder();
            return;
        }
        if ("com.cytaren.android.action.SET_FOLDER_SORT".equals(action)) {
            setFolderSort();
            return;
        }

        // A missing id reads as 0. Edit and delete only build a call when the id is positive.
        long folderId = intent.getLongExtra("folder_id", 0L);
        Call<String> call = null;
        if ("com.cytaren.android.action.FOLDERS_ADD".equals(action)) {
            call = api.createFolder(intent.getStringExtra("title"));
        } else if ("com.cytaren.android.action.FOLDERS_EDIT".equals(action)) {
            int isPublic = intent.getBooleanExtra("public", false) ? 1 : 0;
            if (folderId > 0) {
                call = api.editFolder(folderId, intent.getStringExtra("title"), isPublic);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error editing folder where folder_id is: " + folderId);
            }
        } else if ("com.cytaren.android.action.FOLDERS_DELETE".equals(action)) {
            if (folderId > 0) {
                call = api.deleteFolder(folderId);
            } else {
                ExceptionLogger.logUnreachable(getLogTag(), "Error deleting folder where folder_id is: " + folderId);
            }
        }

        try {
            if (call == null) {
                finish();
                return;
            }
            Response<String> response = call.execute();
            int code = response.code();
            // Only 200 finishes the task; the local table is changed only then.
            if (code != 200) {
                ErrorReporter.logResponseCode(getLogTag(), code);
                return;
            }
            String body = response.body();
            if ("com.cytaren.android.action.FOLDERS_EDIT".equals(action)) {
                // The server's folder JSON replaces the local row's values.
                Uri folderUri = Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(folderId));
                ContentValues values = FolderProvider.fromJsonValues(folderId, new JSONObject(body));
                context.getContentResolver().update(folderUri, values, null, null);
            } else if ("com.cytaren.android.action.FOLDERS_DELETE".equals(action)) {
                // The row is marked with pending_status -1; the next sync removes it, and brings
                // back in Home the bookmarks that the server moved there.
                ContentValues values = new ContentValues();
                values.put("pending_status", -1);
                Uri folderUri = Uri.withAppendedPath(FolderProvider.contentUri, Long.toString(folderId));
                context.getContentResolver().update(folderUri, values, null, null);
            } else {
                // The add reply is an array whose first element is the new folder.
                JSONObject json = new JSONArray(body).optJSONObject(0);
                Folder folder = Folder.fromJson(json);
                context.getContentResolver().insert(FolderProvider.contentUri, FolderProvider.toContentValues(folder));
            }
            finish();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing folder task.");
        }
    }

    /**
     * Success and a rejected request end the task; any other failure leaves it unfinished.
     */
    private void submitOrder() {
        OrderSubmitter sorter = EntryPoints.get(context.getApplicationContext(), FolderComponent.class).bindFolderSorter();
        try {
            sorter.submitOrderOrThrow(intent.getStringExtra("order"));
            finish();
        } catch (Exception e) {
            onV2Failure(e, "Error ordering folders.");
        }
    }

    /**
     * As for the order: success and a rejected request end the task.
     */
    private void setFolderSort() {
        SortRemoteSource sortRemoteSource = EntryPoints.get(context.getApplicationContext(), FolderComponent.class).getSortRemoteSource();
        try {
            sortRemoteSource.setFolderSortBlocking(intent.getIntExtra("sort", 0));
            finish();
        } catch (Exception e) {
            onV2Failure(e, "Error setting folder sort.");
        }
    }

    /**
     * The v2 clients throw their failures undeclared, so they are told apart here.
     */
    private void onV2Failure(Exception e, String message) {
        if (e instanceof ApiV2RejectedException) {
            finish();
        } else if (e instanceof ApiV2Exception) {
            Integer code = ((ApiV2Exception) e).getStatusCode();
            if (code != null) {
                ErrorReporter.logResponseCode(getLogTag(), code);
            }
        } else {
            ExceptionLogger.logSwallowed(e, getLogTag(), message);
        }
    }
}
