/*
 * Immutable UI model that pairs a text-to-speech voice with its locale and two flags, a default
 * marker and a sample-playing marker. Instances come from a platform Voice or an AI voice entity
 * through the companion factories, both of which set both flags to false. They change only by
 * copying: copy builds a new instance, and copy$default first fills every field whose mask bit is
 * set from the receiver. Equality, hashing and the string form cover all four fields.
 */
package app.voice.ui;

import android.speech.tts.Voice;

import java.util.Locale;

import app.speech.LocaleResolver;
import app.tts2.TtsVoice;
import app.voice.AiVoiceEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SelectedVoice {

    public static final Companion Companion = new Companion(null);

    private final Locale locale;
    private final boolean isDefault;
    private final boolean isPlayingSample;

    private final TtsVoice voices;

    public SelectedVoice(TtsVoice voices, Locale locale,
                         boolean isDefault, boolean isPlayingSample) {
        Intrinsics.checkNotNullParameter(voices, "voices");
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.voices = voices;
        this.locale = locale;
        this.isDefault = isDefault;
        this.isPlayingSample = isPlayingSample;
    }

    /**
     * Mask bits: 1 keeps voices, 2 keeps locale, 4 keeps isDefault and 8 keeps isPlayingSample. A
     * set bit discards the passed argument, so a null voices or locale is accepted only when its
     * bit is set; the marker argument is not read.
     */
    public static SelectedVoice copy$default(SelectedVoice selectedVoice, TtsVoice ttsVoice, Locale locale, boolean isDefault, boolean isPlayingSample, int mask, Object marker) {
        if ((mask & 1) != 0) {
            ttsVoice = selectedVoice.voices;
        }
        if ((mask & 2) != 0) {
            locale = selectedVoice.locale;
        }
        if ((mask & 4) != 0) {
            isDefault = selectedVoice.isDefault;
        }
        if ((mask & 8) != 0) {
            isPlayingSample = selectedVoice.isPlayingSample;
        }
        return selectedVoice.copy(ttsVoice, locale, isDefault, isPlayingSample);
    }

    public final SelectedVoice copy(TtsVoice voices, Locale locale,
                                    boolean isDefault, boolean isPlayingSample) {
        Intrinsics.checkNotNullParameter(voices, "voices");
        Intrinsics.checkNotNullParameter(locale, "locale");
        return new SelectedVoice(voices, locale, isDefault, isPlayingSample);
    }

    public final SelectedVoice withDefault(boolean isDefault) {
        // Mask 11 is 1 + 2 + 8, so voices, locale and isPlayingSample come from this instance and
        // only isDefault is replaced; the false passed for isPlayingSample is ignored. Example: a
        // voice that is playing its sample still has isPlayingSample true after withDefault(true).
        return copy$default(this, null, null, isDefault, false, 11, null);
    }

    public final Locale getLocale() {
        return this.locale;
    }

    public final TtsVoice getVoices() {
        return this.voices;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectedVoice)) {
            return false;
        }
        SelectedVoice selectedVoice = (SelectedVoice) other;
        return Intrinsics.areEqual(this.voices, selectedVoice.voices)
                && Intrinsics.areEqual(this.locale, selectedVoice.locale)
                && this.isDefault == selectedVoice.isDefault
                && this.isPlayingSample == selectedVoice.isPlayingSample;
    }

    public final boolean isDefault() {
        return this.isDefault;
    }

    @Override
    public int hashCode() {
        // A 31-based combination of voices, locale and the two flags in that order; both objects
        // are checked non-null at construction, so there is no null branch.
        return ((this.voices.hashCode() * 31 + this.locale.hashCode()) * 31
                + Boolean.hashCode(this.isDefault)) * 31
                + Boolean.hashCode(this.isPlayingSample);
    }

    @Override
    public String toString() {
        return "SelectedVoice(voices=" + this.voices + ", locale=" + this.locale + ", isDefault=" + this.isDefault + ", isPlayingSample=" + this.isPlayingSample + ')';
    }

    /**
     * Static forms of Companion.fromVoice and Companion.fromAiVoice, for Kotlin callers that write
     * SelectedVoice.fromVoice(...) and SelectedVoice.fromAiVoice(...).
     */
    public static SelectedVoice fromVoice(Voice voice) {
        return Companion.fromVoice(voice);
    }

    public static SelectedVoice fromAiVoice(AiVoiceEntity aiVoice) {
        return Companion.fromAiVoice(aiVoice);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SelectedVoice fromVoice(Voice voice) {
            Intrinsics.checkNotNullParameter(voice, "voice");
            // The locale comes from the platform Voice itself; if it is null, the check below
            // throws with the getLocale(...) label.
            TtsVoice ttsVoice = TtsVoice.factory.fromSystemVoice(voice);
            Locale locale = voice.getLocale();
            Intrinsics.checkNotNullExpressionValue(locale, "getLocale(...)");
            return new SelectedVoice(ttsVoice, locale, false, false);
        }

        public final SelectedVoice fromAiVoice(AiVoiceEntity aiVoice) {
            Intrinsics.checkNotNullParameter(aiVoice, "aiVoice");
            // LocaleResolver reduces the entity's list of locales to the single Locale stored
            // here.
            Locale locale = LocaleResolver.INSTANCE.resolveLocale(aiVoice.getLocales());
            return new SelectedVoice(TtsVoice.factory.fromEntity(aiVoice), locale, false, false);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
