package articles;

import android.content.Context;
import android.content.Intent;

import app.articles.Task;

/**
 * A factory TaskManager.createTask tries after TagTask. No intent in the app carries an action for
 * it (nothing enqueues one), so it builds no task.
 */
public final class HighlightSync {

    private HighlightSync() {
    }

    public static Task fromIntent(Context context, Intent intent) {
        return null;
    }
}
