/*
 * Static provider that gets a ContentResolver for the given context through AppServices and throws
 * NullPointerException if none comes back.
 */
package app.context;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ContentResolverProvider implements Factory {

    public static ContentResolver getContentResolver(Context context) {
        return (ContentResolver) Preconditions.checkNotNullFromProvides(AppServices.INSTANCE.getContentResolver(context));
    }
}
