/*
 * Orders tags by ascending time, so the earliest tag comes first; equal times compare as 0.
 */
package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class TagOldestComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Tag) first).getTime(), ((Tag) second).getTime());
    }
}
