package app.speech;

import android.content.SharedPreferences;

import j$.util.Objects;

import app.playback.PlaybackSpeed;
import app.util.AppPreferences;

import kotlinx.coroutines.flow.m_2;

import tg.d_2;
import tg.h_2;

import zd.j_2;

public final class SpeechRateRepository {
    private final AppPreferences preferences;
    private final d_2 speedState;
    private final h_2 speedFlow;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public static final Companion Companion;

    public SpeechRateRepository(final AppPreferences preferences) {
        j_2.e(preferences, "preferences");
        super();
        this.preferences = preferences;
        // preferences must already be assigned, because readSpeed reads through it. The state is
        // seeded with the stored rate before the listener is registered.
        PlaybackSpeed initialSpeed = this.readSpeed();
        this.speedState = m_2.a(initialSpeed);
        this.speedFlow = kotlinx.coroutines.flow.b_2.a(this.speedState);
        // Held in a field so the listener stays reachable as long as the repository.
        this.preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(this, sharedPreferences, key);
        preferences.registerChangeListener(this.preferenceListener);
    }

    public final h_2 getSpeedFlow() {
        return this.speedFlow;
    }

    /**
     * This only persists the value. speedState changes solely in onPreferenceChanged, so the flow
     * updates when the "tts_speech_rate" change is reported.
     */
    public final void setSpeed(final PlaybackSpeed speed) {
        j_2.e(speed, "speed");
        Objects.toString(speed);
        this.persistSpeed(speed);
    }

    private final PlaybackSpeed readSpeed() {
        return new PlaybackSpeed(this.preferences.getTtsSpeechRate());
    }

    private final void persistSpeed(final PlaybackSpeed speed) {
        this.preferences.setTtsSpeechRate(speed.getValue());
    }

    private static final void onPreferenceChanged(SpeechRateRepository repository, SharedPreferences sharedPreferences, String key) {
        // Changes to any other key leave speedState untouched.
        if (j_2.a(key, "tts_speech_rate")) {
            PlaybackSpeed speed = repository.readSpeed();
            Objects.toString(speed);
            repository.speedState.setValue(speed);
        }
    }

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {
        public Companion(zd.f_2 marker) {
            this();
        }

        private Companion() {
        }
    }
}
