/*
 * Offers a single flag check whose isEnabled method always returns true.
 */
package app.featureflags;

public abstract class FeatureFlagsKt {
    public static boolean isEnabled() {
        return true;
    }
}
