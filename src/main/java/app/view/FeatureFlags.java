/*
 * isEnabled always reports true; no state or input changes it.
 */
package app.view;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
