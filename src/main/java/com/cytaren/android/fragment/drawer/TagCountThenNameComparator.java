/*
 * Wraps another comparator and breaks its ties by tag name lower-cased with Locale.ROOT, so letter
 * case never decides the order. For example, with equal counts, "beta" and "Alpha" become "beta"
 * and "alpha", and Alpha sorts first.
 */
package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TagCountThenNameComparator implements Comparator {

    /**
     * The primary ordering; any non-zero result it gives is returned unchanged.
     */
    final Comparator comparator;

    public TagCountThenNameComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = this.comparator.compare(first, second);
        if (result != 0) {
            return result;
        }
        String name = ((Tag) first).getName();
        // Locale.ROOT keeps lower-casing the same on every device language.
        Locale locale = Locale.ROOT;
        String firstName = name.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(firstName, "toLowerCase(...)");
        String secondName = ((Tag) second).getName().toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(secondName, "toLowerCase(...)");
        return ComparisonsKt.compareValues(firstName, secondName);
    }
}
