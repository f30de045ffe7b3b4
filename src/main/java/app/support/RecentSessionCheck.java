package app.support;

public final class RecentSessionCheck {
    public static final RecentSessionCheck instance = new RecentSessionCheck();

    private RecentSessionCheck() {
    }

    /**
     * Reads SessionState, not SessionTimer.
     */
    public static final boolean isRecent() {
        return SessionState.instance.isRecent();
    }
}
