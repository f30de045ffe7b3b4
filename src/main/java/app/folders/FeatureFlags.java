/*
 * Offers a static flag check that always returns true.
 */
package app.folders;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
