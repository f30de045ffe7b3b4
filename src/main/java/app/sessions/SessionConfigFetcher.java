package app.sessions;

import java.util.Map;

import kotlin.coroutines.Continuation;

import yd.p_2;

public interface SessionConfigFetcher {
    /**
     * Kotlin suspend shape, with the Continuation as the last argument. The callbacks are p_2
     * values.
     */
    Object fetch(Map map, p_2 onSuccess, p_2 onFailure, Continuation continuation);
}
