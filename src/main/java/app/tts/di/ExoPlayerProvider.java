/*
 * Static provider that returns TtsModule's new ExoPlayer for a context. A null result throws
 * instead of being returned.
 */
package app.tts.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class ExoPlayerProvider implements Factory {
    public static ExoPlayer get(Context context) {
        return (ExoPlayer) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideExoPlayer(context));
    }
}
