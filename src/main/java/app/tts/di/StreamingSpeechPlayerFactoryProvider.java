/*
 * Static provider that passes a context, the intro and outro earcon files and a SpeechRepository
 * to TtsModule and returns the new StreamingSpeechPlayerFactory. Null arguments and a null result
 * both throw.
 */
package app.tts.di;

import android.content.Context;

import playerfactory.StreamingSpeechPlayerFactory;

import com.cytaren.android.texttospeech.network.SpeechRepository;

import inject.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public abstract class StreamingSpeechPlayerFactoryProvider implements Factory {
    public static StreamingSpeechPlayerFactory get(Context context, File introEarconFile, File outroEarconFile, SpeechRepository speechRepository) {
        return (StreamingSpeechPlayerFactory) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideStreamingSpeechPlayerFactory(context, introEarconFile, outroEarconFile, speechRepository));
    }
}
