package app.context;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPreferencesProvider implements jd.d_2 {

    public static SharedPreferences getSharedPreferences(Context context) {
        // Delegates to AppServices on each call; the cast assumes SharedPreferences come back.
        return (SharedPreferences) jd.c_2.c(AppServices.INSTANCE.getSharedPreferences2(context));
    }
}
