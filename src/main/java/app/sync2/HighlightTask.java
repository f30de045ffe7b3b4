/*
 * Keeps highlights in a local content provider and mirrors each create, note edit and delete to
 * the server through queued intents. The static helpers change the local row first. They then
 * build an intent that carries the highlight hash and a time-based request id, and pass it to
 * TaskManager. forIntent later turns such an intent back into a task, and run makes the network
 * call. The hash is the shared key: it finds the local row, goes on every intent and forms part of
 * getKey. The highlights-used counter in AppPreferences is adjusted locally and replaced by the
 * server's highlights_this_month whenever a response carries it.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.cytaren.android.api.model.Highlight;
import com.cytaren.android.provider.HighlightProvider;
import com.cytaren.android.service.CytarenService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

import api.ApiFactory;
import api.ApiComponent;
import app.logging.ExceptionLogger;
import app.task.TaskManager;
import app.util.AppPreferences;
import app.support.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class HighlightTask extends BaseTask {
  /**
   * Intent actions this task accepts; forIntent returns null for any other action.
   */
  private static final String[] ACTIONS = {
    "com.cytaren.android.action.HIGHLIGHT_CREATE",
    "com.cytaren.android.action.HIGHLIGHT_DELETE",
    "com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE"
  };

  private final ApiComponent api = ApiFactory.getApi();
  /**
   * Context and stats are set only by forIntent, and run depends on both, so a task built any
   * other way has neither.
   */
  private Context context;
  private AppPreferences stats;

  /**
   * Matches the intent's action against ACTIONS and returns a configured task, or null when the
   * action belongs to another task type.
   */
  public static HighlightTask forIntent(Context context, AppPreferences stats, Intent intent) {
    if (Arrays.asList(ACTIONS).contains(intent.getAction())) {
      HighlightTask task = new HighlightTask();
      task.context = context;
      task.stats = stats;
      task.intent = intent;
      return task;
    } else {
      return null;
    }
  }

  /**
   * Writes the local highlight first, then queues the server create and returns the request id.
   * With no existing row it bumps the counter, inserts a new row and queues the create. With an
   * existing live row it changes nothing locally but still queues the create. With an existing row
   * already flagged deleted it purges that row and returns without queueing anything.
   */
  public static long createHighlight(
    Context context,
    AppPreferences stats,
    long articleId,
    String highlight,
    int position,
    String note
  ) {
    // Request id is the wall clock in milliseconds, so two calls in the same millisecond get the
    // same id.
    long requestId = System.currentTimeMillis();
    // The key comes from article id, position and text, so the same selection made twice maps to
    // the same row.
    final String hash = Highlight.buildKey(articleId, position, highlight);
    Cursor c = context.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash), new String[] {
      "is_deleted"
    }, null, null, null);
    try {
      if (c.getCount() > 0) {
        c.moveToFirst();
        int isDeleted = c.getInt(0);
        // A highlight already marked deleted is purged and not sent to the server.
        if (isDeleted == 1) {
          context.getContentResolver().delete(HighlightProvider.allUri, "highlight_hash  = ?", new String[] { hash });
          return requestId;
        }
      } else {
        // The counter is raised only when a new row is inserted, not when an existing row is
        // reused.
        stats.setHighlightsUsed(stats.getHighlightsUsed() + 1);
        stats.commitEditor();

        Uri uri = HighlightProvider.buildHighlightUri(articleId);
        Highlight h = new Highlight();
        // The row starts with id -1; run's create branch later replaces it with the server's
        // highlight_id.
        h.setHighlightId(-1L);
        h.setText(highlight);
        h.setPosition(position);
        // Time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        h.setTime(System.currentTimeMillis() / 1000L);
        h.setArticleId(articleId);
        h.setNote(note);
        context.getContentResolver().insert(uri, HighlightProvider.toContentValues(h));
      }
    } finally {
      c.close();
    }

    Intent i = new Intent(context, CytarenService.class);
    i.setAction("com.cytaren.android.action.HIGHLIGHT_CREATE");
    i.putExtra("force_request_id", requestId);
    i.putExtra("bookmark_id", articleId);
    i.putExtra("highlight_text", highlight);
    i.putExtra("index", position);
    i.putExtra("highlight_hash", hash);
    // The note extra is added only when present, so run reads null for a highlight without a note.
    if (note != null) {
      i.putExtra("highlight_note", note);
    }
    i.putExtra("root_task_time", System.currentTimeMillis());
    TaskManager.enqueue(i);
    return requestId;
  }

  /**
   * Saves the note on every local row with this hash, then queues the server update. Whether the
   * highlight exists on the server is decided later in run.
   */
  public static long updateHighlightNote(Context context, String highlightHash, String note) {
    long requestId = System.currentTimeMillis();
    ContentValues values = new ContentValues();
    values.put("note", note);
    context.getContentResolver().update(
      HighlightProvider.allUri,
      values,
      "highlight_hash = ?",
      new String[] { highlightHash }
    );

    Intent i = new Intent(context, CytarenService.class);
    i.setAction("com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE");
    i.putExtra("force_request_id", requestId);
    i.putExtra("highlight_hash", highlightHash);
    i.putExtra("highlight_note", note);
    i.putExtra("root_task_time", System.currentTimeMillis());
    TaskManager.enqueue(i);
    return requestId;
  }

  /**
   * Soft-deletes by setting is_deleted instead of removing the row. A create still waiting in the
   * queue then sees the flag and purges the row without contacting the server. The server delete
   * is queued only when the row has an api_id other than 0 or -1.
   */
  public static long deleteHighlight(Context context, AppPreferences stats, String highlightHash) {
    long requestId = System.currentTimeMillis();
    long highlightApiId = 0;
    Cursor c = context.getContentResolver().query(
      HighlightProvider.buildHighlightByHashUri(highlightHash),
      new String[] { "api_id" },
      null,
      null,
      null
    );
    try {
      c.getCount();
      if (c.moveToNext()) {
        highlightApiId = c.getLong(c.getColumnIndex("api_id"));
      }
    } finally {
      c.close();
    }

    ContentValues values = new ContentValues();
    values.put("is_deleted", 1);
    context.getContentResolver().update(
      HighlightProvider.allUri,
      values,
      "highlight_hash = ?",
      new String[] { highlightHash }
    );
    // The counter is lowered on every call, whether or not a row was found.
    stats.setHighlightsUsed(stats.getHighlightsUsed() - 1);
    stats.commitEditor();

    // 0 is left when no row matched; -1 marks a highlight the server never acknowledged. Either
    // way there is nothing to delete remotely, and the row stays flagged.
    if (highlightApiId == 0 || highlightApiId == -1L) {
      return requestId;
    }

    Intent i = new Intent(context, CytarenService.class);
    i.setAction("com.cytaren.android.action.HIGHLIGHT_DELETE");
    i.putExtra("force_request_id", requestId);
    i.putExtra("highlight_hash", highlightHash);
    i.putExtra("root_task_time", System.currentTimeMillis());
    TaskManager.enqueue(i);
    return requestId;
  }

  @Override
  public String getKey() {
    // Action plus hash, so a create and a delete for the same highlight get different keys, and
    // two deletes of it share one.
    return intent.getAction() + intent.getStringExtra("highlight_hash");
  }

  @Override
  public void run() {
    // An interrupted thread ends the task as done without touching the provider or the server.
    if (Thread.currentThread().isInterrupted()) {
      describe();
      toString();
      markDone();
      return;
    }
    final String action = intent.getAction();
    describe();
    if ("com.cytaren.android.action.HIGHLIGHT_CREATE".equals(action)) {
      long articleId = intent.getLongExtra("bookmark_id", 0);
      String text = intent.getStringExtra("highlight_text");
      int position = intent.getIntExtra("index", 0);
      String note = intent.getStringExtra("highlight_note");
      final String hash = intent.getStringExtra("highlight_hash");
      describe();
      // Re-reads the row because it may have changed since the intent was queued. A delete in the
      // meantime purges the row and ends the task. A note stored in the meantime replaces the one
      // on the intent.
      Cursor c = context.getContentResolver().query(HighlightProvider.buildHighlightByHashUri(hash), new String[] {
        "is_deleted",
        "note"
      }, null, null, null);
      // With no cursor, the values carried on the intent are sent unchanged.
      if (c != null) {
        try {
          if (c.getCount() > 0) {
            c.moveToFirst();
            int isDeletedIdx = c.getInt(0);
            if (isDeletedIdx == 1) {
              context.getContentResolver().delete(
                HighlightProvider.allUri,
                "highlight_hash  = ?",
                new String[] { hash }
              );
              markDone();
              return;
            }
            else if (!c.isNull(1)) {
              String storedNote = c.getString(1);
              // A blank stored note falls back to the note from the intent.
              if (!storedNote.trim().equals("")) {
                note = storedNote;
              }
            }
          }
        } finally {
          c.close();
        }
      }

      try {
        // The highlight time sent is the moment of the request, in seconds, not when the row was
        // created.
        long highlightedAt = System.currentTimeMillis() / 1000;
        Call<String> apiCall = api.createHighlight(articleId, text, position, highlightedAt, note);
        Response<String> response = apiCall.execute();
        int code = response.code();
        String body = response.body();
        describe();

        // The body is parsed whatever the status code is; the missing body of a 409, 412 or 400 is
        // read as empty. A body that cannot be parsed throws, and markDone is skipped.
        JSONObject stats = new JSONObject(body == null && (code == 409 || code == 412 || code == 400) ? "{}" : body);
        // This local JSONObject named stats shadows the field; this.stats is the preferences
        // object.
        if (stats.has("highlights_this_month")) {
          describe();
          stats.getInt("highlights_this_month");
          this.stats.setHighlightsUsed(stats.getInt("highlights_this_month"));
          this.stats.commitEditor();
        }

        // Conflict, precondition-failed and bad-request responses mean the server refused the
        // highlight, so the local row is removed by its hash URI.
        switch (code) {
          case HttpURLConnection.HTTP_CONFLICT:
          case HttpURLConnection.HTTP_PRECON_FAILED:
          case HttpURLConnection.HTTP_BAD_REQUEST:
            Uri highlightUri = HighlightProvider.buildHighlightByHashUri(hash);
            context.getContentResolver().delete(highlightUri, null, null);
            describe();
            break;
          default:
            // do nothing
        }

        // A highlight_id in the body means the server accepted it. The local row is rewritten with
        // the server id, and with the server's hash when the body has one.
        if (stats.has("highlight_id")) {
          Uri highlightUri = HighlightProvider.buildHighlightByHashUri(hash);
          Highlight h = new Highlight();
          h.setHighlightId(stats.getLong("highlight_id"));
          h.setText(text);
          h.setPosition(position);
          h.setTime(System.currentTimeMillis() / 1000L);
          h.setArticleId(articleId);
          try {
            h.setHash(stats.getString("hash"));
          } catch (JSONException e) {
            // do nothing
          }
          context.getContentResolver().update(
            highlightUri, HighlightProvider.toContentValues(h), null, null
          );
          describe();
          stats.getLong("highlight_id");
        }

        // Reached only when no exception was thrown; a network or parse failure is logged and the
        // task is left not done.
        markDone();
      } catch (IOException | JSONException e) {
        ExceptionLogger.logSwallowed(e, describe(), "Error creating highlight.");
      } catch (Exception e) {
        ExceptionLogger.logSwallowed(e, describe(), "Error creating highlight.");
      }
    } else if ("com.cytaren.android.action.HIGHLIGHT_UPDATE_NOTE".equals(action)) {
      // Note update: the note was already saved locally by updateHighlightNote, so only the server
      // copy is changed here.
      final String hash = intent.getStringExtra("highlight_hash");
      final String note = intent.getStringExtra("highlight_note");
      
      long highlightApiId = 0;
      Cursor c = context.getContentResolver().query(
        HighlightProvider.buildHighlightByHashUri(hash),
        new String[] { "api_id" },
        null,
        null,
        null
      );
      try {
        if (c.moveToNext()) {
          highlightApiId = c.getLong(c.getColumnIndex("api_id"));
        }
      } finally {
        c.close();
      }

      // A highlight with no server id is finished without a request; its local note is all there
      // is.
      if (highlightApiId == 0 || highlightApiId == -1L) {
        describe();
        markDone();
        return;
      }
      describe();
      try {
        Call<String> apiCall = api.updateHighlightNote(highlightApiId, note);
        Response<String> response = apiCall.execute();
        int code = response.code();
        String body = response.body();
        describe();
        // Only a 200 marks the task done; any other code is reported and the task is left not
        // done.
        if (code == HttpURLConnection.HTTP_OK) {
          markDone();
        } else {
          ErrorReporter.logResponseCode(describe(), code);
        }
      } catch (IOException e) {
        ExceptionLogger.logSwallowed(e, describe(), "Error updating highlight.");
      }
    }
    else if ("com.cytaren.android.action.HIGHLIGHT_DELETE".equals(action)) {
      // Delete: sends the delete for the row flagged by deleteHighlight and removes the local row
      // once the server confirms.
      final String hash = intent.getStringExtra("highlight_hash");

      long highlightApiId = 0;
      describe();
      Cursor c = context.getContentResolver().query(
        HighlightProvider.buildHighlightByHashUri(hash),
        new String[] { "api_id" },
        null,
        null,
        null
      );
      try {
        describe();
        c.getCount();
        if (c.moveToNext()) {
          highlightApiId = c.getLong(c.getColumnIndex("api_id"));
        }
      } finally {
        c.close();
      }

      if (highlightApiId == 0 || highlightApiId == -1L) {
        describe();
        markDone();
        return;
      }
      describe();
      describe();
      try {
        Call<String> apiCall = api.deleteHighlight(highlightApiId);
        Response<String> response = apiCall.execute();
        int code = response.code();
        String body = response.body();
        // The response code is reported for every response, successful or not.
        ErrorReporter.logResponseCode(describe(), code);
        describe();

        // A body that fails to parse is only logged here, so the 200 check below still runs.
        try {
          JSONObject stats = new JSONObject(body);
          if (stats.has("highlights_this_month")) {
            describe();
            stats.getInt("highlights_this_month");
            this.stats.setHighlightsUsed(stats.getInt("highlights_this_month"));
            this.stats.commitEditor();
          }
        } catch (Exception e) {
          ExceptionLogger.logSwallowed(e, describe(), "Error parsing highlights_this_month.");
        }

        // Only a 200 removes the flagged local row; on other codes it stays with is_deleted set to
        // 1.
        if (code == 200) {
          context.getContentResolver().delete(
            HighlightProvider.allUri,
            "highlight_hash  = ?",
            new String[] { hash }
          );
          markDone();
        }
      } catch (IOException e) {
        ExceptionLogger.logSwallowed(e, describe(), "Error removing highlight.");
      }
    }
  }
}
