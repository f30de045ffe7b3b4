package app.context;

import app.data.dao.AiVoiceDao;

import com.cytaren.android.database.AppDatabase;

public abstract class ArticleDaoProvider implements jd.d_2 {

    public static AiVoiceDao getArticleDao(AppDatabase appDatabase) {
        // Delegates to DatabaseModule; the database argument must not be null.
        return (AiVoiceDao) jd.c_2.c(DatabaseModule.INSTANCE.provideArticleDao(appDatabase));
    }
}
