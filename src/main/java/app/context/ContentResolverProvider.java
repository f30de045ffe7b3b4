package app.context;

import android.content.ContentResolver;
import android.content.Context;

public abstract class ContentResolverProvider implements jd.d_2 {

    public static ContentResolver getContentResolver(Context context) {
        // Delegates to AppServices on each call; the cast assumes a ContentResolver comes back.
        return (ContentResolver) jd.c_2.c(AppServices.INSTANCE.getContentResolver2(context));
    }
}
