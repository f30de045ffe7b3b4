/*
 * Immutable options class whose instances, including the shared j, hold only false and null
 * fields. equals counts the same object as equal and any non-a_2 as unequal; for another a_2 it
 * passes only null constants to g_2.a, so the result never depends on either object's fields.
 * hashCode likewise hashes a fixed array of four false and five null values, so it is the same for
 * every instance.
 */
package r6;

import b6.g_2;

public final class a_2 implements com.google.android.gms.common.api.a_2.d_2 {
    /**
     * Shared instance, built with default arguments.
     */
    public static final a_2 j = new a_2(false, false, null, false, null, null, false, null, null, null);
    private final boolean a;
    private final boolean b;
    private final String c;
    private final boolean d;
    private final boolean g;
    private final String e;
    private final String f;
    private final Long h;
    private final Long i;

    // Every argument is ignored; all fields always take their default values.
    a_2(boolean firstFlag, boolean secondFlag, String firstText, boolean thirdFlag, String secondText,
            String thirdText, boolean fourthFlag, Long firstNumber, Long secondNumber, f_2 marker) {
        this.a = false;
        this.b = false;
        this.c = null;
        this.d = false;
        this.g = false;
        this.e = null;
        this.f = null;
        this.h = null;
        this.i = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        return g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean bool = Boolean.FALSE;
        return g_2.b(new Object[]{bool, bool, null, bool, bool, null, null, null, null});
    }
}
