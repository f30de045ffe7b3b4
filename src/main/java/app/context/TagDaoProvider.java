/*
 * Static provider returning the PaywallSiteDao that DatabaseModule takes from the given database,
 * throwing NullPointerException when that is null.
 */
package app.context;

import app.data.dao.PaywallSiteDao;

import com.cytaren.android.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class TagDaoProvider implements Factory {

    public static PaywallSiteDao getTagDao(AppDatabase appDatabase) {
        return (PaywallSiteDao) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTagDao(appDatabase));
    }
}
