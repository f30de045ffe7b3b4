/*
 * Static provider whose get returns the PlaylistMediaSessionFactory made by
 * TtsModule.provideSpeechCoordinatorFactory, which is a new instance on each call.
 */
package app.tts.di;

import app.tts.session.PlaylistMediaSessionFactory;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class SpeechCoordinatorFactoryProvider implements Factory {
    public static PlaylistMediaSessionFactory get() {
        return (PlaylistMediaSessionFactory) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideSpeechCoordinatorFactory());
    }
}
