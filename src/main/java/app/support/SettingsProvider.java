package app.support;

import app.settings.AppSettings;

/**
 * Implemented by whatever can hand out the current AppSettings.
 */
public interface SettingsProvider {
    AppSettings getSettings();
}
