package app.tracing.registry;

import a8.c_2;
import a8.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

/**
 * Named components are wrapped so their factory runs inside a trace section; the rest pass through
 * as they are.
 */
public class ComponentTraceRegistrar implements j_2 {

    @Override
    public List a(ComponentRegistrar registrar) {
        // Builds a new list in the registrar's order; the registrar's own list is left unchanged.
        List<c_2> componentList = new ArrayList<>();
        for (c_2 component : registrar.getComponents()) {
            String name = component.i();
            // A null from i() means no trace section, so the original component is added as it is.
            if (name != null) {
                // Named components get a factory that runs inside a trace section carrying their name.
                c_2 traced = component.r(container -> {
                    try {
                        TraceSection.begin(name);
                        return component.h().a(container);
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
