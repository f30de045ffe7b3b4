package app.context;

import android.content.Context;
import android.content.res.Resources;

public abstract class ResourcesProvider implements jd.d_2 {

    public static Resources getResources(Context context) {
        // Delegates to AppServices on each call; the cast assumes a Resources object comes back.
        return (Resources) jd.c_2.c(AppServices.INSTANCE.getResources2(context));
    }
}
