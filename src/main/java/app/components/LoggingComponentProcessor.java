/*
 * Rewrites each component that a Firebase registrar supplies, so that building it pushes the
 * component's name onto FirebaseTrace first and pops it afterwards. Components without a name pass
 * through untouched, and the returned list keeps the registrar's order.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class LoggingComponentProcessor implements ComponentRegistrarProcessor {
    @Override // ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar registrar) {
        ArrayList processed = new ArrayList();
        for (Component component : registrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                // The loop reassigns component, so the lambda captures this separate reference to
                // reach the unwrapped factory.
                final Component original = component;
                // Wraps the original factory so every creation is bracketed by
                // FirebaseTrace.pushTrace(name) and FirebaseTrace.popTrace().
                component = component.withFactory(container -> {
                    try {
                        FirebaseTrace.pushTrace(name);
                        return original.getFactory().create(container);
                    } finally {
                        // This runs even when the factory throws, so every push still gets its
                        // pop.
                        FirebaseTrace.popTrace();
                    }
                });
            }
            processed.add(component);
        }
        return processed;
    }
}
