/*
 * Static provider that passes a Context, a SpeechCoordinatorFactory, a BookmarkRepository and a
 * LanguageDetector to TtsModule.providePlaylistManager, which builds a new PlaylistManager from
 * them.
 */
package app.tts.di;

import android.content.Context;

import speech.SpeechCoordinatorFactory;

import com.cytaren.android.feature.languagedetection.LanguageDetector;
import com.cytaren.android.provider.BookmarkRepository;
import com.cytaren.android.texttospeech.playlist.PlaylistManager;

import inject.Factory;
import dagger.internal.Preconditions;

public abstract class PlaylistManagerProvider implements Factory {
    /**
     * The speechCoordinatorFactory argument is passed through unchanged. A null result fails
     * here.
     */
    public static PlaylistManager get(Context context, SpeechCoordinatorFactory speechCoordinatorFactory, BookmarkRepository bookmarkRepository, LanguageDetector languageDetector) {
        // The module null-checks each argument before it constructs anything, so a missing
        // dependency fails inside TtsModule rather than at this check.
        return (PlaylistManager) Preconditions.checkNotNullFromProvides(TtsModule.INSTANCE.providePlaylistManager(context, speechCoordinatorFactory, bookmarkRepository, languageDetector));
    }
}
