/*
 * Component factory that builds the c_2 instance from the container's Context and a single
 * LanguageIdDelegateCreator, the one with the highest priority among all that are registered.
 */
package app.languageid;

import android.content.Context;

import checks.Preconditions;

import components.ComponentFactory;
import components.TextChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LanguageIdentifierRegistrar implements ComponentFactory {
    private LanguageIdentifierRegistrar() {
    }

    public static final LanguageIdentifierRegistrar INSTANCE = new LanguageIdentifierRegistrar();

    @Override
    public final Object create(TextChunk componentContainer) {
        // The creators are copied into a new ArrayList, so the sort below works on a list this
        // method owns.
        List delegateCreators = new ArrayList(componentContainer.getAll(LanguageIdDelegateCreator.class));
        // If no creator is registered, creation stops here with this message instead of failing
        // later at get(0).
        Preconditions.checkArgument(!delegateCreators.isEmpty(), "No delegate creator registered.");
        Collections.sort(delegateCreators, DelegatePriorityComparator.INSTANCE);
        // After the sort by falling priority, index 0 holds the highest priority. Collections.sort
        // is stable, so creators with equal priority keep their getAll order and the first one
        // wins.
        return new com.google.mlkit.nl.languageid.internal.c_2((Context) componentContainer.get(Context.class), (LanguageIdDelegateCreator) delegateCreators.get(0));
    }
}
