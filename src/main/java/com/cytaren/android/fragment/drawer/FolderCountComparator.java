/*
 * Orders folders by their count in the given DrawerCounts, highest first, by comparing the second
 * folder's count against the first's. Equal counts compare as 0, so sortedWith keeps those folders
 * in their input order.
 */
package com.cytaren.android.fragment.drawer;

import app.bookmarks.DrawerCounts;

import kotlin.comparisons.ComparisonsKt;

import app.model.Folder;

import java.util.Comparator;

public final class FolderCountComparator implements Comparator {

    final DrawerCounts counts;

    public FolderCountComparator(DrawerCounts counts) {
        this.counts = counts;
    }

    @Override
    public final int compare(Object first, Object second) {
        DrawerCounts drawerCounts = this.counts;
        return ComparisonsKt.compareValues(drawerCounts.getCount(((Folder) second).getId()), this.counts.getCount(((Folder) first).getId()));
    }
}
