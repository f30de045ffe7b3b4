/*
 * Attaches fixed version and build labels as default parameters on the shared analytics instance,
 * so events logged after logAppVersion carry them too.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Telemetry events for app version tracking.
 */
public final class AppVersionEvents extends BaseEventLogger {

    public static final AppVersionEvents INSTANCE = new AppVersionEvents();

    private AppVersionEvents() {
    }

    public static final void logAppVersion() {
        Bundle bundle = new Bundle();
        bundle.putString("version_name", "6.5");
        bundle.putString("build_type", "release");
        INSTANCE.getAnalytics().setDefaultEventParameters(bundle);
    }
}
