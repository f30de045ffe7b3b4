/*
 * Keeps the text-to-speech rate as a PlaybackSpeed in a StateFlow backed by PreferenceStore. The
 * constructor first reads the stored rate to seed the flow, then registers a preference listener.
 * setSpeed only writes the preference. The flow changes when the listener sees the
 * "tts_speech_rate" key and rereads the store, so the flow reports what the store holds rather
 * than the caller's value.
 */
package app.speech;

import android.content.SharedPreferences;

import java.util.Objects;

import app.playback.PlaybackSpeed;
import app.support.PreferenceStore;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.Intrinsics;

public final class SpeechRateRepository {
    private final PreferenceStore preferences;
    /**
     * Private writable state; speedFlow is its read-only view handed to observers.
     */
    private final MutableStateFlow<PlaybackSpeed> speedState;
    private final StateFlow<PlaybackSpeed> speedFlow;
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public static final Companion Companion;

    public SpeechRateRepository(final PreferenceStore preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
        PlaybackSpeed initialSpeed = this.readSpeed();
        this.speedState = StateFlowKt.MutableStateFlow(initialSpeed);
        this.speedFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.speedState);
        // Kept in a field so the same listener instance stays referenced for as long as the
        // repository exists.
        this.preferenceListener = (sharedPreferences, key) -> onPreferenceChanged(this, sharedPreferences, key);
        preferences.registerListener(this.preferenceListener);
    }

    public final StateFlow<PlaybackSpeed> getSpeedFlow() {
        return this.speedFlow;
    }

    /**
     * Writes only; observers see the new speed after the preference listener fires and rereads it.
     */
    public final void setSpeed(final PlaybackSpeed speed) {
        Intrinsics.checkNotNullParameter(speed, "speed");
        Objects.toString(speed);
        this.persistSpeed(speed);
    }

    private final PlaybackSpeed readSpeed() {
        return new PlaybackSpeed(this.preferences.getTtsSpeechRate());
    }

    private final void persistSpeed(final PlaybackSpeed speed) {
        this.preferences.setTtsSpeechRateValue(speed.getValue());
    }

    private static final void onPreferenceChanged(SpeechRateRepository repository, SharedPreferences sharedPreferences, String key) {
        if (Intrinsics.areEqual(key, "tts_speech_rate")) {
            PlaybackSpeed speed = repository.readSpeed();
            Objects.toString(speed);
            repository.speedState.setValue(speed);
        }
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
