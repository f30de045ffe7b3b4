package app.component;

import a8.c_2;
import a8.r_2;

import android.content.Context;

/**
 * Factories for definitions that produce a {@link ComponentKey}.
 */
public abstract class ComponentDefinitions {

    /**
     * Returns a definition that produces a key with the given name and value.
     */
    public static c_2 keyed(String name, String value) {
        // ComponentKey.of runs once for each call to keyed, not once per lookup.
        return c_2.l(ComponentKey.of(name, value), ComponentKey.class);
    }

    /**
     * Returns a definition that resolves the value from a {@link Context} dependency.
     */
    public static c_2 resolved(String name, NameResolver resolver) {
        return c_2.m(ComponentKey.class)
                .b(r_2.j(Context.class))
                .e(container -> ComponentKey.of(name, resolver.resolve(container.a(Context.class))))
                .c();
    }

    /**
     * Resolves a key value from the given context dependency.
     */
    public interface NameResolver {
        /**
         * The parameter is typed Object, so implementations cast it themselves.
         */
        String resolve(Object contextDependency);
    }
}
