/*
 * The five dependencies are fixed at construction and passed unchanged to every coordinator; only
 * the SpeechConfig differs between create calls. The factory makes no choice between system and
 * streaming speech, because both player factories go to the coordinator.
 */
package speech;

import com.cytaren.android.network.NetworkMonitor;
import com.cytaren.android.texttospeech.coordinator.SpeechCoordinator;

import app.speech.SpeechRateRepository;
import app.speech.VoiceSelector;
import playerfactory.StreamingSpeechPlayerFactory;
import playerfactory.SystemSpeechPlayerFactory;

/**
 * Creates one SpeechCoordinator per playlist item; all of them share the player factories, the
 * speech rate, the voice selection and the network state.
 */
public final class SpeechCoordinatorFactory {
    private final SystemSpeechPlayerFactory systemSpeechPlayerFactory;
    private final StreamingSpeechPlayerFactory streamingSpeechPlayerFactory;
    private final SpeechRateRepository textToSpeechRateHelper;
    private final VoiceSelector textToSpeechVoiceHelper;
    private final NetworkMonitor networkManager;

    public SpeechCoordinatorFactory(SystemSpeechPlayerFactory systemSpeechPlayerFactory, StreamingSpeechPlayerFactory streamingSpeechPlayerFactory, SpeechRateRepository textToSpeechRateHelper, VoiceSelector textToSpeechVoiceHelper, NetworkMonitor networkManager) {
        this.systemSpeechPlayerFactory = systemSpeechPlayerFactory;
        this.streamingSpeechPlayerFactory = streamingSpeechPlayerFactory;
        this.textToSpeechRateHelper = textToSpeechRateHelper;
        this.textToSpeechVoiceHelper = textToSpeechVoiceHelper;
        this.networkManager = networkManager;
    }

    /**
     * Returns a new coordinator on every call; nothing here caches or reuses one, so the caller
     * owns its lifetime.
     */
    public SpeechCoordinator create(SpeechConfig config) {
        return new SpeechCoordinator(config, systemSpeechPlayerFactory, streamingSpeechPlayerFactory, textToSpeechRateHelper, textToSpeechVoiceHelper, networkManager);
    }
}
