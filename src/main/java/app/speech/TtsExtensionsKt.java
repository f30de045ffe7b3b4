/*
 * Wraps TextToSpeech.speak and playSilence, plus entry points that fill omitted arguments from a
 * bit mask before delegating.
 */
package app.speech;

import android.speech.tts.TextToSpeech;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class TtsExtensionsKt {
    public static final void speakText(final TextToSpeech speech, final String text, final int queueMode, final HashMap params) {
        Intrinsics.checkNotNullParameter(speech, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        speech.speak(text, queueMode, params);
    }

    /**
     * Bit 2 resets queueMode to 1 (QUEUE_ADD) and bit 4 resets params to null; ArticleSpeaker
     * passes mask 4, so its own queue mode is kept.
     */
    public static void speakTextWithDefaults(TextToSpeech $speech, String $text, int $queueMode, HashMap $params, int $mask, Object $handler) {
        if (($mask & 2) != 0) {
            $queueMode = 1;
        }

        if (($mask & 4) != 0) {
            $params = null;
        }

        speakText($speech, $text, $queueMode, $params);
    }

    public static final void playSilence(final TextToSpeech speech, final long durationMs, final int queueMode, final HashMap params) {
        Intrinsics.checkNotNullParameter(speech, "<this>");
        speech.playSilence(durationMs, queueMode, params);
    }

    /**
     * Bit 1 resets the duration to 100 ms. With mask 4, as in ArticleSpeaker's 400L call, the
     * duration and queue mode stay as passed and only params becomes null.
     */
    public static void playSilenceWithDefaults(TextToSpeech $speech, long $durationMs, int $queueMode, HashMap $params, int $mask, Object $handler) {
        if (($mask & 1) != 0) {
            $durationMs = 100L;
        }

        if (($mask & 2) != 0) {
            $queueMode = 1;
        }

        if (($mask & 4) != 0) {
            $params = null;
        }

        playSilence($speech, $durationMs, $queueMode, $params);
    }
}
