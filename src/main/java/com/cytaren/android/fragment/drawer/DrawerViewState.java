/*
 * Builds the flat item list for the navigation drawer and keeps it as an immutable value together
 * with the highlight, selection and expansion flags used to produce it. buildViewState sorts user
 * folders and tags by the chosen modes. It then emits the static folders, a tags section header
 * followed by the tags when that section is expanded, and a folders section header followed by the
 * folders when that section is expanded. The static block prepares the static folder list and the
 * case-insensitive collator used by the alphabetical folder comparator. Equality and hashing cover
 * every field, so states built from equal inputs compare equal.
 */
package com.cytaren.android.fragment.drawer;

import app.bookmarks.DrawerCounts;

import com.cytaren.android.adapter.folder.FolderListItem;
import com.cytaren.android.api.model.Tag;

import app.model.Folder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DrawerViewState {

    public static final Companion Companion = new Companion(null);
    /**
     * Folder.DEFAULT_FOLDERS minus any folder whose id is -10, in their original order; computed
     * once in the static block.
     */
    private static final List staticFoldersWithTags;

    /**
     * Default-locale collator with strength 1, so names are ordered by base letters and accents
     * but not by case; for example, "notes" and "Notes" compare as 0.
     */
    private static final Collator collator;

    private static final Comparator folderComparator;

    private final List items;
    /**
     * Passed into every folder item when the list is built, and returned by
     * getHighlightedFolderId.
     */
    private final long highlightedFolderId;

    /**
     * Nullable; when null, no tag item is marked highlighted.
     */
    private final Long highlightedTagId;
    private final boolean foldersExpanded;
    private final Set selectedFolderIds;
    private final boolean tagsExpanded;

    static {
        Folder[] staticFolders = Folder.DEFAULT_FOLDERS;
        Intrinsics.checkNotNullExpressionValue(staticFolders, "STATIC_FOLDERS_WITH_TAGS");
        ArrayList arrayList = new ArrayList();
        for (Folder folder : staticFolders) {
            // Drops only the folder with id -10 and keeps every other default folder in array
            // order.
            if (folder.getId() != -10) {
                arrayList.add(folder);
            }
        }
        staticFoldersWithTags = arrayList;
        Collator instance = Collator.getInstance();
        // Secondary strength: letter case does not affect the order of names
        instance.setStrength(1);
        Intrinsics.checkNotNullExpressionValue(instance, "apply(...)");
        collator = instance;
        // Alphabetical folder order by display name through the shared collator; folderTitle falls
        // back to the plain name.
        folderComparator = (first, second) -> DrawerViewState.compareFolderNames((Folder) first, (Folder) second);
    }

    public DrawerViewState(List items, long highlightedFolderId, Long highlightedTagId, Set selectedFolderIds, boolean tagsExpanded, boolean foldersExpanded) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(selectedFolderIds, "selectedFolderIds");
        this.items = items;
        this.highlightedFolderId = highlightedFolderId;
        this.highlightedTagId = highlightedTagId;
        this.selectedFolderIds = selectedFolderIds;
        this.tagsExpanded = tagsExpanded;
        this.foldersExpanded = foldersExpanded;
    }

    /**
     * Companion.buildViewState as a static call, the form Kotlin callers reach.
     */
    public static DrawerViewState create(List userFolders, List tags, boolean tagsExpanded, boolean foldersExpanded, long highlightedFolderId, Long highlightedTagId, Set selectedFolderIds, DrawerCounts counts, FolderSortMode folderSort, TagSortMode tagSort) {
        return Companion.buildViewState(userFolders, tags, tagsExpanded, foldersExpanded, highlightedFolderId, highlightedTagId, selectedFolderIds, counts, folderSort, tagSort);
    }

    public static final Comparator getFolderComparator() {
        return folderComparator;
    }

    public static final List getStaticFoldersWithTags() {
        return staticFoldersWithTags;
    }

    /**
     * Both arguments are checked non-null before the names are looked up, so a null element in the
     * list throws instead of sorting first.
     */
    private static final int compareFolderNames(Folder folder, Folder otherFolder) {
        Collator nameCollator = collator;
        Companion companion = Companion;
        Intrinsics.checkNotNull(folder);
        String displayName = Companion.displayName(companion, folder);
        Intrinsics.checkNotNull(otherFolder);
        return nameCollator.compare(displayName, Companion.displayName(companion, otherFolder));
    }

    public final long getHighlightedFolderId() {
        return this.highlightedFolderId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawerViewState)) {
            return false;
        }
        DrawerViewState drawerViewState = (DrawerViewState) obj;
        if (!Intrinsics.areEqual(this.items, drawerViewState.items)) {
            return false;
        }
        if (this.highlightedFolderId != drawerViewState.highlightedFolderId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.highlightedTagId, drawerViewState.highlightedTagId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedFolderIds, drawerViewState.selectedFolderIds)) {
            return false;
        }
        if (this.tagsExpanded != drawerViewState.tagsExpanded) {
            return false;
        }
        return this.foldersExpanded == drawerViewState.foldersExpanded;
    }

    public final List<FolderListItem> getItems() {
        return this.items;
    }

    public final Set<Long> getSelectedFolderIds() {
        return this.selectedFolderIds;
    }

    public int hashCode() {
        // 31-multiplier hash over all six fields in declaration order; a null highlightedTagId
        // contributes 0.
        int result = ((this.items.hashCode() * 31) + Long.hashCode(this.highlightedFolderId)) * 31;
        Long tagId = this.highlightedTagId;
        return ((((((result + (tagId == null ? 0 : tagId.hashCode())) * 31) + this.selectedFolderIds.hashCode()) * 31) + Boolean.hashCode(this.tagsExpanded)) * 31) + Boolean.hashCode(this.foldersExpanded);
    }

    public String toString() {
        List items = this.items;
        long highlightedFolderId = this.highlightedFolderId;
        Long highlightedTagId = this.highlightedTagId;
        Set selectedFolderIds = this.selectedFolderIds;
        boolean tagsExpanded = this.tagsExpanded;
        boolean foldersExpanded = this.foldersExpanded;
        return "DrawerViewState(items=" + items + ", highlightedFolderId=" + highlightedFolderId + ", highlightedTagId=" + highlightedTagId + ", selectedFolderIds=" + selectedFolderIds + ", tagsExpanded=" + tagsExpanded + ", foldersExpanded=" + foldersExpanded + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final String displayName(Companion companion, Folder folder) {
            return companion.folderTitle(folder);
        }

        /**
         * Prefers the display name, then the plain name, then an empty string, so the collator
         * never receives null.
         */
        private final String folderTitle(Folder folder) {
            String title = folder.getDisplayName();
            if (title != null) {
                return title;
            }
            String name = folder.getName();
            return name == null ? "" : name;
        }

        /**
         * sortedWith returns a new sorted list. MANUAL and RECENTLY_USED both sort by ascending
         * position, OLDEST and NEWEST by ascending and descending id, and COUNT by descending
         * count from drawerCounts.
         */
        private final List sortFolders(List list, FolderSortMode folderSortMode, DrawerCounts drawerCounts) {
            switch (folderSortMode) {
                case MANUAL:
                    return CollectionsKt.sortedWith((Iterable) list, new ManualFolderComparator());
                case ALPHABETICAL:
                    return CollectionsKt.sortedWith((Iterable) list, DrawerViewState.getFolderComparator());
                case OLDEST:
                    return CollectionsKt.sortedWith((Iterable) list, new OldestFolderComparator());
                case NEWEST:
                    return CollectionsKt.sortedWith((Iterable) list, new NewestFolderComparator());
                case COUNT:
                    return CollectionsKt.sortedWith((Iterable) list, new FolderCountComparator(drawerCounts));
                case RECENTLY_USED:
                    return CollectionsKt.sortedWith((Iterable) list, new RecentlyUsedFolderComparator());
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * ALPHABETICAL sorts by lower-cased name. OLDEST sorts by ascending time, while NEWEST and
         * RECENTLY_USED share descending time. COUNT sorts by descending count, with ties broken
         * by lower-cased name.
         */
        private final List sortTags(List list, TagSortMode tagSortMode) {
            switch (tagSortMode) {
                case ALPHABETICAL:
                    return CollectionsKt.sortedWith((Iterable) list, new TagNameComparator());
                case OLDEST:
                    return CollectionsKt.sortedWith((Iterable) list, new TagOldestComparator());
                case NEWEST:
                case RECENTLY_USED:
                    return CollectionsKt.sortedWith((Iterable) list, new TagNewestComparator());
                case COUNT:
                    return CollectionsKt.sortedWith((Iterable) list, new TagCountThenNameComparator(new TagCountComparator()));
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        private Companion() {
        }

        public final DrawerViewState buildViewState(List userFolders, List tags, boolean tagsExpanded, boolean foldersExpanded, long highlightedFolderId, Long highlightedTagId, Set selectedFolderIds, DrawerCounts counts, FolderSortMode folderSort, TagSortMode tagSort) {
            Intrinsics.checkNotNullParameter(userFolders, "userFolders");
            Intrinsics.checkNotNullParameter(tags, "tags");
            Intrinsics.checkNotNullParameter(selectedFolderIds, "selectedFolderIds");
            Intrinsics.checkNotNullParameter(counts, "counts");
            Intrinsics.checkNotNullParameter(folderSort, "folderSort");
            Intrinsics.checkNotNullParameter(tagSort, "tagSort");
            // Both lists are sorted up front so the section headers can report their sizes even
            // when a section is collapsed.
            List sortedFolders = sortFolders(userFolders, folderSort, counts);
            List sortedTags = sortTags(tags, tagSort);
            List builder = CollectionsKt.createListBuilder();
            // The static folders come first and are not affected by either expansion flag; each
            // gets its count from DrawerCounts by folder id.
            for (Folder folder : (List<Folder>) DrawerViewState.getStaticFoldersWithTags()) {
                builder.add(FolderListItem.FolderItem.Companion.create(folder, highlightedFolderId, selectedFolderIds, counts.getCount(folder.getId())));
            }
            // The header carries the full tag count and the raw sort value whether or not the
            // section is expanded; for example, 7 tags with tagsExpanded false give one header
            // reporting 7 and no tag items.
            builder.add(new FolderListItem.SectionItem(FolderListItem.Section.TAGS, tagsExpanded, sortedTags.size(), tagSort.getRaw()));
            if (tagsExpanded) {
                for (Tag tag : (List<Tag>) sortedTags) {
                    // A tag is highlighted only when highlightedTagId is non-null and equals that
                    // tag's id.
                    builder.add(new FolderListItem.TagItem(tag, highlightedTagId != null && tag.getId() == highlightedTagId.longValue()));
                }
            }
            builder.add(new FolderListItem.SectionItem(FolderListItem.Section.FOLDERS, foldersExpanded, sortedFolders.size(), folderSort.getRaw()));
            if (foldersExpanded) {
                for (Folder folder : (List<Folder>) sortedFolders) {
                    builder.add(FolderListItem.FolderItem.Companion.create(folder, highlightedFolderId, selectedFolderIds, counts.getCount(folder.getId())));
                }
            }
            // build turns the builder into a read-only list before it is stored in the new state.
            return new DrawerViewState(CollectionsKt.build(builder), highlightedFolderId, highlightedTagId, selectedFolderIds, tagsExpanded, foldersExpanded);
        }
    }
}
