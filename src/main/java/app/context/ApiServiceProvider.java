/*
 * Static provider returning NetworkModule's ApiComponent, with Dagger rejecting a null result by
 * throwing NullPointerException.
 */
package app.context;

import api.ApiComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ApiServiceProvider implements Factory {

    public static ApiComponent getApiService() {
        return (ApiComponent) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiService());
    }
}
