/*
 * Orders folders by ascending id; for example, ids 3, 1, 2 sort as 1, 2, 3.
 */
package com.cytaren.android.fragment.drawer;

import kotlin.comparisons.ComparisonsKt;

import app.model.Folder;

import java.util.Comparator;

public final class OldestFolderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Folder) first).getId(), ((Folder) second).getId());
    }
}
