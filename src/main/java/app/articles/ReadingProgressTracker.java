package app.articles;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.service.CytarenService;

import api.ApiComponent;
import api.ApiFactory;
import app.logging.ExceptionLogger;
import app.support.ErrorReporter;
import app.support.PreferenceStore;
import task.TaskManager;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Reports a speed-read article to the server (at the stored words-per-minute) once the reader is
 * half way through, and stores the monthly speed-reading totals the server answers with.
 */
public class ReadingProgressTracker extends Task {

    private final ApiComponent api = ApiFactory.getApi();
    private PreferenceStore user;

    /**
     * @return a task for a TRACK_SPEED_READ intent, or null for any other action.
     */
    public static ReadingProgressTracker fromIntent(PreferenceStore user, Intent intent) {
        if ("com.cytaren.android.action.TRACK_SPEED_READ".equals(intent.getAction())) {
            ReadingProgressTracker task = new ReadingProgressTracker();
            task.user = user;
            task.intent = intent;
            return task;
        }
        return null;
    }

    public static long reportHalfwayRead(Context context, long bookmarkId) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.TRACK_SPEED_READ");
        intent.putExtra("article_id", bookmarkId);
        intent.putExtra("force_request_id", rid);
        intent.putExtra("root_task_time", System.currentTimeMillis());
        TaskManager.enqueue(intent);
        return rid;
    }

    @Override
    public String getGroupKey() {
        // Reports for the same article share a key.
        return intent.getAction() + intent.getLongExtra("article_id", 0);
    }

    @Override
    public void run() {
        if (Thread.currentThread().isInterrupted()) {
            finish();
            return;
        }
        long articleId = intent.getLongExtra("article_id", 0L);
        // 350 wpm is used when no rate is stored.
        int wpm = user.getWpm(350);
        try {
            Response<String> response = api.trackSpeedRead(articleId, wpm).execute();
            ErrorReporter.logResponseCode(getLogTag(), response.code());
            // A failed report has no body and throws here, leaving the task unfinished.
            JSONObject reply = new JSONObject(response.body());
            // A total missing from the reply keeps its stored value.
            if (reply.has("speed_reading_this_month")) {
                user.setMonthlySpeedReading(reply.getInt("speed_reading_this_month"));
            }
            if (reply.has("speed_reading_time_saved")) {
                user.setTimeSaved(reply.getInt("speed_reading_time_saved"));
            }
            user.commitEditor();
            finish();
        } catch (Exception e) {
            ExceptionLogger.logSwallowed(e, getLogTag(), "Error tracking speed read.");
        }
    }
}
