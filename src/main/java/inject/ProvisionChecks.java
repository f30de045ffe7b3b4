package inject;

import dagger.internal.Preconditions;

/**
 * Stands for Dagger's {@link Preconditions} checks on values returned by module provide methods.
 */
public final class ProvisionChecks {
    private ProvisionChecks() {
    }

    /**
     * Returns the value, or throws NullPointerException when a provide method returned null.
     */
    public static <T> T checkNotNullFromProvides(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
