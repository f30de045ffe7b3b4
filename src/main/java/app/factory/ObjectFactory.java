package app.factory;

import android.content.Context;

public final class ObjectFactory implements l5.b_2 {
    private final ld.a_2 contextProvider;
    private final ld.a_2 nameProvider;
    private final ld.a_2 intProvider;

    public ObjectFactory(ld.a_2 contextProvider, ld.a_2 nameProvider, ld.a_2 intProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.intProvider = intProvider;
    }

    public static ObjectFactory create(ld.a_2 contextProvider, ld.a_2 nameProvider, ld.a_2 intProvider) {
        return new ObjectFactory(contextProvider, nameProvider, intProvider);
    }

    public static FactoryObject newInstance(Context context, String str, int i) {
        return new FactoryObject(context, str, i);
    }

    @Override
    public FactoryObject get() {
        // Queries the three providers in order on every call and builds a fresh object each time;
        // a null from intProvider fails when unboxed.
        return newInstance((Context) this.contextProvider.get(), (String) this.nameProvider.get(), ((Integer) this.intProvider.get()).intValue());
    }
}
