/*
 * Orders folders by ascending position; equal positions compare as 0 and keep their input order
 * under sortedWith.
 */
package com.cytaren.android.fragment.drawer;

import kotlin.comparisons.ComparisonsKt;

import app.model.Folder;

import java.util.Comparator;

public final class ManualFolderComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Folder) first).getPosition(), ((Folder) second).getPosition());
    }
}
