/*
 * Static provider for the intro earcon File from TtsModule. A null File throws instead of being
 * returned.
 */
package app.tts.di;

import android.content.Context;

import inject.Factory;
import dagger.internal.Preconditions;

import java.io.File;

public abstract class IntroEarconFileProvider implements Factory {
    public static File get(Context context) {
        return (File) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideIntroEarconFile(context));
    }
}
