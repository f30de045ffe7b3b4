/*
 * Suspendable contract that resolves settings from a raw map, given remote and local fallback
 * functions.
 */
package settings;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface SettingsResolver {
    Object resolve(Map raw, Function2 remoteFallback, Function2 localFallback, Continuation continuation);
}
