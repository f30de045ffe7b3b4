package comparisons;

import kotlin.comparisons.ComparisonsKt;

/**
 * Stands for kotlin.comparisons.ComparisonsKt (compareValues: nulls first, then natural order).
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static int compareValues(Comparable first, Comparable second) {
        return ComparisonsKt.compareValues(first, second);
    }
}
