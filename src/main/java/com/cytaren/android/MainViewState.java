/*
 * Immutable state of the main screen: a SortFilterState holding the folder, sort and filter
 * choices, paired with download progress. Updates build new instances through copy, either by
 * passing every field or by using the mask form that keeps chosen fields from an existing state.
 * equals and hashCode compare by value, so two states with the same contents match. DEFAULT and
 * Companion.getDefault give the starting state.
 */
package com.cytaren.android;

import app.sync.DownloadTasksProgress;

import com.cytaren.android.util.sortfilter.FilterOption;
import com.cytaren.android.util.sortfilter.SortOption;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainViewState {
    public static final Companion Companion = new Companion(null);
    /**
     * Starting state: folder 0, no sort or filter option, and an empty progress object from
     * DownloadTasksProgress.FACTORY.
     */
    public static final MainViewState DEFAULT = new MainViewState(new SortFilterState(0, null, null), DownloadTasksProgress.FACTORY.createEmpty());
    private final SortFilterState sortFilterState;
    private final DownloadTasksProgress progressState;

    public MainViewState(SortFilterState sortFilterState, DownloadTasksProgress progressState) {
        this.sortFilterState = sortFilterState;
        this.progressState = progressState;
    }

    /**
     * Each set bit in mask keeps a field from state and ignores the matching argument: bit 1 keeps
     * sortFilterState and bit 2 keeps progressState. For example, mask 2 with a new
     * SortFilterState yields that SortFilterState with the old progress, while mask 3 returns an
     * equal copy. The last parameter is not read.
     */
    public static MainViewState copy(MainViewState state, SortFilterState sortFilterState, DownloadTasksProgress progressState, int mask, Object unused) {
        if((mask & 1) != 0) {
            sortFilterState = state.sortFilterState;
        }

        if((mask & 2) != 0) {
            progressState = state.progressState;
        }

        return state.copy(sortFilterState, progressState);
    }

    /**
     * Builds a fresh state from both arguments as given; nothing is read from this instance.
     */
    public final MainViewState copy(SortFilterState sortFilterState, DownloadTasksProgress progressState) {
        return new MainViewState(sortFilterState, progressState);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof MainViewState)) {
            return false;
        }

        MainViewState other = (MainViewState)o;
        if(!Intrinsics.areEqual(this.sortFilterState, other.sortFilterState)) {
            return false;
        }

        if(!Intrinsics.areEqual(this.progressState, other.progressState)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        SortFilterState sortFilterState = this.sortFilterState;
        DownloadTasksProgress progressState = this.progressState;
        StringBuilder builder = new StringBuilder();
        builder.append("MainViewState(sortFilterState=");
        builder.append(sortFilterState);
        builder.append(", progressState=");
        builder.append(progressState);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Calls hashCode on both fields without a null check, so hashing requires both to be non-null.
     * equals accepts nulls through Intrinsics.areEqual.
     */
    public int hashCode() {
        int result = this.sortFilterState.hashCode();
        return result * 31 + this.progressState.hashCode();
    }

    public DownloadTasksProgress getProgressState() {
        return this.progressState;
    }

    public SortFilterState getSortFilterState() {
        return this.sortFilterState;
    }

    public static final class SortFilterState {
        private final long folderId;
        private final SortOption sortOption;
        private final FilterOption filterOption;

        public SortFilterState(long folderId, SortOption sortOption, FilterOption filterOption) {
            this.folderId = folderId;
            this.sortOption = sortOption;
            this.filterOption = filterOption;
        }

        /**
         * Same mask scheme with three bits: 1 keeps folderId, 2 keeps sortOption and 4 keeps
         * filterOption. For example, mask 6 with folderId 9 gives folder 9 with the old sort and
         * filter options.
         */
        public static SortFilterState copy(SortFilterState state, long folderId, SortOption sortOption, FilterOption filterOption, int mask, Object unused) {
            if((mask & 1) != 0) {
                folderId = state.folderId;
            }

            if((mask & 2) != 0) {
                sortOption = state.sortOption;
            }

            if((mask & 4) != 0) {
                filterOption = state.filterOption;
            }

            return state.copy(folderId, sortOption, filterOption);
        }

        public final SortFilterState copy(long folderId, SortOption sortOption, FilterOption filterOption) {
            return new SortFilterState(folderId, sortOption, filterOption);
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            }
            if(!(o instanceof SortFilterState)) {
                return false;
            }

            SortFilterState other = (SortFilterState)o;
            if(this.folderId != other.folderId) {
                return false;
            }

            // Options are compared by reference, not with equals.
            if(this.sortOption != other.sortOption) {
                return false;
            }

            if(this.filterOption != other.filterOption) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            long folderId = this.folderId;
            SortOption sortOption = this.sortOption;
            FilterOption filterOption = this.filterOption;
            StringBuilder builder = new StringBuilder();
            builder.append("SortFilterState(folderId=");
            builder.append(folderId);
            builder.append(", sortOption=");
            builder.append(sortOption);
            builder.append(", filterOption=");
            builder.append(filterOption);
            builder.append(")");
            return builder.toString();
        }

        /**
         * Combines the fields as (hash(folderId) * 31 + sortHash) * 31 + filterHash, using 0 for a
         * null option. For folderId 5 with both options null this gives 5, then 155, then 4805.
         */
        public int hashCode() {
            int result = Long.hashCode(this.folderId);
            int sortOptionHash = this.sortOption == null ? 0 : this.sortOption.hashCode();
            result = result * 31 + sortOptionHash;
            int filterOptionHash = this.filterOption == null ? 0 : this.filterOption.hashCode();
            return result * 31 + filterOptionHash;
        }

        public FilterOption getFilterOption() {
            return this.filterOption;
        }

        public long getFolderId() {
            return this.folderId;
        }

        public SortOption getSortOption() {
            return this.sortOption;
        }

    }

    /**
     * Holder for getDefault. The constructor taking a DefaultConstructorMarker is the one used to
     * create Companion above, and it ignores the marker.
     */
    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


        public MainViewState getDefault() {
            return DEFAULT;
        }

    }

}
