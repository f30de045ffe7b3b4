package app.context;

import app.data.dao.PaywallSiteDao;

import com.cytaren.android.database.AppDatabase;

public abstract class TagDaoProvider implements jd.d_2 {

    public static PaywallSiteDao getTagDao(AppDatabase appDatabase) {
        // Delegates to DatabaseModule; the database argument must not be null.
        return (PaywallSiteDao) jd.c_2.c(DatabaseModule.INSTANCE.provideTagDao(appDatabase));
    }
}
