package jd;

import dagger.internal.Factory;

/**
 * Stands for Dagger's {@link Factory} under its shortened name, on the provider classes in
 * app.context.
 */
public interface d_2<T> extends Factory<T> {
}
