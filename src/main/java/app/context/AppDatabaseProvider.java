/*
 * Static provider that asks DatabaseModule to build the database for the given context and throws
 * NullPointerException if it yields null.
 */
package app.context;

import android.content.Context;

import com.cytaren.android.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AppDatabaseProvider implements Factory {

    public static AppDatabase getAppDatabase(Context appContext) {
        return (AppDatabase) Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppDatabase(appContext));
    }
}
