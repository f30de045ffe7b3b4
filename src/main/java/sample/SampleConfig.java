package sample;

import java.util.Locale;

import app.tts2.TtsVoice;

/**
 * One voice sample to play: the voice and the locale whose country and language the sample text
 * names.
 */
public final class SampleConfig {
    private final TtsVoice voice;
    private final Locale locale;

    public SampleConfig(TtsVoice voice, Locale locale) {
        this.voice = voice;
        this.locale = locale;
    }

    public static SampleConfig create(TtsVoice voice, Locale locale) {
        return new SampleConfig(voice, locale);
    }

    public TtsVoice getVoice() {
        return voice;
    }

    public Locale getLocale() {
        return locale;
    }
}
