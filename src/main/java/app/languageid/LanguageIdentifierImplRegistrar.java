/*
 * Component factory that builds a LanguageIdentifierImpl.a_2 from two objects it looks up in the
 * container: the c_2 instance and an IdentifierDependency. Both lookups run again on each create
 * call, and the singleton INSTANCE keeps no state.
 */
package app.languageid;

import com.google.mlkit.nl.languageid.internal.LanguageIdentifierImpl;

import components.ComponentFactory;
import components.TextChunk;

import dependencies.IdentifierDependency;

public final class LanguageIdentifierImplRegistrar implements ComponentFactory {
    private LanguageIdentifierImplRegistrar() {
    }

    public static final LanguageIdentifierImplRegistrar INSTANCE = new LanguageIdentifierImplRegistrar();

    @Override
    public final Object create(TextChunk componentContainer) {
        return new LanguageIdentifierImpl.a_2((com.google.mlkit.nl.languageid.internal.c_2) componentContainer.get(com.google.mlkit.nl.languageid.internal.c_2.class), (IdentifierDependency) componentContainer.get(IdentifierDependency.class));
    }
}
