package app.util;

public final class SessionClock {
    public static final SessionClock INSTANCE = new SessionClock();
    private static long lastMarkMillis;

    private SessionClock() {
    }

    /**
     * isRecent only compares against the latest call to this method.
     */
    public static final void markNow() {
        lastMarkMillis = System.currentTimeMillis();
    }

    // True if markNow() was called less than ten minutes ago.
    public static final boolean isRecent() {
        // lastMarkMillis starts at 0, so this is false until markNow() has run. The minute count
        // truncates: 9 min 59 s counts as 9 and gives true, while 10 min gives false.
        return ((System.currentTimeMillis() - lastMarkMillis) / 1000) / ((long) 60) < ((long) 10);
    }
}
