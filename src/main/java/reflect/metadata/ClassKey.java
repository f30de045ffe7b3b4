package reflect.metadata;

import zd.j_2;

/**
 * Two keys are equal exactly when their wrapped klass values are equal. hashCode also comes from
 * klass, so it stays consistent with equals.
 */
public final class ClassKey {
    private final ge.b_2 klass;

    public ClassKey(ge.b_2 klass) {
        j_2.e(klass, "klass");
        this.klass = klass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassKey && j_2.a(klass, ((ClassKey) o).klass);
    }

    @Override
    public int hashCode() {
        return klass.hashCode();
    }

    @Override
    public String toString() {
        String name = xd.a_2.b(klass).getName();
        j_2.d(name, "getName(...)");
        return name;
    }
}
