package app.tts.di;

import com.cytaren.android.network.NetworkMonitor;

import app.speech.SpeechRateRepository;
import app.speech.VoiceSelector;
import app.tts.coordinator.SpeechCoordinator;
import app.tts.player.StreamingSpeechPlayerFactory;
import app.tts.player.SystemSpeechPlayerFactory;

import inject.Factory;
import inject.ProvisionChecks;

public abstract class SpeechCoordinatorProvider implements Factory {
    /**
     * Arguments reach the module in the same order. The module rejects null arguments, and this
     * method rejects a null result.
     */
    public static SpeechCoordinator get(SystemSpeechPlayerFactory systemSpeechPlayerFactory, StreamingSpeechPlayerFactory streamingSpeechPlayerFactory, SpeechRateRepository textToSpeechRateHelper, VoiceSelector textToSpeechVoiceHelper, NetworkMonitor networkManager) {
        return (SpeechCoordinator) ProvisionChecks.checkNotNullFromProvides(TtsModule.INSTANCE.provideSpeechCoordinator(systemSpeechPlayerFactory, streamingSpeechPlayerFactory, textToSpeechRateHelper, textToSpeechVoiceHelper, networkManager));
    }
}
