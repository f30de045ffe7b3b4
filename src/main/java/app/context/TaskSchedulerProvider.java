/*
 * Static provider returning NetworkModule's SpeechApi, with Dagger throwing NullPointerException
 * if the module returned null.
 */
package app.context;

import network.SpeechApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class TaskSchedulerProvider implements Factory {

    public static SpeechApi getTaskScheduler() {
        return (SpeechApi) Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTaskScheduler());
    }
}
