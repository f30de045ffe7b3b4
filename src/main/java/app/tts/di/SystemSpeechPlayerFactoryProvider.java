/*
 * Static provider that passes an ArticleSpeaker, a VoiceRepository and an AudioFocusManager to
 * TtsModule.provideSystemSpeechPlayerFactory and returns the new SystemSpeechPlayerFactory. Null
 * arguments and a null result both throw.
 */
package app.tts.di;

import com.cytaren.android.provider.VoiceRepository;
import com.cytaren.android.texttospeech.audio.AudioFocusManager;

import app.speech.ArticleSpeaker;
import playerfactory.SystemSpeechPlayerFactory;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class SystemSpeechPlayerFactoryProvider implements Factory {
    public static SystemSpeechPlayerFactory get(ArticleSpeaker tts, VoiceRepository voiceRepository, AudioFocusManager audioFocusManager) {
        return (SystemSpeechPlayerFactory) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideSystemSpeechPlayerFactory(tts, voiceRepository, audioFocusManager));
    }
}
