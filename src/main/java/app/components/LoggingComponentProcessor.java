package app.components;

import c8.j_2;

import com.google.firebase.components.ComponentRegistrar;

import app.components.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns a new list in the registrar's order, with one entry for each input component.
 */
public class LoggingComponentProcessor implements j_2 {
    @Override // c8.j_2
    public List a(ComponentRegistrar registrar) {
        ArrayList processed = new ArrayList();
        for (c8.c_2 component : registrar.getComponents()) {
            String name = component.i();
            if (name != null) {
                // The unwrapped component is kept in a final local because the loop variable is
                // reassigned; the lambda must call the original factory.
                final c8.c_2 original = component;
                // Wraps the original factory so every creation is bracketed by c_2.b(name) and c_2.a()
                component = component.r(container -> {
                    try {
                        c_2.b(name);
                        return original.h().a(container);
                    } finally {
                        c_2.a();
                    }
                });
            }
            processed.add(component);
        }
        return processed;
    }
}
