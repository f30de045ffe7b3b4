/*
 * Static provider for the ArticleSpeaker that TtsModule builds with an empty init listener. A null
 * result throws instead of being returned.
 */
package app.tts.di;

import android.content.Context;

import app.speech.ArticleSpeaker;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class TextToSpeechHelperProvider implements Factory {
    public static ArticleSpeaker get(Context context) {
        return (ArticleSpeaker) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.provideTextToSpeechHelper(context));
    }
}
