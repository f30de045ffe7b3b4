/*
 * Orders folders by descending id by comparing the second folder against the first, so a higher id
 * sorts earlier.
 */
package com.cytaren.android.fragment.drawer;

import kotlin.comparisons.ComparisonsKt;

import app.model.Folder;

import java.util.Comparator;

public final class NewestFolderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Folder) second).getId(), ((Folder) first).getId());
    }
}
