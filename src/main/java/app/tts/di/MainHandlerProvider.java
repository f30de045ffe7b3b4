/*
 * Static provider for the TtsPlaybackPlayer that TtsModule builds on the main Looper. A null
 * result throws.
 */
package app.tts.di;

import app.tts.session.TtsPlaybackPlayer;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class MainHandlerProvider implements Factory {
    public static TtsPlaybackPlayer get() {
        return (TtsPlaybackPlayer) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideMainHandler());
    }
}
