package settings;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.time.Duration;

/**
 * The interface used to provide session settings.
 */
public interface SettingsProvider {

    /**
     * Returns whether sessions are enabled. If the value has not been set, returns **null**.
     */
    Boolean getSessionEnabled();

    /**
     * Returns the session restart timeout. If the value has not been set, returns **null**.
     */
    Duration getSessionRestartTimeout();

    /**
     * Returns the sampling rate for sessions. If the value has not been set, returns **null**.
     */
    Double getSamplingRate();

    /**
     * Fetches the settings. The default implementation does nothing.
     */
    Object fetchSettings(Continuation continuation);

    /**
     * Holds the default body so implementations can delegate to it.
     */
    public static abstract class DefaultImpls {
        public static Object fetchSettings(SettingsProvider settingsProvider, Continuation continuation) {
            // Returns Unit.INSTANCE immediately. Nothing is fetched and the continuation is never used.
            return Unit.INSTANCE;
        }
    }
}
