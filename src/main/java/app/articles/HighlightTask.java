package app.articles;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;

import api.ApiComponent;
import api.ApiFactory;
import app.logging.ExceptionLogger;
import app.support.ErrorReporter;
import app.support.PreferenceStore;
import task.TaskManager;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Carries out one queued highlight create, note update or delete against the server. The static
 * helpers change the local highlight table first and then enqueue the intent that takes the change
 * to the server. Highlights are keyed by their hash (Highlight.buildKey of article, position and
 * text).
 */
public class HighlightTask extends Task {

    private static final String[] actions = { "com.cytaren.android.action.HIGHLIGHT_CREATE",
                                              "com.cytaren.android.action.HIGHLIGHT_DELETE",
                                              "com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE" };

    private final ApiComponent api = ApiFactory.getApi();
    private Context context;
    private PreferenceStore user;

    /**
     * @return a task for the intent, or null if its action is not a highlight action.
     */
    public static HighlightTask fromIntent(Context context, PreferenceStore user, Intent intent) {
        if (Arrays.asList(actions).contains(intent.getAction())) {
            HighlightTask task = new HighlightTask();
            task.context = context;
            task.user = user;
            task.intent = intent;
            return task;
        }
        return null;
    }

    /**
     * Stores the highlight locally (without a server id yet) and queues its creation. The monthly
     * count goes up only when a new row is stored.
     */
    public static long create(Context context, PreferenceStore user, long articleId, String text, int position, String note) {
        long rid = System.currentTimeMillis();
        String hash = Highlight.buildKey(articleId, position, text);
        Cursor c = context.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash),
                new String[] { "is_deleted" }, null, null, null);
        try {
            if (c.moveToFirst()) {
                // A highlight deleted before its create ran is purged and never sent.
                if (c.getInt(0) == 1) {
                    context.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash = ?", new String[] { hash });
                    return rid;
                }
            } else {
                user.setHighlightsUsed(user.getHighlightsUsed() + 1);
                user.commitEditor();

                Highlight h = new Highlight();
                // -1 means no server id yet.
                h.setHighlightId(-1L);
                h.setText(text);
                h.setPosition(position);
                h.setTime(System.currentTimeMillis() / 1000L);
                h.setArticleId(articleId);
                h.setNote(note);
                context.getContentResolver().insert(HighlightProvider.buildHighlightsUri(articleId), HighlightProvider.toContentValues(h));
            }
        } finally {
            c.close();
        }

        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.HIGHLIGHT_CREATE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("bookmark_id", articleId);
        intent.putExtra("highlight_text", text);
        intent.putExtra("index", position);
        intent.putExtra("highlight_hash", hash);
        if (note != null) {
            intent.putExtra("highlight_note", note);
        }
        intent.putExtra("root_task_time", System.currentTimeMillis());
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Stores the note locally and queues it for the server.
     */
    public static long updateNote(Context context, String highlightHash, String note) {
        long rid = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("note", note);
        context.getContentResolver().update(HighlightProvider.allUri, values, "highlight_hash = ?", new String[] { highlightHash });

        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("highlight_hash", highlightHash);
        intent.putExtra("highlight_note", note);
        intent.putExtra("root_task_time", System.currentTimeMillis());
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Marks the highlight deleted (is_deleted = 1) and lowers the monthly count. A highlight that
     * has no server id yet is not sent; its pending create purges the row.
     */
    public static long delete(Context context, PreferenceStore user, String highlightHash) {
        long rid = System.currentTimeMillis();
        long apiId = queryApiId(context, highlightHash);

        ContentValues values = new ContentValues();
        values.put("is_deleted", 1);
        context.getContentResolver().update(HighlightProvider.allUri, values, "highlight_hash = ?", new String[] { highlightHash });
        user.setHighlightsUsed(user.getHighlightsUsed() - 1);
        user.commitEditor();

        if (apiId == 0 || apiId == -1L) {
            return rid;
        }

        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.HIGHLIGHT_DELETE");
        intent.putExtra("force_request_id", rid);
        intent.putExtra("highlight_hash", highlightHash);
        intent.putExtra("root_task_time", System.currentTimeMillis());
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * 0 when no row has the hash, -1 when the row has no server id yet.
     */
    private static long queryApiId(Context context, String highlightHash) {
        long apiId = 0;
        Cursor c = context.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(highlightHash),
                new String[] { "api_id" }, null, null, null);
        try {
            if (c.moveToFirst()) {
                apiId = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return apiId;
    }

    @Override
    public String getGroupKey() {
        // Tasks for the same highlight and action share a key.
        return intent.getAction() + intent.getStringExtra("highlight_hash");
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            finish();
            return;
        }
        String action = intent.getAction();
        String hash = intent.getStringExtra("highlight_hash");
        try {
            if ("com.cytaren.android.action.HIGHLIGHT_CREATE".equals(action)) {
                createHighlight(hash);
            } else if ("com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE".equals(action)) {
                long apiId = queryApiId(context, hash);
                // Without a server id the note stays local; the create sends it.
                if (apiId == 0 || apiId == -1L) {
                    finish();
                    return;
                }
                int code = api.updateHighlightNote(apiId, intent.getStringExtra("highlight_note")).execute().code();
                if (code == HttpURLConnection.HTTP_OK) {
                    finish();
                } else {
                    ErrorReporter.logResponseCode(getLogTag(), code);
                }
            } else if ("com.cytaren.android.action.HIGHLIGHT_DELETE".equals(action)) {
                long apiId = queryApiId(context, hash);
                if (apiId == 0 || apiId == -1L) {
                    finish();
                    return;
                }
                Response<String> response = api.deleteHighlight(apiId).execute();
                int code = response.code();
                ErrorReporter.logResponseCode(getLogTag(), code);
                // Only a 200 removes the flagged row; otherwise it stays flagged and unfinished.
                if (code == HttpURLConnection.HTTP_OK) {
                    storeHighlightsUsed(response.body());
                    context.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash = ?", new String[] { hash });
                    finish();
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing highlight task " + action);
        }
    }

    private void createHighlight(String hash) throws Exception {
        long articleId = intent.getLongExtra("bookmark_id", 0);
        String text = intent.getStringExtra("highlight_text");
        int position = intent.getIntExtra("index", 0);
        String note = intent.getStringExtra("highlight_note");

        Cursor c = context.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash),
                new String[] { "is_deleted", "note" }, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Deleted before this create ran: the row is purged and nothing is sent.
                    if (c.getInt(0) == 1) {
                        context.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash = ?", new String[] { hash });
                        finish();
                        return;
                    }
                    // A non-blank note stored since (updateNote) replaces the one in the intent.
                    if (!c.isNull(1) && !c.getString(1).trim().isEmpty()) {
                        note = c.getString(1);
                    }
                }
            } finally {
                c.close();
            }
        }

        long highlightedAt = System.currentTimeMillis() / 1000L;
        Response<String> response = api.createHighlight(articleId, text, position, highlightedAt, note).execute();
        int code = response.code();
        // Refused highlights (exists, over the monthly limit, bad request) are dropped for good.
        if (code == HttpURLConnection.HTTP_CONFLICT || code == HttpURLConnection.HTTP_PRECON_FAILED
                || code == HttpURLConnection.HTTP_BAD_REQUEST) {
            ErrorReporter.logResponseCode(getLogTag(), code);
            context.getContentResolver().delete(HighlightProvider.buildHighlightByHashUri(hash), null, null);
            finish();
            return;
        }

        // Any other failure has no body and throws here, leaving the task unfinished.
        JSONObject reply = new JSONObject(response.body());
        storeHighlightsUsed(reply);
        // The server id (and hash) go to the row, so later note updates and deletes reach the
        // server.
        if (reply.has("highlight_id")) {
            Highlight h = new Highlight();
            h.setHighlightId(reply.getLong("highlight_id"));
            h.setText(text);
            h.setPosition(position);
            h.setTime(highlightedAt);
            h.setArticleId(articleId);
            h.setHash(reply.optString("hash", null));
            context.getContentResolver().update(HighlightProvider.buildHighlightByHashUri(hash),
                    HighlightProvider.toContentValues(h), null, null);
        }
        finish();
    }

    private void storeHighlightsUsed(String body) {
        try {
            storeHighlightsUsed(new JSONObject(body));
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error parsing highlights_this_month.");
        }
    }

    private void storeHighlightsUsed(JSONObject reply) throws JSONException {
        if (reply.has("highlights_this_month")) {
            user.setHighlightsUsed(reply.getInt("highlights_this_month"));
            user.commitEditor();
        }
    }
}
