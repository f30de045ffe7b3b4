package app.context;

import app.api.CytarenApi;

public abstract class ApiServiceProvider implements jd.d_2 {

    public static CytarenApi getApiService() {
        // Delegates to NetworkModule, which takes the service from ApiFactory.
        return (CytarenApi) jd.c_2.c(NetworkModule.INSTANCE.provideApiService());
    }
}
