package app.support;

import app.util.SessionClock;

public final class RecentSessionCheck {
    public static final RecentSessionCheck instance = new RecentSessionCheck();

    private RecentSessionCheck() {
    }

    /**
     * Reads SessionTimer, which the bookmark list marks when it syncs.
     */
    public static final boolean isRecent() {
        return SessionTimer.isRecent();
    }
}
