package app.context;

import network.SpeechApi;

public abstract class TaskSchedulerProvider implements jd.d_2 {

    public static SpeechApi getTaskScheduler() {
        // Delegates to NetworkModule, which takes the service from ApiFactory.
        return (SpeechApi) jd.c_2.c(NetworkModule.INSTANCE.provideTaskScheduler());
    }
}
