package app.support;

import audio.AudioPlayerContract;

/**
 * Implemented by the activity that hosts the mini audio player, which it hands out.
 */
public interface SettingsProvider {
    AudioPlayerContract getSettings();
}
