/*
 * Static provider that fetches Resources for the given context through AppServices and throws
 * NullPointerException if none is returned.
 */
package app.context;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ResourcesProvider implements Factory {

    public static Resources getResources(Context context) {
        return (Resources) Preconditions.checkNotNullFromProvides(AppServices.INSTANCE.getResources(context));
    }
}
