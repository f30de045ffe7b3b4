package app.context;

import android.content.Context;

import com.cytaren.android.network.NetworkMonitor;

public abstract class ApiClientProvider implements jd.d_2 {

    public static NetworkMonitor getApiClient(Context appContext) {
        // Returns a new NetworkMonitor on every call, via NetworkModule.
        return (NetworkMonitor) jd.c_2.c(NetworkModule.INSTANCE.provideApiClient(appContext));
    }
}
