/*
 * Exposes a single static check, isEnabled, that unconditionally returns true.
 */
package app.tagedit.keys;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
