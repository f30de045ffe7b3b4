package app.context;

import android.content.Context;

import com.cytaren.android.database.AppDatabase;

public abstract class AppDatabaseProvider implements jd.d_2 {

    public static AppDatabase getAppDatabase(Context appContext) {
        // Every call builds a new database object through DatabaseModule.
        return (AppDatabase) jd.c_2.c(DatabaseModule.INSTANCE.provideAppDatabase(appContext));
    }
}
