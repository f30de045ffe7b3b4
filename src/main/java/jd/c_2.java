package jd;

import dagger.internal.Preconditions;

/**
 * Stands for Dagger's {@link Preconditions} under its shortened name: c = checkNotNullFromProvides.
 */
public final class c_2 {
    private c_2() {
    }

    public static <T> T c(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
