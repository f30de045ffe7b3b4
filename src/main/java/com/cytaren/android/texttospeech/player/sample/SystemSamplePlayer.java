/*
 * Plays a short spoken sample of a chosen system text-to-speech voice and publishes its progress
 * as a SampleState flow. play resolves the configured voice through the voice repository and
 * builds a localized sentence naming the voice, country, language and provider. speakSample then
 * switches the state to Playing and starts speech. Engine callbacks for completion, stop and
 * error, like direct calls, end in stopWithError, which moves the state to Stopped. The current
 * utterance id, guarded by the player's monitor, ties callbacks to the sample now playing.
 */
package com.cytaren.android.texttospeech.player.sample;

import android.content.res.Resources;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.cytaren.android.R;
import com.cytaren.android.provider.SpeechInvalidVoiceException;
import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.texttospeech.player.SpeechUtteranceProgressException;

import java.util.Objects;

import kotlin.LazyKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.Lazy;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import sample.SampleConfig;
import sample.SamplePlayer;
import app.logging.ExceptionLogger;

public final class SystemSamplePlayer implements SamplePlayer {
    public static final Companion Companion = new Companion(null);
    private final MutableStateFlow<SampleState> mutableState;
    private final Lazy providerName$delegate;
    private final Resources resources;
    private final int sampleTextResId;
    private final StateFlow<SampleState> state;
    private final TextToSpeech tts;
    /**
     * Id of the utterance now speaking, or null when none; set in speakSample and cleared in
     * stopWithError, both under the instance lock.
     */
    private String utteranceId;
    private final VoiceRepository voiceRepository;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SystemSamplePlayer(TextToSpeech sampleTts, Resources resources, VoiceRepository voiceRepository) {
        Intrinsics.checkNotNullParameter(sampleTts, "sampleTts");
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(voiceRepository, "voiceRepository");
        this.tts = sampleTts;
        this.resources = resources;
        this.voiceRepository = voiceRepository;
        // The flow starts Stopped with no error, so nothing shows as playing before the first play
        // call.
        MutableStateFlow<SampleState> stateFlow = StateFlowKt.MutableStateFlow(new SampleState.Stopped((Throwable) null, 1, (DefaultConstructorMarker) null));
        this.mutableState = stateFlow;
        this.state = FlowKt.asStateFlow(stateFlow);
        this.sampleTextResId = R.string.voices_sample_ai;
        // The provider label is read from resources on the first getProviderName call and cached
        // after that.
        this.providerName$delegate = LazyKt.lazy(() -> loadProviderName_delegate$lambda$1(this));
        sampleTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            private final void notifyUtterance(String str, Throwable th) {
                // Locks the same monitor as speakSample and stopWithError, so a callback cannot
                // see a half-updated utterance id or state.
                synchronized (SystemSamplePlayer.this) {
                    // Only the current utterance may stop playback; a late callback from a sample
                    // replaced by a newer play carries the old id and is dropped.
                    if (str != null && Intrinsics.areEqual(str, SystemSamplePlayer.this.utteranceId)) {
                        SystemSamplePlayer.this.stopWithError(th);
                    }
                }
            }

            @Override
            public void onDone(String str) {
                notifyUtterance(str, null);
            }

            @Override
            public void onError(String str) {
                // The callback gives no error details, so a generic exception is logged and then
                // stored in the Stopped state.
                SpeechUtteranceProgressException speechUtteranceProgressException = new SpeechUtteranceProgressException("Utterance error.");
                ExceptionLogger.logSwallowedWithDefault(speechUtteranceProgressException, "SystemSampleSpeechPlayer", null, 2, null);
                notifyUtterance(str, speechUtteranceProgressException);
            }

            @Override
            public void onStart(String str) {
            }

            @Override
            public void onStop(String str, boolean z) {
                notifyUtterance(str, null);
            }
        });
    }

    private final String buildSampleText(Voice voice, SampleConfig sampleConfig) {
        String name = voice.getName();
        String displayCountry = sampleConfig.getLocale().getDisplayCountry();
        String displayLanguage = sampleConfig.getLocale().getDisplayLanguage();
        String providerName = getProviderName();
        // The four values fill the resource's format arguments in this order: voice name, country,
        // language, provider.
        String string = this.resources.getString(this.sampleTextResId, new Object[]{name, displayCountry, displayLanguage, providerName});
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    private static final String loadProviderName_delegate$lambda$1(SystemSamplePlayer systemSamplePlayer) {
        return systemSamplePlayer.resources.getString(R.string.voice_sample_provider_android);
    }

    private final synchronized void speakSample(Voice voice, String str, SampleConfig sampleConfig) {
        TextToSpeech textToSpeech = this.tts;
        textToSpeech.setVoice(voice);
        textToSpeech.setSpeechRate(1.0f);
        // The timestamp suffix gives each sample its own id, so callbacks from an earlier one
        // don't match.
        this.utteranceId = "system-sample-utterance-" + System.currentTimeMillis();
        // Playing is set before speak so that a failure below finds a non-Stopped state and
        // stopWithError calls tts.stop.
        this.mutableState.setValue(new SampleState.Playing(sampleConfig.getVoice().getVoiceId()));
        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, dropping anything still queued; -1 is
        // TextToSpeech.ERROR.
        if (textToSpeech.speak(str, 0, (Bundle) null, this.utteranceId) == -1) {
            stopWithError(new SystemSampleSpeechPlayerException("speak() returned TextToSpeech.ERROR"));
        }
    }

    @Override
    public StateFlow<SampleState> getState() {
        return this.state;
    }

    public void play(SampleConfig sampleConfig) {
        Intrinsics.checkNotNullParameter(sampleConfig, "sampleConfig");
        Objects.toString(sampleConfig);
        // Ends any sample already playing and clears its id before the lookup, so the old
        // utterance's callbacks are ignored.
        stopWithError((Throwable) null);
        Voice findSystemVoice = this.voiceRepository.findSystemVoice(sampleConfig.getVoice());
        if (findSystemVoice == null) {
            sampleConfig.getVoice().getVoiceId();
            stopWithError(new SpeechInvalidVoiceException("No system voice available for " + sampleConfig.getVoice().getVoiceId()));
            return;
        }
        speakSample(findSystemVoice, buildSampleText(findSystemVoice, sampleConfig), sampleConfig);
    }

    public synchronized void stopWithError(Throwable th) {
        Objects.toString(th);
        // The engine is stopped only when something may be playing, but the state is always
        // replaced, so a later call can overwrite a stored error.
        if (!(this.mutableState.getValue() instanceof SampleState.Stopped)) {
            this.tts.stop();
        }
        this.mutableState.setValue(new SampleState.Stopped(th));
        this.utteranceId = null;
    }

    private final String getProviderName() {
        return (String) this.providerName$delegate.getValue();
    }
}
