package app.articles;

import android.content.Context;
import android.content.Intent;

import com.cytaren.android.service.CytarenService;

import task.TaskManager;

/**
 * Handles REDOWNLOAD_ALL (after the local articles were cleared) by starting a sync under this
 * task's root time; the sync then downloads every article again.
 */
public class RedownloadAllTask extends Task {

    private Context context;

    /**
     * @return a task for a REDOWNLOAD_ALL intent, or null for any other action.
     */
    public static RedownloadAllTask fromIntent(Context context, Intent intent) {
        if ("com.cytaren.android.action.REDOWNLOAD_ALL".equals(intent.getAction())) {
            RedownloadAllTask task = new RedownloadAllTask();
            task.context = context;
            task.intent = intent;
            return task;
        }
        return null;
    }

    public static long enqueueRedownloadAll(Context context) {
        long rid = System.currentTimeMillis();
        Intent intent = new Intent(context, CytarenService.class);
        intent.setAction("com.cytaren.android.action.REDOWNLOAD_ALL");
        intent.putExtra("force_request_id", rid);
        TaskManager.enqueue(intent);
        return rid;
    }

    /**
     * Queued tasks that download content are dropped before this one is queued.
     */
    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public void run() {
        Refresher.scheduleSyncAt(context, getRootTaskTime());
        finish();
    }
}
