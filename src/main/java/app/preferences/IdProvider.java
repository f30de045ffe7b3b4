package app.preferences;

import com.google.android.gms.tasks.Task;

/**
 * Supplies an id and a token, each returned as a Task.
 */
public interface IdProvider {
    Task requestToken(boolean forceRefresh);

    Task getId();

}
