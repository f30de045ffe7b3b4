package app.context;

import android.content.Context;
import android.os.PowerManager;

public abstract class PowerManagerProvider implements jd.d_2 {

    public static PowerManager getPowerManager(Context context) {
        // Delegates to AppServices on each call; the cast assumes a PowerManager comes back.
        return (PowerManager) jd.c_2.c(AppServices.INSTANCE.getPowerManager(context));
    }
}
