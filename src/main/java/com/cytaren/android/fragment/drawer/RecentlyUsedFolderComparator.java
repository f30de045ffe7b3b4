/*
 * Orders folders by ascending position, the same key ManualFolderComparator uses; equal positions
 * compare as 0.
 */
package com.cytaren.android.fragment.drawer;

import kotlin.comparisons.ComparisonsKt;

import app.model.Folder;

import java.util.Comparator;

public final class RecentlyUsedFolderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Folder) first).getPosition(), ((Folder) second).getPosition());
    }
}
