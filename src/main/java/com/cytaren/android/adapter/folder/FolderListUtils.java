/*
 * Static helpers over drawer lists of FolderListItem that look only at FolderItem entries.
 * isFolderOrderValid checks that a given sequence of folder ids matches the folders' stored
 * positions in ascending order, and getFolderIds extracts folder ids in list order.
 */
package com.cytaren.android.adapter.folder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.Folder;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public abstract class FolderListUtils {
    /**
     * Returns false as soon as an id in order has no folder in the list; an empty or single-id
     * order is valid.
     */
    public static final boolean isFolderOrderValid(List list, List order) {
        Iterable $this$filterIsInstance$iv = list;
        Collection destination$iv$iv = new ArrayList();
        Iterator it = $this$filterIsInstance$iv.iterator();
        while (it.hasNext()) {
            Object it2 = it.next();
            if (it2 instanceof FolderListItem.FolderItem) {
                destination$iv$iv.add(it2);
            }
        }
        Iterable $this$associateWith$iv$iv$iv = (List) destination$iv$iv;
        // Maps each folder id to its stored position, presized from the list size with a floor of
        // 16; a repeated id keeps the last position.
        Map $this$associateTo$iv$iv$iv$iv = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault($this$associateWith$iv$iv$iv, 10)), 16));
        for (Object element$iv$iv$iv$iv$iv : $this$associateWith$iv$iv$iv) {
            FolderListItem.FolderItem it4 = (FolderListItem.FolderItem) element$iv$iv$iv$iv$iv;
            Pair pairTo = TuplesKt.to(Long.valueOf(it4.getFolder().getId()), Long.valueOf(it4.getFolder().getPosition()));
            $this$associateTo$iv$iv$iv$iv.put(pairTo.getFirst(), pairTo.getSecond());
        }
        Iterable $this$mapNotNull$iv = order;
        Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapNotNull$iv, 10));
        Iterator it5 = $this$mapNotNull$iv.iterator();
        while (it5.hasNext()) {
            Object element$iv$iv = it5.next();
            long it6 = ((Number) element$iv$iv).longValue();
            Object objM = $this$associateTo$iv$iv$iv$iv.get(Long.valueOf(it6));
            if (objM != null) {
                destination$iv$iv2.add(objM);
            } else {
                // One unknown id makes the whole order invalid.
                return false;
            }
        }
        // Positions must be strictly increasing in the given order
        Iterable $receiver$iv = CollectionsKt.zipWithNext((List) destination$iv$iv2);
        if (($receiver$iv instanceof Collection) && ((Collection) $receiver$iv).isEmpty()) {
            return true;
        }
        // Example: with positions {10→1, 20→5, 30→3}, order [10, 30, 20] gives 1, 3, 5 and passes,
        // while order [10, 20, 30] gives 1, 5, 3 and fails at the 5, 3 pair.
        Iterator it3 = $receiver$iv.iterator();
        while (it3.hasNext()) {
            Pair dstr$previousPos$nextPos = (Pair) it3.next();
            // Equal positions also fail, so an id repeated in order makes it invalid.
            if (((Number) dstr$previousPos$nextPos.component1()).longValue() >= ((Number) dstr$previousPos$nextPos.component2()).longValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Folder ids in list order, skipping non-folder items and ids that Folder.isPositiveId
     * rejects.
     */
    public static final List getFolderIds(List list) {
        Iterable $this$filterIsInstance$iv = list;
        Collection destination$iv$iv = new ArrayList();
        Iterator it = $this$filterIsInstance$iv.iterator();
        while (it.hasNext()) {
            Object it2 = it.next();
            if (it2 instanceof FolderListItem.FolderItem) {
                destination$iv$iv.add(it2);
            }
        }
        Iterable $this$mapNotNull$iv = (List) destination$iv$iv;
        Collection destination$iv$iv2 = new ArrayList();
        Iterator it3 = $this$mapNotNull$iv.iterator();
        while (it3.hasNext()) {
            Object element$iv$iv = it3.next();
            FolderListItem.FolderItem it4 = (FolderListItem.FolderItem) element$iv$iv;
            Long l = null;
            if (it4 != null && Folder.isPositiveId(it4.getFolder().getId())) {
                l = Long.valueOf(it4.getFolder().getId());
            }
            if (l != null) {
                destination$iv$iv2.add(l);
            }
        }
        // Returns a new list, which is empty when no folder passes the filter.
        return (List) destination$iv$iv2;
    }
}
