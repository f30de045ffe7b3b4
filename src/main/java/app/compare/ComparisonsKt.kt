package app.compare

import java.util.Comparator

/** Returns a natural order for all Comparable subclasses */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>?> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

/** Compares two nullable values, ordering null before any non-null value */
fun <T : Comparable<T>?> compareNullsFirst(a: T?, b: T?): Int {
    // Also makes two nulls equal, so null never reaches compareTo.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    return a.compareTo(b)
}
