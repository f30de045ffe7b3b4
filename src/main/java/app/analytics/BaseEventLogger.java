package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytaren.android.telemetry.Type;

import java.util.Iterator;
import java.util.Map;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * Base class for domain-specific event loggers.
 * Provides shared infrastructure for Firebase Analytics logging.
 */
public abstract class BaseEventLogger {

    private final FirebaseAnalytics firebase;

    protected BaseEventLogger() {
        // Every subclass singleton fetches its own FirebaseAnalytics reference when it is built.
        firebase = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
    }

    /**
     * Expose firebase for subclasses that need direct access.
     */
    protected final FirebaseAnalytics getAnalytics() {
        return firebase;
    }

    /**
     * Builds a base Bundle for analytics events with common attributes.
     */
    private void logBundle(String eventName, String tag, Map extras, Exception exception) {
        Bundle bundle = new Bundle();
        // "tag" is always put, even when it is null.
        bundle.putString("tag", tag);

        if (exception != null) {
            // This is only added when an exception is given, and the message itself may be null.
            bundle.putString("error_message", exception.getLocalizedMessage());
        }

        if (extras != null) {
            Iterator it = extras.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object value = entry.getValue();
                // Null values are sent as the text "null", so the key is still present in the
                // bundle.
                String valueString = value != null ? value.toString() : null;
                if (valueString == null) {
                    valueString = "null";
                }
                bundle.putString((String) entry.getKey(), valueString);
            }
        }

        firebase.logEvent(eventName, bundle);
    }

    /**
     * Sends a typed telemetry event with suffix based on type.
     *
     * @param type Event type (get suffix: _View, _Click, _Success, _Error, _Warning)
     * @param eventName Base event name
     * @param tag Caller tag for identification
     * @param exception Optional exception for error events
     * @param extras Optional additional attributes
     */
    protected final void sendTypedEvent(Type type, String eventName, String tag, Exception exception, Map extras) {
        String suffix;
        // A null type throws NullPointerException at this switch. An enum constant added later
        // without a case here throws from the default branch.
        switch (type) {
            case VIEW:
                suffix = "_View";
                break;
            case CLICK:
                suffix = "_Click";
                break;
            case SUCCESS:
                suffix = "_Success";
                break;
            case ERROR:
                suffix = "_Error";
                break;
            case WARNING:
                suffix = "_Warning";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // For example, "Billing_Setup" with ERROR is logged as "Billing_Setup_Error".
        String fullEventName = eventName + suffix;
        logBundle(fullEventName, tag, extras, exception);
    }

    public static void sendEvent(BaseEventLogger baseEventLogger, Type type, String eventName, String tag, Exception exception, Map extras, int mask, Object obj) {
        // A non-null obj always throws. Bit 8 of mask drops the exception and bit 16 drops the
        // extras. For example, 24 (8|16) drops both.
        if (obj == null) {
            if ((mask & 8) != 0) {
                exception = null;
            }
            if ((mask & 16) != 0) {
                extras = null;
            }
            baseEventLogger.sendTypedEvent(type, eventName, tag, exception, extras);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendEvent");
    }

    public static final Companion companion = new Companion();
    public static final class Companion {
        private Companion() {
        }
    }
}
