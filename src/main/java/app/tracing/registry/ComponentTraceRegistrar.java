package app.tracing.registry;

import com.google.firebase.components.Component;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Named components are wrapped so their factory runs inside a trace section; the rest pass through
 * as they are.
 */
public class ComponentTraceRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        // Builds a new list in the registrar's order; the registrar's own list is left unchanged.
        List<Component> componentList = new ArrayList<>();
        for (Component component : registrar.getComponents()) {
            String name = component.getName();
            // A null from getName() means no trace section, so the original component is added as it is.
            if (name != null) {
                // Named components get a factory that runs inside a trace section carrying their name.
                Component traced = component.withFactory(container -> {
                    try {
                        TraceSection.begin(name);
                        return component.getFactory().create(container);
                    } finally {
                        TraceSection.end();
                    }
                });
                componentList.add(traced);
            } else {
                componentList.add(component);
            }
        }
        return componentList;
    }
}
