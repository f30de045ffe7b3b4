package app.sessions;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface SessionConfigFetcher {
    /**
     * Kotlin suspend shape, with the Continuation as the last argument. The callbacks are Function2
     * values.
     */
    Object fetch(Map map, Function2 onSuccess, Function2 onFailure, Continuation continuation);
}
