/*
 * Logs full-screen toggles and animation disabling as success events through BaseEventLogger, with
 * mask 8 dropping the exception but keeping the extras.
 */
package app.analytics;

import com.cytaren.android.telemetry.Type;

import java.util.Map;

import app.tuples.Tuples;
import kotlin.collections.MapsKt;

/**
 * Telemetry events for display-related interactions.
 * Handles full-screen and animation settings.
 */
public final class DisplayEvents extends BaseEventLogger {

    public static final DisplayEvents INSTANCE = new DisplayEvents();

    private DisplayEvents() {
    }

    public static final void logFullscreen(String screen, boolean isFullscreen) {
        // The boolean is stored as is and turned into "true" or "false" text when the bundle is
        // built; screen serves as the tag, and the event is Fullscreen_Success.
        Map params = MapsKt.mapOf(
            Tuples.pair("isFullscreen", isFullscreen)
        );
        sendEvent(INSTANCE, Type.SUCCESS, "Fullscreen", screen, null, params, 8, null);
    }

    public final void logDisableAnimation(String tag, String deviceManufacturer, String deviceModel) {
        Map params = MapsKt.mapOf(
            Tuples.pair("device_manufacturer", deviceManufacturer),
            Tuples.pair("device_model", deviceModel)
        );
        sendEvent(this, Type.SUCCESS, "Disable_Animation", tag, null, params, 8, null);
    }
}
