package com.cytaren.android;

/**
 * Refreshes a {@link DebugActivity}'s task list once a second on its UI thread, until the activity
 * is destroyed.
 */
class DebugRefreshThread extends Thread {

    private final DebugActivity activity;

    DebugRefreshThread(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.destroyed) {
            activity.runOnUiThread(activity::refresh);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
