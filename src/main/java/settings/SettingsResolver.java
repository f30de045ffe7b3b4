package settings;

import java.util.Map;

import ce.b_2;
import ke.p_2;

public interface SettingsResolver {
    /**
     * Receives the raw map together with a remote and a local fallback.
     */
    Object resolve(Map raw, p_2 remoteFallback, p_2 localFallback, b_2 continuation);
}
