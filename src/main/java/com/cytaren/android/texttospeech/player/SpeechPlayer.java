package com.cytaren.android.texttospeech.player;

import app.playback.PlaybackSpeed;

import kotlinx.coroutines.flow.StateFlow;

/**
 * A player that reads one article aloud, either through the system TextToSpeech engine
 * (SystemSpeechPlayer) or through speech synthesized by the server (StreamingSpeechPlayer). The
 * state is null before start and after stop.
 */
public interface SpeechPlayer {
    StateFlow<SpeechPlayerState> getState();

    void start();

    void stop();

    void pause();

    void resume();

    void skipBackward();

    void skipForward();

    /**
     * Moves to the given fraction (0..1) of the article.
     */
    void seekTo(float progress);

    void setSpeed(PlaybackSpeed speed);
}
