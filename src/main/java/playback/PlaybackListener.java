package playback;

/**
 * Told by TextToSpeechLocalService about its playback: which item started, which text it is
 * reading, and when it pauses, releases or changes speed.
 */
public interface PlaybackListener {

    void onItemStarted(long itemId);

    /**
     * wordIndex counts the earlier occurrences of word in the item, so a reader can find the one
     * being read.
     */
    void onWordProgress(long itemId, int wordIndex, String word);

    void onPaused();

    void onReleased();

    void onSpeedChanged(float speechRate);
}
