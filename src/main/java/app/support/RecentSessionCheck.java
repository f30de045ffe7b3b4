package app.support;

import app.util.SessionClock;

public final class RecentSessionCheck {
    public static final RecentSessionCheck instance = new RecentSessionCheck();

    private RecentSessionCheck() {
    }

    /**
     * Reads SessionClock, not SessionTimer.
     */
    public static final boolean isRecent() {
        return SessionClock.isRecent();
    }
}
