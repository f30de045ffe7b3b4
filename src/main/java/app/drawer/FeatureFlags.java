/*
 * Flag check whose isEnabled returns true for every caller.
 */
package app.drawer;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
