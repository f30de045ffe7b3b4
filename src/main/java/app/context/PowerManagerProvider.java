/*
 * Static provider that gets a PowerManager for the given context through AppServices, failing with
 * NullPointerException on a null result.
 */
package app.context;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PowerManagerProvider implements Factory {

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) Preconditions.checkNotNullFromProvides(AppServices.INSTANCE.getPowerManager(context));
    }
}
