/*
 * Reports a speed read of an article to the server and stores the monthly figures it returns.
 * enqueue puts the article id on a queued intent, forIntent rebuilds the task from that intent,
 * and run sends the article id with the words-per-minute from stats.getWpm(350). The
 * speed-reading-this-month and time-saved values from the response are saved to preferences, each
 * only when the body has it.
 */
package app.sync2;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.service.CytarenService;

import java.io.IOException;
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

public class SpeedReadTask extends BaseTask {
  private static final String[] ACTIONS = {
    "com.cytaren.android.action.TRACK_SPEED_READ"
  };

  private final ApiComponent api = ApiFactory.getApi();
  private AppPreferences stats;

  public static SpeedReadTask forIntent(AppPreferences stats, Intent intent) {
    if (Arrays.asList(ACTIONS).contains(intent.getAction())) {
      SpeedReadTask task = new SpeedReadTask();
      task.stats = stats;
      task.intent = intent;
      return task;
    } else {
      return null;
    }
  }

  public static long enqueue(Context context, long articleId) {
    long requestId = System.currentTimeMillis();
    Intent i = new Intent(context, CytarenService.class);
    i.setAction("com.cytaren.android.action.TRACK_SPEED_READ");
    i.putExtra("article_id", articleId);
    i.putExtra("force_request_id", requestId);
    i.putExtra("root_task_time", System.currentTimeMillis());
    TaskManager.enqueue(i);
    return requestId;
  }

  @Override
  public String getKey() {
    // Action plus article id, e.g. id 42 appends "42", so repeated reports for one article share a
    // key.
    return intent.getAction() + intent.getLongExtra("article_id", 0);
  }

  @Override
  public void run() {
    // An interrupted thread ends the task as done without sending anything.
    if (Thread.currentThread().isInterrupted()) {
      describe();
      toString();
      markDone();
      return;
    }
    long articleId = intent.getLongExtra("article_id", 0L);
    int wpm = stats.getWpm(350);
    try {
      Call<String> apiCall = api.trackSpeedRead(articleId, wpm);
      Response<String> response = apiCall.execute();
      int code = response.code();
      String body = response.body();
      // The response code is reported for every response before the body is parsed.
      ErrorReporter.logResponseCode(describe(), code);

      JSONObject speedReadAddResult = new JSONObject(body);
      if (speedReadAddResult.has("speed_reading_this_month")) {
        stats.setMonthlySpeedReading(
          speedReadAddResult.getInt("speed_reading_this_month")
        );
      }
      if (speedReadAddResult.has("speed_reading_time_saved")) {
        stats.setTimeSaved(
          speedReadAddResult.getInt("speed_reading_time_saved")
        );
      }
      // A single commit covers both setters, so one response updates both values together.
      stats.commitEditor();
      // Only reached after a parsed body; a network error, bad JSON or null pointer is logged and
      // leaves the task not done.
      markDone();
    } catch (IOException|JSONException e) {
      ExceptionLogger.logSwallowed(e, describe(), "Error tracking speed read.");
    } catch (NullPointerException e) {
      ExceptionLogger.logSwallowed(e, describe(), "Error tracking speed read. Getting a null pointer exception.");
    }
  }
}
