package app.tuples;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Kotlin's `first to second` as the decompiled event loggers call it: a kotlin.Pair of the two
 * (kotlin.TuplesKt.to).
 */
public final class Tuples {
    private Tuples() {
    }

    public static <A, B> Pair<A, B> pair(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
