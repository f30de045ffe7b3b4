package tts;

/**
 * What the reader does while articles are read aloud: highlight the spoken sentence or clear the
 * highlight, and react when playback of its article starts or stops or another article plays.
 */
public interface SpeechHighlightListener {

    /**
     * The sentence now spoken; occurrence tells which of several sentences with the same text it
     * is.
     */
    void onSentenceHighlighted(String sentence, int occurrence);

    void onPlaybackStateChanged();

    /** Another article started playing in the player. */
    void onPlayerShown();

    void onHighlightCleared();

    /** Playback of this article ended and its highlight is gone. */
    void onPlayerExpanded();

    void onPlaybackStarted();

    void onPlaybackStopped();
}
