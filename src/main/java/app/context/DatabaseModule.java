/*
 * Each DAO method takes an AppDatabase already built by provideAppDatabase and returns the
 * matching DAO from it, and a null argument fails the parameter check with an exception. The
 * provider classes reach these methods through the single INSTANCE.
 */
package app.context;

import android.content.Context;

import androidx.room.Room;

import app.data.dao.AiVoiceDao;
import app.data.dao.DefaultVoiceDao;
import app.data.dao.PaywallSiteDao;

import com.cytaren.android.database.AppDatabase;

import kotlin.jvm.internal.Intrinsics;

/**
 * Creates the app database and hands out its DAOs.
 */
public final class DatabaseModule {


    public static final DatabaseModule INSTANCE = new DatabaseModule();


    public final AppDatabase provideAppDatabase(Context appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        // Builds a new database object on every call. With destructive fallback, a schema change
        // that has no migration drops and recreates the tables and loses stored rows, and queries
        // on the main thread are not rejected.
        return (AppDatabase) Room.databaseBuilder(appContext, AppDatabase.class, "cytaren_database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
    }


    public final AiVoiceDao provideArticleDao(AppDatabase appDatabase) {
        Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
        return appDatabase.getAiVoiceDao();
    }


    public final DefaultVoiceDao provideHighlightDao(AppDatabase appDatabase) {
        Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
        return appDatabase.getDefaultVoiceDao();
    }


    public final PaywallSiteDao provideTagDao(AppDatabase appDatabase) {
        Intrinsics.checkNotNullParameter(appDatabase, "appDatabase");
        return appDatabase.getPaywallSiteDao();
    }

    private DatabaseModule() {
    }
}
