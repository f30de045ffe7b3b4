/*
 * Dagger factory that builds a new FactoryObject on every get from the current values of three
 * providers, while newInstance builds one directly from given values.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObjectFactory implements Factory<FactoryObject> {
    private final Provider contextProvider;
    private final Provider nameProvider;
    private final Provider intProvider;

    public ObjectFactory(Provider contextProvider, Provider nameProvider, Provider intProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.intProvider = intProvider;
    }

    public static ObjectFactory create(Provider contextProvider, Provider nameProvider, Provider intProvider) {
        return new ObjectFactory(contextProvider, nameProvider, intProvider);
    }

    public static FactoryObject newInstance(Context context, String str, int i) {
        return new FactoryObject(context, str, i);
    }

    @Override
    public FactoryObject get() {
        // The providers are raw, so their values are cast here; a wrong type throws
        // ClassCastException, and a null from intProvider throws NullPointerException on unboxing.
        return newInstance((Context) this.contextProvider.get(), (String) this.nameProvider.get(), ((Integer) this.intProvider.get()).intValue());
    }
}
