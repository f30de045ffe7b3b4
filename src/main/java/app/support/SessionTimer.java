/*
 * Holds one static timestamp: markNow records the current time, and isRecent reports whether under
 * ten minutes have passed since then.
 */
package app.support;

public final class SessionTimer {
    /**
     * Starts at 0, so isRecent returns false until markNow has run.
     */
    private static long lastTimeMillis;
    public static final SessionTimer instance = new SessionTimer();

    private SessionTimer() {
    }

    public static final void markNow() {
        lastTimeMillis = System.currentTimeMillis();
    }

    public static final boolean isRecent() {
        // Minutes are truncated, so 9 min 59 s counts as 9 and is still recent.
        return ((System.currentTimeMillis() - lastTimeMillis) / 1000) / 60 < 10;
    }
}
