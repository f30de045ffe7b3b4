/*
 * Sets or blanks the analytics user id on the Firebase instance inherited from BaseEventLogger.
 */
package app.analytics;

/**
 * Telemetry for user identity.
 */
public final class UserEvents extends BaseEventLogger {

    public static final UserEvents INSTANCE = new UserEvents();

    private UserEvents() {
    }

    public static final void clearUserId() {
        // Passes an empty string rather than null as the id.
        INSTANCE.getAnalytics().setUserId("");
    }

    public static final void setUserId(String userId) {
        INSTANCE.getAnalytics().setUserId(userId);
    }
}
