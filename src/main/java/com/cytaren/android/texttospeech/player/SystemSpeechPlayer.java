/*
 * Plays a chunked article through a speech engine one sentence chunk at a time and publishes each
 * step as an immutable SpeechPlayerState in a state flow, where a null value means there is no
 * session. start checks the article, seeds the state from the config, attaches an utterance
 * listener and calls resume. After that, each onDone for a "chunk_N" utterance queues chunk N+1,
 * so playback moves forward through engine callbacks rather than a loop. Resume, skip and seek all
 * lead to speakChunk, which speaks one chunk and records its index and progress. Audio focus is
 * requested before speaking, and a focus loss pauses playback so a later focus gain can resume it.
 * Playback commands such as resume, pause, skip and seek need start to have run first; otherwise
 * they throw SpeechNoStateSet.
 */
package com.cytaren.android.texttospeech.player;

import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import app.tts.chunk.ChunkedArticle;
import app.tts.chunk.SentenceChunk;

import com.cytaren.android.texttospeech.audio.AudioFocusManager;
import com.cytaren.android.texttospeech.chunk.ChunkNotFoundFromSentenceException;

import java.util.Objects;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.StateFlowKt;

import app.logging.ExceptionLogger;

import app.playback.PlaybackProgress;
import app.playback.PlaybackSpeed;
import app.playback.PlayerConfig;

import app.speech.ArticleSpeaker;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.Intrinsics;

public final class SystemSpeechPlayer implements SpeechPlayer {

    public static final Companion Companion = new Companion(null);

    private final ArticleSpeaker tts;
    private final PlayerConfig config;
    /**
     * May be null; start only applies it to the engine when it is set.
     */
    private final Voice voice;
    private final AudioFocusManager audioFocusManager;
    /**
     * True only while playback is stopped because of a focus PAUSE. requestAudioFocus, pause,
     * stop, resetToIdle and a focus RESUME clear it, so a later focus gain auto-resumes only
     * playback the focus loss stopped.
     */
    private boolean pausedByFocusLoss;
    /**
     * Holds the current session state, or null before start and after stop; every transition
     * replaces the whole value with a copy.
     */
    private final MutableStateFlow stateFlow;
    /**
     * Read-only view of stateFlow handed out by getState, so observers cannot write state.
     */
    private final StateFlow state;


    public SystemSpeechPlayer(ArticleSpeaker tts, PlayerConfig config, Voice voice, AudioFocusManager audioFocusManager) {
        Intrinsics.checkNotNullParameter(tts, "tts");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(audioFocusManager, "audioFocusManager");
        this.tts = tts;
        this.config = config;
        this.voice = voice;
        this.audioFocusManager = audioFocusManager;
        this.stateFlow = StateFlowKt.MutableStateFlow(null);
        this.state = kotlinx.coroutines.flow.FlowKt.asStateFlow(stateFlow);
    }

