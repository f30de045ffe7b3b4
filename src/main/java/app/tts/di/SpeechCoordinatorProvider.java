/*
 * Static provider that builds a SpeechCoordinatorFactory from the system and streaming speech
 * player factories, the speech rate repository, the voice selector and the network monitor, all
 * passed on to TtsModule.provideSpeechCoordinator. The module rejects any null argument and builds
 * a new factory on every call. A null result would throw here.
 */
package app.tts.di;

import com.cytaren.android.network.NetworkMonitor;

import app.speech.SpeechRateRepository;
import app.speech.VoiceSelector;
import speech.SpeechCoordinatorFactory;
import playerfactory.StreamingSpeechPlayerFactory;
import playerfactory.SystemSpeechPlayerFactory;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class SpeechCoordinatorProvider implements Factory {
    public static SpeechCoordinatorFactory get(SystemSpeechPlayerFactory systemSpeechPlayerFactory, StreamingSpeechPlayerFactory streamingSpeechPlayerFactory, SpeechRateRepository textToSpeechRateHelper, VoiceSelector textToSpeechVoiceHelper, NetworkMonitor networkManager) {
        return (SpeechCoordinatorFactory) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideSpeechCoordinator(systemSpeechPlayerFactory, streamingSpeechPlayerFactory, textToSpeechRateHelper, textToSpeechVoiceHelper, networkManager));
    }
}
