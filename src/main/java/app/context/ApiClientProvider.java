/*
 * Static provider that builds a NetworkMonitor through NetworkModule for the given context, with
 * Dagger throwing NullPointerException if the module returned null.
 */
package app.context;

import android.content.Context;

import com.cytaren.android.network.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApiClientProvider implements Factory {

    public static NetworkMonitor getApiClient(Context appContext) {
        return (NetworkMonitor) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiClient(appContext));
    }
}
