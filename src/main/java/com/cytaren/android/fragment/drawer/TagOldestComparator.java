package com.cytaren.android.fragment.drawer;

import com.cytaren.android.api.model.Tag;

import comparisons.Comparisons;

import java.util.Comparator;

public final class TagOldestComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Ascending by creation time, so the earliest tag comes first.
        return Comparisons.compareValues(((Tag) first).getTime(), ((Tag) second).getTime());
    }
}
