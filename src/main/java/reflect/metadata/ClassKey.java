/*
 * Wraps a non-null ge.b_2 so it can act as a value key. Equality and hash code both come from
 * klass alone, so they stay consistent.
 */
package reflect.metadata;

import kotlin.jvm.internal.Intrinsics;

public final class ClassKey {
    private final ge.b_2 klass;

    public ClassKey(ge.b_2 klass) {
        Intrinsics.checkNotNullParameter(klass, "klass");
        this.klass = klass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassKey && Intrinsics.areEqual(klass, ((ClassKey) o).klass);
    }

    @Override
    public int hashCode() {
        return klass.hashCode();
    }

    @Override
    public String toString() {
        // Shows the getName() of what xd.a_2.b returns for klass.
        String name = xd.a_2.b(klass).getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return name;
    }
}
