/*
 * Orders tags by descending count by comparing the second tag against the first; for example,
 * counts 2, 9, 5 sort as 9, 5, 2.
 */
package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TagCountComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Tag) second).getCount(), ((Tag) first).getCount());
    }
}
