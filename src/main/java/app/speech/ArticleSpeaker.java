/*
 * Reads a bookmark aloud through the platform text-to-speech engine. It queues, in order, a
 * silence, an optional position line, the title, an optional site-name line and then the intro
 * earcon. The constructor registers both earcons by name, and the private play helpers rely on
 * those names. speakFinished closes a session with a short utterance and the outro earcon. All
 * queuing goes through the TtsExtensionsKt helpers.
 */
package app.speech;

import android.content.Context;
import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;

import com.cytaren.android.R;
import com.cytaren.android.api.model.Bookmark;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Speaks a bookmark's position, title and author using Android TTS, followed by an intro earcon.
 * [speakFinished] ends playback with the outro earcon.
 */
public final class ArticleSpeaker extends TextToSpeech {
    private final Context context;
    public static final Companion Companion;

    public ArticleSpeaker(final Context appContext, final TextToSpeech.OnInitListener listener) {
        super(appContext, listener);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.context = appContext;
        // Usage 1 and content type 1 are AudioAttributes.USAGE_MEDIA and CONTENT_TYPE_SPEECH, so
        // speech plays on the media stream.
        this.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setContentType(1).build());
        this.addEarcon("intro", "com.cytaren.android", R.raw.intro);
        this.addEarcon("outro", "com.cytaren.android", R.raw.outro);
    }

    public final void speakArticle(final Bookmark bookmark, final int articleIndex, final int totalCount) {
        Intrinsics.checkNotNullParameter(bookmark, "bookmark");
        bookmark.getTitle();
        // Queue mode 0 is QUEUE_FLUSH, so this 400 ms lead-in silence drops anything still queued;
        // mask 4 only defaults the params to null.
        TtsExtensionsKt.playSilenceWithDefaults(this, 400L, 0, null, 4, null);
        // The position line is spoken only for runs of more than one article; articleIndex is
        // zero-based, so index 0 of 3 reads as 1 and 3.
        if (totalCount > 1) {
            final String playingArticle = this.context.getString(R.string.tts_playing_article, articleIndex + 1, totalCount);
            Intrinsics.checkNotNullExpressionValue(playingArticle, "getString(...)");
            // Mode 1 is QUEUE_ADD, so from here on every item is appended after the flushing
            // silence.
            TtsExtensionsKt.speakTextWithDefaults(this, playingArticle, 1, null, 4, null);
            TtsExtensionsKt.playSilenceWithDefaults(this, 100L, 1, null, 4, null);
        }
        final String string = bookmark.getTitle();
        Intrinsics.checkNotNullExpressionValue(string, "getTitle(...)");
        TtsExtensionsKt.speakTextWithDefaults(this, string, 1, null, 4, null);
        final CharSequence charSequence = bookmark.getSiteName();
        // The author line is skipped when the site name is null or StringsKt.isBlank accepts it.
        if (!(charSequence == null || StringsKt.isBlank(charSequence))) {
            final String author = this.context.getResources().getString(R.string.tts_author, new Object[] { bookmark.getSiteName() });
            Intrinsics.checkNotNullExpressionValue(author, "getString(...)");
            TtsExtensionsKt.speakTextWithDefaults(this, author, 1, null, 4, null);
        }
        this.playIntroEarcon();
    }

    public final void speakFinished() {
        TtsExtensionsKt.speakTextWithDefaults(this, ".", 1, null, 4, null);
        this.playOutroEarcon();
    }

    private final void playIntroEarcon() {
        this.playEarcon("intro", 1, null, "intro");
    }

    private final void playOutroEarcon() {
        this.playEarcon("outro", 1, null, "outro");
        // Both the earcon and this trailing blank utterance are queued under the utterance id
        // "outro".
        this.speak(" ", 1, null, "outro");
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
