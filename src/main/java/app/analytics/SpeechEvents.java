package app.analytics;

import androidx.media3.common.PlaybackException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.telemetry.Type;
import com.cytaren.android.texttospeech.network.SpeechRemoteSourceException;

import java.util.Iterator;
import java.util.Map;

import app.speech2.SpeechErrorMessages;
import app.tts2.TtsVoice;
import app.tuples.Tuples;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SpeechEvents extends BaseEventLogger {

    public static final SpeechEvents INSTANCE = new SpeechEvents();

    private SpeechEvents() {
    }

    /**
     * Builds speech-specific bundle extras from error details and context.
     *
     * @param throwable The error that occurred
     * @param voice Current TTS voice
     * @param bookmark Current bookmark (if any)
     * @param chunkIndex Current chunk being processed
     * @param totalChunks Total number of chunks
     */
    private Map buildSpeechParams(Throwable throwable, TtsVoice voice, Bookmark bookmark, Integer chunkIndex, Integer totalChunks) {
        // http_status and exo_error_code stay null unless the throwable is of the matching type.
        // They are later logged as "null".
        SpeechRemoteSourceException remoteException = (throwable instanceof SpeechRemoteSourceException) ? (SpeechRemoteSourceException) throwable : null;
        PlaybackException playbackException = (throwable instanceof PlaybackException) ? (PlaybackException) throwable : null;

        Pair[] pairs = new Pair[12];
        pairs[0] = Tuples.pair("error_category", SpeechErrorMessages.INSTANCE.classifyError(throwable));
        // throwable and voice must not be null, because both are dereferenced without a check.
        pairs[1] = Tuples.pair("error_class", throwable.getClass().getSimpleName());
        pairs[2] = Tuples.pair("http_status", remoteException != null ? remoteException.getStatusCode() : null);
        pairs[3] = Tuples.pair("exo_error_code", playbackException != null ? playbackException.getErrorCodeName() : null);
        pairs[4] = Tuples.pair("voice_id", voice.getVoiceId());
        pairs[5] = Tuples.pair("voice_name", voice.getDisplayName());
        pairs[6] = Tuples.pair("voice_provider", voice.getProvider());
        pairs[7] = Tuples.pair("voice_type", voice.getType().name());
        pairs[8] = Tuples.pair("language", voice.getLanguageCode());
        pairs[9] = Tuples.pair("chunk_index", chunkIndex);
        pairs[10] = Tuples.pair("total_chunks", totalChunks);
        // With no bookmark, bookmark_id is null rather than a value.
        pairs[11] = Tuples.pair("bookmark_id", bookmark != null ? Long.valueOf(bookmark.getBookmarkId()) : null);

        return MapsKt.mapOf(pairs);
    }

    /**
     * Reports an error to Crashlytics with the extras as custom keys.
     */
    private void reportToCrashlytics(Throwable throwable, Map extras) {
        // Custom keys are set before recordException so that this report carries them. Crashlytics
        // keeps them for later reports too.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // extras must not be null, because it is iterated without a check.
        Iterator it = extras.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            String valueString = value != null ? value.toString() : null;
            if (valueString == null) {
                valueString = "null";
            }
            crashlytics.setCustomKey((String) entry.getKey(), valueString);
        }

        crashlytics.recordException(throwable);
    }

    /**
     * Logs a streaming TTS chunk load failure.
     * Uses WARNING type since these are often transient network issues.
     *
     * @param throwable The load error
     * @param voices Current TTS voice
     * @param bookmark Current bookmark (if any)
     * @param chunkIndex Current chunk being processed
     * @param totalChunks Total number of chunks
     * @param attempt Current retry attempt
     * @param maxRetries Maximum number of retries
     * @param willRetry Whether the operation will be retried
     */
    public static final void logStreamingChunkLoadFailure(Throwable throwable, TtsVoice voices, Bookmark bookmark, Integer chunkIndex, Integer totalChunks, int attempt, int maxRetries, boolean willRetry) {
        SpeechEvents logger = INSTANCE;
        Map extras = MapsKt.plus(
            logger.buildSpeechParams(throwable, voices, bookmark, chunkIndex, totalChunks),
            MapsKt.mapOf(
                Tuples.pair("attempt", attempt),
                Tuples.pair("max_retries", maxRetries),
                Tuples.pair("will_retry", willRetry)
            )
        );
        // A Throwable that is not an Exception is passed as null, so error_message is left out,
        // but error_class still names it.
        logger.sendTypedEvent(Type.WARNING, "TTS_Streaming_Chunk_Load", "StreamingSpeechPlayer", (throwable instanceof Exception) ? (Exception) throwable : null, extras);
    }

    /**
     * Logs a streaming TTS playback error (not chunk-specific).
     * Uses ERROR type and also reports to Crashlytics.
     *
     * @param throwable The playback error
     * @param voices Current TTS voice
     * @param bookmark Current bookmark (if any)
     * @param chunkIndex Current chunk being processed
     * @param totalChunks Total number of chunks
     * @param retries Retry count
     */
    public static final void logStreamingPlaybackError(Throwable throwable, TtsVoice voices, Bookmark bookmark, Integer chunkIndex, Integer totalChunks, Integer retries) {
        SpeechEvents logger = INSTANCE;
        // This adds a single "retries" pair. A null count is later logged as "null".
        Map extras = MapsKt.plus(
            logger.buildSpeechParams(throwable, voices, bookmark, chunkIndex, totalChunks),
            Tuples.pair("retries", retries));
        logger.sendTypedEvent(Type.ERROR, "TTS_Streaming_Playback", "StreamingSpeechPlayer", (throwable instanceof Exception) ? (Exception) throwable : null, extras);
        // The same extras go to Analytics first and then to Crashlytics as custom keys.
        logger.reportToCrashlytics(throwable, extras);
    }
}
