package util;

/**
 * Told by the playlist screen when the playing item changes and when playback has finished.
 */
public interface PlaybackController {

    void update();

    void finishPlayback();
}
