/*
 * Asks for a full re-download: enqueue queues an intent with the redownload action, forIntent
 * turns that intent back into a task, and run starts a full sync with this task's root time, then
 * marks the task done.
 */
package app.sync2;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.service.CytarenService;

import app.task.TaskManager;

public class RedownloadTask extends BaseTask {
  private Context context;

  public static RedownloadTask forIntent(Context context, Intent intent) {
    if ("com.cytaren.android.action.REDOWNLOAD_ALL".equals(intent.getAction())) {
      RedownloadTask task = new RedownloadTask();
      task.context = context;
      task.intent = intent;
      return task;
    } else {
      return null;
    }
  }

  public static long enqueue(Context context) {
    long requestId = System.currentTimeMillis();
    Intent i = new Intent(context, CytarenService.class);
    i.setAction("com.cytaren.android.action.REDOWNLOAD_ALL");
    i.putExtra("force_request_id", requestId);
    TaskManager.enqueue(i);
    return requestId;
  }

  /**
   * Marked retryable, unlike the other tasks here, which keep the default.
   */
  @Override
  public boolean isRetryable() {
    return true;
  }

  @Override
  public void run() {
    SyncTask.startSync(context, getRootTaskTime());
    markDone();
  }
}
