package app.articles;

import android.content.Context;
import android.content.Intent;

/**
 * The last factory TaskManager.createTask tries. No intent in the app carries an action for it
 * (nothing enqueues one), so it builds no task.
 */
public final class InkDownloadTask {

    private InkDownloadTask() {
    }

    public static Task create(Context context, Intent intent) {
        return null;
    }
}
