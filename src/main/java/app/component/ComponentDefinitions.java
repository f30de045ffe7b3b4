package app.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import android.content.Context;

/**
 * Factories for definitions that produce a {@link ComponentKey}.
 */
public abstract class ComponentDefinitions {

    /**
     * Returns a definition that produces a key with the given name and value.
     */
    public static Component keyed(String name, String value) {
        // ComponentKey.of runs once for each call to keyed, not once per lookup.
        return Component.intoSet(ComponentKey.of(name, value), ComponentKey.class);
    }

    /**
     * Returns a definition that resolves the value from a {@link Context} dependency.
     */
    public static Component resolved(String name, NameResolver resolver) {
        return Component.intoSetBuilder(ComponentKey.class)
                .add(Dependency.required(Context.class))
                .factory(container -> ComponentKey.of(name, resolver.resolve(container.get(Context.class))))
                .build();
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
