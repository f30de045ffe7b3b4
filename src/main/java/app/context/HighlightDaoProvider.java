/*
 * Static provider returning the DefaultVoiceDao that DatabaseModule takes from the given database,
 * throwing NullPointerException when that is null.
 */
package app.context;

import app.data.dao.DefaultVoiceDao;

import com.cytaren.android.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class HighlightDaoProvider implements Factory {

    public static DefaultVoiceDao getHighlightDao(AppDatabase appDatabase) {
        return (DefaultVoiceDao) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideHighlightDao(appDatabase));
    }
}
