/*
 * Static provider for the TextToSpeech from TtsModule.provideTextToSpeech, which is created again
 * on each call. A null result throws.
 */
package app.tts.di;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class TextToSpeechProvider implements Factory {
    public static TextToSpeech get(Context context) {
        return (TextToSpeech) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideTextToSpeech(context));
    }
}
