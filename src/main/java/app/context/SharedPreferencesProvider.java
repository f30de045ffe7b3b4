/*
 * Static provider that gets SharedPreferences for the given context through AppServices, with
 * Dagger throwing NullPointerException on a null result.
 */
package app.context;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SharedPreferencesProvider implements Factory {

    public static SharedPreferences getSharedPreferences(Context context) {
        return (SharedPreferences) Preconditions.checkNotNullFromProvides(AppServices.INSTANCE.getSharedPreferences(context));
    }
}
