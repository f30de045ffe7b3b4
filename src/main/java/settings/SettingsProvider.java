package settings;

import bh.a_2;
import ce.b_2;
import yd.m_2;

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
    a_2 getSessionRestartTimeout();

    /**
     * Returns the sampling rate for sessions. If the value has not been set, returns **null**.
     */
    Double getSamplingRate();

    /**
     * Fetches the settings. The default implementation does nothing.
     */
    Object fetchSettings(b_2 continuation);

    /**
     * Holds the default body so implementations can delegate to it.
     */
    public static abstract class DefaultImpls {
        public static Object fetchSettings(SettingsProvider settingsProvider, b_2 continuation) {
            // Returns m_2.a immediately. Nothing is fetched and the continuation is never used.
            return m_2.a;
        }
    }
}
