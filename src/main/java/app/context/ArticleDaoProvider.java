/*
 * Static provider returning the AiVoiceDao that DatabaseModule takes from the given database,
 * throwing NullPointerException when that is null.
 */
package app.context;

import app.data.dao.AiVoiceDao;

import com.cytaren.android.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ArticleDaoProvider implements Factory {

    public static AiVoiceDao getArticleDao(AppDatabase appDatabase) {
        return (AiVoiceDao) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideArticleDao(appDatabase));
    }
}
