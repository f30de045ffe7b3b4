/*
 * Maps a Throwable to two outputs: a short snake_case key from classifyError and localized text
 * from resolveErrorMessage. getErrorMessage takes a Context, pulls its Resources and delegates to
 * resolveErrorMessage, so both entry points give the same text. Each mapping is an ordered chain
 * of instanceof checks, so the first matching type wins. A more specific exception type must
 * therefore stay above any supertype it extends. The class holds no state beyond the INSTANCE
 * singleton. When no type matches, the key is "unknown", while the text falls back to the
 * exception's own non-blank message and then to a generic string.
 */
package app.speech2;

import android.content.Context;
import android.content.res.Resources;

import androidx.media3.common.PlaybackException;

import com.cytaren.android.R;
import com.cytaren.android.provider.SpeechInvalidVoiceException;
import com.cytaren.android.texttospeech.chunk.ChunkNotFoundFromSentenceException;
import com.cytaren.android.texttospeech.chunk.ChunkedArticleException;
import com.cytaren.android.texttospeech.network.SpeechAuthException;
import com.cytaren.android.texttospeech.network.SpeechRateLimitException;
import com.cytaren.android.texttospeech.network.SpeechRemoteSourceException;
import com.cytaren.android.texttospeech.network.SpeechServerException;
import com.cytaren.android.texttospeech.network.model.EmptyAudioDataInSpeechResponse;
import com.cytaren.android.texttospeech.player.SpeechInvalidTextException;
import com.cytaren.android.texttospeech.player.SpeechNoStateSet;
import com.cytaren.android.texttospeech.player.SpeechPlayerException;
import com.cytaren.android.texttospeech.player.SpeechUtteranceProgressException;
import com.cytaren.android.texttospeech.player.sample.SystemSampleSpeechPlayerException;
import com.cytaren.android.texttospeech.playlist.NoPlaylistStateException;
import com.cytaren.android.texttospeech.playlist.PlaylistManagerException;
import com.cytaren.android.util.files.CorruptAudioFileException;
import com.cytaren.android.util.files.InsufficientStorageException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Central mapping from {@link Throwable} to user-facing copy and to a short error key
 * (see {@link #classifyError}).
 */
public final class SpeechErrorMessages {
    /**
     * The only instance, since the constructor is private; Java callers reach every method through
     * it.
     */
    public static final SpeechErrorMessages INSTANCE = new SpeechErrorMessages();

    private SpeechErrorMessages() {}

    /** Snake_case key that classifies the given error. */
    public final String classifyError(Throwable throwable) {
        // The Kotlin null check throws at once on a null throwable, before any instanceof test can
        // quietly treat it as unmatched.
        Intrinsics.checkNotNullParameter(throwable, "throwable");

        // Storage and corrupt-audio errors come first, so they keep their own keys even if these
        // types also extend IOException or another type tested lower down.
        if (throwable instanceof InsufficientStorageException) {
            return "storage";
        }
        if (throwable instanceof CorruptAudioFileException) {
            return "corrupt_audio";
        }
        // The auth, rate-limit and server keys have no matching branch in resolveErrorMessage.
        // There these errors get whichever later branch matches their type, or else the message
        // fallback.
        if (throwable instanceof SpeechAuthException) {
            return "auth";
        }
        if (throwable instanceof SpeechRateLimitException) {
            return "rate_limit";
        }
        if (throwable instanceof SpeechServerException) {
            return "server";
        }
        if (throwable instanceof SpeechRemoteSourceException) {
            return "remote_source";
        }
        if (throwable instanceof EmptyAudioDataInSpeechResponse) {
            return "empty_audio";
        }
        // SocketTimeoutException extends InterruptedIOException, which extends IOException. Both
        // timeout checks must therefore sit above the IOException check. For example, a
        // SocketTimeoutException stops here with "timeout"; moving the IOException check above it
        // would turn the key into "network".
        if (throwable instanceof SocketTimeoutException) {
            return "timeout";
        }
        if (throwable instanceof InterruptedIOException) {
            return "timeout";
        }
        // UnknownHostException and ConnectException are IOException subclasses too, and they get
        // the same key as the broader check below. Keeping them separate lets either one get its
        // own key without reordering.
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "network";
        }
        // This catches every other IOException, such as an EOFException, as "network".
        if (throwable instanceof IOException) {
            return "network";
        }
        if (throwable instanceof PlaybackException) {
            return "exo_playback";
        }
        if (throwable instanceof ChunkNotFoundFromSentenceException) {
            return "chunk_position";
        }
        if (throwable instanceof ChunkedArticleException) {
            return "article_chunks";
        }
        if (throwable instanceof SpeechUtteranceProgressException) {
            return "system_speech";
        }
        if (throwable instanceof SpeechInvalidTextException) {
            return "invalid_text";
        }
        if (throwable instanceof SpeechNoStateSet) {
            return "no_state";
        }
        if (throwable instanceof SpeechInvalidVoiceException) {
            return "invalid_voice";
        }
        if (throwable instanceof SystemSampleSpeechPlayerException) {
            return "sample_system";
        }
        if (throwable instanceof NoPlaylistStateException) {
            return "playlist_no_state";
        }
        // NoPlaylistStateException is tested before PlaylistManagerException. If the first extends
        // the second, it keeps its narrower key only while it stays above.
        if (throwable instanceof PlaylistManagerException) {
            return "playlist";
        }
        // Any IllegalStateException not matched above maps to "playlist_state", even one thrown
        // outside playlist code. A SpeechPlayerException that also extends IllegalStateException
        // would get this key rather than "playback_generic".
        if (throwable instanceof IllegalStateException) {
            return "playlist_state";
        }
        if (throwable instanceof SpeechPlayerException) {
            return "playback_generic";
        }
        // Nothing matched, including a plain RuntimeException or any Error.
        return "unknown";
    }

    public final String getErrorMessage(Context context, Throwable throwable) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        return resolveErrorMessage(resources, throwable);
    }

    /**
     * The branch order follows classifyError, but several keys share one string.
     * CorruptAudioFileException and SpeechRemoteSourceException both show the speech-service text,
     * and the timeout and network pairs are merged. Each checkNotNullExpressionValue throws if
     * getString returns null, so the return is never null.
     */
    public final String resolveErrorMessage(Resources resources, Throwable throwable) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(throwable, "throwable");

        if (throwable instanceof InsufficientStorageException) {
            String string = resources.getString(R.string.tts_error_storage);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof CorruptAudioFileException) {
            String string = resources.getString(R.string.tts_error_speech_service);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechRemoteSourceException) {
            String string = resources.getString(R.string.tts_error_speech_service);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof EmptyAudioDataInSpeechResponse) {
            String string = resources.getString(R.string.tts_error_empty_audio);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Combined here because both timeout types share one string. SocketTimeoutException is a
        // subtype anyway, so this branch must stay above the IOException one.
        if (throwable instanceof SocketTimeoutException
                || throwable instanceof InterruptedIOException) {
            String string = resources.getString(R.string.tts_error_timeout);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            String string = resources.getString(R.string.tts_error_network);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Any other IOException shows the same network text as UnknownHostException and
        // ConnectException.
        if (throwable instanceof IOException) {
            String string = resources.getString(R.string.tts_error_network);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof PlaybackException) {
            String string = resources.getString(R.string.tts_error_playback_exo);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof ChunkNotFoundFromSentenceException) {
            String string = resources.getString(R.string.tts_error_chunk_position);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof ChunkedArticleException) {
            String string = resources.getString(R.string.tts_error_article_chunks);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechUtteranceProgressException) {
            String string = resources.getString(R.string.tts_error_system_speech);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechInvalidTextException) {
            String string = resources.getString(R.string.tts_error_invalid_text);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechNoStateSet) {
            String string = resources.getString(R.string.tts_error_internal_state);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechInvalidVoiceException) {
            String string = resources.getString(R.string.tts_error_voice_not_found);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SystemSampleSpeechPlayerException) {
            String string = resources.getString(R.string.tts_error_sample_system);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof NoPlaylistStateException) {
            String string = resources.getString(R.string.tts_error_playlist_no_state);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof PlaylistManagerException) {
            String string = resources.getString(R.string.tts_error_playlist);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // Returns the playlist-state text for any IllegalStateException that reaches this point,
        // matching "playlist_state" in classifyError.
        if (throwable instanceof IllegalStateException) {
            String string = resources.getString(R.string.tts_error_playlist_state);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (throwable instanceof SpeechPlayerException) {
            String string = resources.getString(R.string.tts_error_playback_generic);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }

        // Fall back to the exception's own message unless it is blank
        String message = throwable.getMessage();
        // A null message, or one rejected by StringsKt.isBlank, falls through to the generic copy.
        if (message != null) {
            // Kotlin's isBlank is true for an empty or whitespace-only string, so a message of "
            // " becomes null here.
            message = StringsKt.isBlank(message) ? null : message;
        }
        // For example, new RuntimeException("Boom") matches no branch and returns "Boom" verbatim.
        // That text is not localized, unlike every branch above.
        if (message != null) {
            return message;
        }
        // Reached for a null message or a blank one, such as an unmatched exception built with no
        // message.
        String string = resources.getString(R.string.generic_unexpected_error);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }
}
