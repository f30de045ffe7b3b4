/*
 * Orders tags by descending time by comparing the second tag against the first, so the latest tag
 * comes first.
 */
package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TagNewestComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Tag) second).getTime(), ((Tag) first).getTime());
    }
}