    /**
     * Reached from an "outro" onDone. It marks playback Completed, releases focus and sets both
     * progress fractions to 1.0.
     */
    private final void resetToIdle() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        // An already Completed state is left alone, so a repeated outro callback does not abandon
        // focus or publish again.
        if (value.getPlaybackState() instanceof SpeechPlayerState.PlaybackState.Completed) {
            return;
        }
        pausedByFocusLoss = false;
        audioFocusManager.abandonFocus();
        // Mask 11 replaces only the playback state and the progress. In the nested progress copy,
        // mask 121 replaces just the two 1.0 fractions and keeps the other progress fields.
        SpeechPlayerState newState = SpeechPlayerState.copy$default(
                value,
                null,
                null,
                SpeechPlayerState.PlaybackState.Completed.INSTANCE,
                null,
                PlaybackProgress.copy$default(
                        value.getProgress(),
                        false,
                        1.0f,
                        1.0f,
                        null,
                        0,
                        null,
                        0,
                        121,
                        null
                ),
                11,
                null
        );
        stateFlow.setValue(newState);
    }

    /**
     * Halts the engine and marks the state Paused while keeping the position. A focus loss passes
     * false so focus is kept and the RESUME change can still arrive; an explicit pause passes
     * true.
     */
    private final void stopSpeaking(boolean abandonFocus) {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        tts.stop();
        if (abandonFocus) {
            audioFocusManager.abandonFocus();
        }
        // Mask 27 keeps every field except the playback state.
        stateFlow.setValue(SpeechPlayerState.copy$default(value, null, null, SpeechPlayerState.PlaybackState.Paused.INSTANCE, null, null, 27, null));
    }

    /**
     * Reached from onDone when the finished chunk is at or past the last sentence index. It tells
     * the speaker the article finished and sets the progress fractions to 1.0.
     */
    private final void pausePlayback() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        tts.speakFinished();
        SpeechPlayerState newState = SpeechPlayerState.copy$default(
                value,
                null,
                null,
                SpeechPlayerState.PlaybackState.Playing.INSTANCE,
                null,
                PlaybackProgress.copy$default(
                        value.getProgress(),
                        false,
                        1.0f,
                        1.0f,
                        null,
                        0,
                        null,
                        0,
                        81,
                        null
                ),
                11,
                null
        );
        stateFlow.setValue(newState);
    }

    /**
     * Clears the focus-loss flag before asking, because each new request starts a fresh play
     * intent. Focus changes are routed to handleFocusChange for this player.
     */
    private final void requestAudioFocus() {
        pausedByFocusLoss = false;
        audioFocusManager.requestFocus(change -> handleFocusChange(this, change));
    }

    private static final void handleFocusChange(SystemSpeechPlayer player, AudioFocusManager.Change change) {
        Intrinsics.checkNotNullParameter(change, "change");
        switch (change) {
            case PAUSE:
                SpeechPlayerState value = (SpeechPlayerState) player.stateFlow.getValue();
                // Only a Playing state is interrupted. A focus loss while paused, completed or
                // without state leaves the flag false, so regaining focus will not start speech on
                // its own.
                if ((value != null ? value.getPlaybackState() : null) instanceof SpeechPlayerState.PlaybackState.Playing) {
                    player.pausedByFocusLoss = true;
                    player.stopSpeaking(false);
                }
                break;
            case RESUME:
                // Resumes only playback this player stopped for focus loss; the flag is cleared
                // first so a second RESUME does nothing.
                if (player.pausedByFocusLoss) {
                    player.pausedByFocusLoss = false;
                    player.resume();
                    return;
                }
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Speaks chunks[index] with id "chunk_<index>", which the listener later parses to advance and
     * track progress. It then marks the state Playing and records the index. The index must be
     * within the list; callers clamp it or take it from the article.
     */
    private final void speakChunk(List<SentenceChunk> chunks, int index) {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        SentenceChunk chunk = chunks.get(index);
        String utteranceId = "chunk_" + index;
        // Passes 0 as the second argument, where speakCurrentChunk passes 1.
        tts.speak(chunk.getText(), 0, null, utteranceId);
        int i = 0;
        ChunkedArticle article = value.getArticle();
        int resolvedSentenceIndex;
        try {
            // Looks up the chunk index for this sentence. If the article throws, the error is
            // logged and the previous current chunk index is kept, or 0 when none is recorded.
            int chunkIndexForSentence = article.getChunkIndexForSentence(index);
            resolvedSentenceIndex = chunkIndexForSentence;
        } catch (ChunkNotFoundFromSentenceException e1) {
            ExceptionLogger.logSwallowed(e1, "SystemSpeechPlayer", "speak():");
            Integer num = value.getProgress().getCurrentChunkIndex();
            if (num != null) {
                resolvedSentenceIndex = num.intValue();
            } else {
                resolvedSentenceIndex = i;
            }
        }
        SpeechPlayerState newState = SpeechPlayerState.copy$default(
                value, null, null,
                SpeechPlayerState.PlaybackState.Playing.INSTANCE,
                null,
                PlaybackProgress.copy$default(
                        value.getProgress(),
                        true,
                        null,
                        article.getSentenceProgress(index),
                        resolvedSentenceIndex,
                        0,
                        index,
                        0,
                        82,
                        null
                ),
                11, null
        );
        stateFlow.setValue(newState);
    }

    /**
     * Used by resume while the intro has not yet played. The speaker announces the article, giving
     * the bookmark, the article position and the playlist size, and then the current chunk is
     * spoken.
     */
    private final void speakCurrentChunk() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        Integer num = value.getProgress().getCurrentSentenceIndex();
        // A missing sentence index starts from 0; an index past the chunk list returns without
        // speaking or changing state.
        int intValue = num != null ? num : 0;
        SentenceChunk chunk = CollectionsKt.getOrNull(value.getArticle().getSentenceChunks(), intValue);
        if (chunk == null) {
            return;
        }
        String utteranceId = "chunk_" + intValue;

        this.tts.speakArticle(value.getBookmark(), value.getPlaylistProgress().getArticleIndex(), value.getPlaylistProgress().getPlaylistSize());

        this.tts.speak(chunk.getText(), 1, null, utteranceId);

        SpeechPlayerState newState = SpeechPlayerState.copy$default(value,
                null,
                null,
                SpeechPlayerState.PlaybackState.Playing.INSTANCE, null, value.getProgress(), 11, null);

        stateFlow.setValue(newState);
    }


    @Override
    public void resume() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        // Focus is requested before any branch, including the one that only marks the state
        // Completed.
        requestAudioFocus();

        if (!value.getProgress().getHasPlayedIntro()) {
            speakCurrentChunk();
            return;
        }
        Integer num = value.getProgress().getCurrentSentenceIndex();
        int intValue = num != null ? num : 0;
        ChunkedArticle article = value.getArticle();
        List<SentenceChunk> chunks = article.getSentenceChunks();
        // A finished position ends the session instead of speaking. With 10 sentences and a
        // current index of 10, the state becomes Completed and nothing is spoken.
        if (intValue >= article.getSentenceCount()) {
            stateFlow.setValue(SpeechPlayerState.copy$default(value, null, null,
                    SpeechPlayerState.PlaybackState.Completed.INSTANCE, null, null, 27, null));
            return;
        }
        speakChunk(chunks, intValue);
    }

    /**
     * Jumps three sentences ahead, clamped to the last sentence index. With index 8 and a last
     * index of 9, 11 becomes 9; a null index counts as 0 and gives 3.
     */
    @Override
    public void skipForward() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        // The current utterance is stopped first so the new chunk is not mixed with the old one.
        tts.stop();
        requestAudioFocus();
        Integer num = value.getProgress().getCurrentSentenceIndex();
        int intValue = (num != null ? num : 0) + 3;
        int chunkCount = value.getArticle().getLastSentenceIndex();
        int intValue2 = kotlin.ranges.RangesKt.coerceIn(intValue, 0, chunkCount);
        List<SentenceChunk> chunks = value.getArticle().getSentenceChunks();
        speakChunk(chunks, intValue2);
    }

    /**
     * Maps a progress fraction to a chunk through the article and speaks from there. The result is
     * passed to speakChunk without clamping, so the article must return an index within the chunk
     * list.
     */
    @Override
    public void seekTo(float progress) {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        tts.stop();
        requestAudioFocus();
        int chunkIndexForProgress = value.getArticle().findChunkIndexAtProgress(progress);
        List<SentenceChunk> chunks = value.getArticle().getSentenceChunks();
        speakChunk(chunks, chunkIndexForProgress);
    }

    @Override
    public void pause() {
        // Clearing the flag means a later focus gain will not restart playback the user paused.
        pausedByFocusLoss = false;
        stopSpeaking(true);
    }

    @Override
    public void setSpeed(PlaybackSpeed speed) {
        Intrinsics.checkNotNullParameter(speed, "speed");
        Object value = stateFlow.getValue();
        Objects.toString(speed);
        Objects.toString(value);
        // When nothing is playing, only the rate is stored for the next start or resume.
        if (value == null || !(((SpeechPlayerState) value).getPlaybackState() instanceof SpeechPlayerState.PlaybackState.Playing)) {
            tts.setSpeechRate(speed.getTempoA());
            return;
        }
        // While playing, the rate is changed between a pause and a resume, so the current sentence
        // restarts from its beginning at the new rate.
        pause();
        tts.setSpeechRate(speed.getTempoA());
        resume();
    }

    /**
     * Goes back three sentences, clamped at 0. With index 1, -2 becomes 0.
     */
    @Override
    public void skipBackward() {
        Objects.toString(stateFlow.getValue());
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            throw sneakyThrow(new SpeechNoStateSet("No state set."));
        }
        tts.stop();
        requestAudioFocus();
        Integer num = value.getProgress().getCurrentSentenceIndex();
        int intValue = (num != null ? num : 0) - 3;
        int chunkCount = value.getArticle().getLastSentenceIndex();
        int intValue2 = kotlin.ranges.RangesKt.coerceIn(intValue, 0, chunkCount);
        List<SentenceChunk> chunks = value.getArticle().getSentenceChunks();
        speakChunk(chunks, intValue2);
    }

    @Override
    public StateFlow getState() {
        return state;
    }

    /**
     * Starts the player.
     */
    @Override
    public void start() {
        Objects.toString(this.config);
        SpeechPlayerState initial = SpeechPlayerState.Companion.fromConfig(config);
        SpeechInvalidTextException error = null;
        // An article without content publishes an Error state built from the initial state and
        // returns without attaching a listener or speaking.
        if (!config.getArticle().hasContent()) {
            error = new SpeechInvalidTextException("Text cannot be empty.");
        }
        if (error != null) {
            stateFlow.setValue(SpeechPlayerState.copy$default(initial, null, null, new SpeechPlayerState.PlaybackState.Error(error), null, null, 27, null));
            return;
        }
        // The state must be set before resume runs at the end of start, because resume throws when
        // no state is present.
        stateFlow.setValue(SpeechPlayerState.Companion.fromConfig(config));
        UtteranceProgressListener listener = new UtteranceProgressListener() {

            // Builds a fresh progress for a callback. The range fraction is computed only when
            // both character bounds are given, and the chunk index falls back to 0 when chunkIndex
            // is outside the chunk list.
            private final PlaybackProgress buildProgress(ChunkedArticle article, int chunkIndex, Integer charIdx, Integer charEnd) {
                SentenceChunk chunk = CollectionsKt.getOrNull(article.getSentenceChunks(), chunkIndex);
                Float metric;
                if (charIdx == null || charEnd == null) {
                    metric = null;
                } else {
                    metric = Float.valueOf(article.getRangeProgress(chunkIndex, charIdx.intValue(), charEnd.intValue()));
                }

                return new PlaybackProgress(true, metric, article.getSentenceProgress(chunkIndex), chunk != null ? Integer.valueOf(chunk.getChunkIndex()) : 0, article.getChunkCount(), Integer.valueOf(chunkIndex), article.getSentenceCount());
            }

            // Utterance ids have the form "chunk_<index>".
            private final void updateChunkProgress(String id, Integer start, Integer end) {
                SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
                if (value == null || id == null) return;
                // Any id without a numeric suffix is ignored. "chunk_4" gives 4, while "intro"
                // stays "intro", fails to parse and leaves the state unchanged.
                String suffix = StringsKt.removePrefix(id, "chunk_");
                if (suffix == null) return;
                Integer idx = StringsKt.toIntOrNull(suffix);
                if (idx == null) return;
                int index = idx;
                PlaybackProgress progress = buildProgress(value.getArticle(), index, start, end);
                // Mask 11 sets the state to Playing and swaps in the newly built progress.
                SpeechPlayerState newState = SpeechPlayerState.copy$default(value, null, null, SpeechPlayerState.PlaybackState.Playing.INSTANCE, null, progress, 11, null);
                stateFlow.setValue(newState);
            }

            @Override
            public void onDone(String id) {
                // The intro finishing does nothing; the first chunk is spoken by resume instead.
                boolean isIntro = Intrinsics.areEqual(id, "intro");
                boolean isOutro = Intrinsics.areEqual(id, "outro");
                if (isIntro) {
                    return;
                } else if (isOutro) {
                    resetToIdle();
                } else if (id != null) {
                    String suffix = StringsKt.removePrefix(id, "chunk_");
                    if (suffix == null) return;
                    Integer idx = StringsKt.toIntOrNull(suffix);
                    if (idx == null) return;
                    int index = idx;
                    SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
                    if (value == null) return;
                    ChunkedArticle article = value.getArticle();
                    int nextIndex = index + 1;
                    // With a last sentence index of 9, finishing "chunk_9" calls pausePlayback,
                    // while finishing "chunk_3" speaks chunk 4.
                    if (index >= article.getLastSentenceIndex()) {
                        pausePlayback();
                        return;
                    }
                    speakChunk(value.getArticle().getSentenceChunks(), nextIndex);
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Reports an error without a code as code -1.
                onError(utteranceId, -1);
            }

            @Override
            public void onRangeStart(String id, int start, int end, int frame) {
                // Word-level callbacks pass the character range so the range fraction inside the
                // chunk is updated.
                updateChunkProgress(id, start, end);
            }

            @Override
            public void onStart(String id) {
                // A chunk start has no character range, so the range fraction is reset to null.
                updateChunkProgress(id, null, null);
            }

            @Override
            public void onError(String id, int errorCode) {
                // Errors arriving with no state, for example after stop, are ignored.
                SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
                if (value == null) {
                    return;
                }
                stateFlow.setValue(
                        SpeechPlayerState.copy$default(value, null, null,
                                new SpeechPlayerState.PlaybackState.Error(new SpeechUtteranceProgressException("Utterance error (code " + errorCode + ").")),
                                null, null, 27, null)
                );
            }
        };
        Voice voice = this.voice;
        if (voice != null) {
            tts.setVoice(voice);
        }
        // The listener is attached before resume so the first utterance's callbacks are received.
        tts.setOnUtteranceProgressListener(listener);
        resume();
    }

    /**
     * Stops the player and clears its state.
     */
    @Override
    public void stop() {
        Objects.toString(stateFlow.getValue());
        // Focus is released and the flag cleared even when there is no state, so stop can be
        // called at any time.
        pausedByFocusLoss = false;
        audioFocusManager.abandonFocus();
        SpeechPlayerState value = (SpeechPlayerState) stateFlow.getValue();
        if (value == null) {
            return;
        }
        // The listener is detached before stopping the engine, so callbacks from this utterance no
        // longer reach this player.
        tts.setOnUtteranceProgressListener(null);
        tts.stop();
        // Observers first see Idle with the last position and then null, which ends the session;
        // playback commands throw until start runs again.
        stateFlow.setValue(SpeechPlayerState.copy$default(value, null, null, SpeechPlayerState.PlaybackState.Idle.INSTANCE, null, null, 27, null));
        stateFlow.setValue(null);
    }

    /** Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This always throws and never returns; the RuntimeException return type only lets callers
        // write throw sneakyThrow(...) so the branch ends there.
        throw (T) thrown;
    }

    /**
     * Holds no members; it backs the public static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
