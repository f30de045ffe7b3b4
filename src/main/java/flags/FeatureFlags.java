/*
 * Reports one feature switch that is fixed on: isEnabled takes no input and always returns true.
 */
package flags;

public abstract class FeatureFlags {

    public FeatureFlags() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
