package com.cytaren.android.texttospeech.service;

import android.app.Service;
import android.content.SharedPreferences;

import com.cytaren.android.provider.BookmarkRepository;

import app.articles.BookmarkContentTask.ContentDependencies;
import app.bookmarks.BookmarkContentRepository;
import app.context.SharedPreferencesProvider;
import app.support.PreferenceStore;
import app.util.AppPreferences;
import dagger.hilt.EntryPoints;
import language.LanguageDetector;
import playback.NotificationController;

/**
 * Base of {@link TextToSpeechLocalService} that sets the service's collaborators when it is
 * created, before the service's own onCreate goes on: the app's preferences, the language
 * detector, the notification and the bookmark repository (built as the DI graph builds it).
 */
public abstract class TextToSpeechServiceBase extends Service {

    @Override
    public void onCreate() {
        TextToSpeechLocalService service = (TextToSpeechLocalService) this;
        SharedPreferences preferences = SharedPreferencesProvider.getSharedPreferences(this);
        ContentDependencies dependencies = EntryPoints.get(getApplicationContext(), ContentDependencies.class);
        service.mSettings = new AppPreferences(preferences);
        service.mediaPlayerStore = new LanguageDetector();
        service.notificationController = new NotificationController(this);
        service.bookmarkRepository = new BookmarkRepository(this,
                new BookmarkContentRepository(dependencies.bindBookmarkRemoteSource(), getContentResolver()),
                new PreferenceStore(preferences), getContentResolver());
        super.onCreate();
    }
}
