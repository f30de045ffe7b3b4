// Stand-in for the Localytics analytics library's session (com.localytics.android), which no
// registry serves. It keeps the session's open/closed state and counts the sessions that were
// opened and closed since the last upload; there is no analytics host to upload to here, so
// upload() only clears that count. Only the members that the app calls are here.
package com.localytics.android;

import android.content.Context;

public final class LocalyticsSession {
    private boolean open;
    private int pendingSessions;

    public LocalyticsSession(Context context) {
    }

    public void open() {
        if (!open) {
            open = true;
            pendingSessions++;
        }
    }

    public void close() {
        open = false;
    }

    public void upload() {
        if (!open) {
            pendingSessions = 0;
        }
    }
}
