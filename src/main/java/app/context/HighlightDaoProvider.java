package app.context;

import app.data.dao.DefaultVoiceDao;

import com.cytaren.android.database.AppDatabase;

public abstract class HighlightDaoProvider implements jd.d_2 {

    public static DefaultVoiceDao getHighlightDao(AppDatabase appDatabase) {
        // Delegates to DatabaseModule; the database argument must not be null.
        return (DefaultVoiceDao) jd.c_2.c(DatabaseModule.INSTANCE.provideHighlightDao(appDatabase));
    }
}
