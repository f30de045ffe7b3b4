/*
 * Static provider for the fallback TextToSpeech built by TtsModule.provideFallbackTextToSpeech. A
 * null result throws instead of being returned.
 */
package app.tts.di;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class FallbackTextToSpeechProvider implements Factory {
    public static TextToSpeech get(Context context) {
        return (TextToSpeech) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideFallbackTextToSpeech(context));
    }
}
