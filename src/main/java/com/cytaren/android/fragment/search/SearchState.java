/*
 * Describes the phases of a search as immutable values: Initial, Loading, SuccessNone, Success,
 * PremiumUpsell and Error. Every variant carries the same folder, source, query and premium flag
 * behind the abstract getters, so code holding any SearchState can read them without checking
 * which phase it is in. Success adds the result list and Error adds the Throwable. Each variant
 * writes its own null checks, equals, hashCode and toString over its fields in a fixed order, and
 * SearchInitial also has a mask constructor that fills default arguments.
 */
package com.cytaren.android.fragment.search;

import app.model.Folder;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Getters shared by every phase; each variant stores these four values itself, so moving from one
 * phase to the next means building a new object with them passed along.
 */
public abstract class SearchState {
    public abstract Folder getFolder();
    public abstract String getQuery();
    public abstract SearchSource getSource();
    public abstract boolean isPremium();

    /**
     * The marker is ignored; this public constructor only forwards to the private no-argument one.
     */
    public SearchState(DefaultConstructorMarker marker) {
        this();
    }

    private SearchState() {
    }

    /**
     * Starting phase; apart from its toString label it holds and compares exactly the same fields
     * as Loading, SuccessNone and PremiumUpsell, and those classes never compare equal to it
     * because equals checks the class.
     */
    public static final class SearchInitial extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;

        /**
         * Throws when folder, source or query is null; isPremium is a primitive and needs no
         * check.
         */
        public SearchInitial(Folder folder, SearchSource source, String query, boolean isPremium) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchInitial)) return false;

            SearchInitial searchInitial = (SearchInitial) other;
            if (!Intrinsics.areEqual(folder, searchInitial.folder)) return false;
            // source is compared by reference with != rather than with equals.
            if (source != searchInitial.source) return false;
            if (!Intrinsics.areEqual(query, searchInitial.query)) return false;
            if (isPremium != searchInitial.isPremium) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Example: with hashes f for folder, s for source, q for query and isPremium false,
            // the result is ((f*31+s)*31+q)*31+1237, where 1237 is Boolean.hashCode(false) (true
            // gives 1231); int overflow wraps.
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            return result;
        }

        @Override
        public String toString() {
            // The label is the phase name without the class prefix, and the other variants follow
            // the same pattern.
            return "Initial(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ")";
        }

        // Each set bit in mask replaces the matching argument with its default value.
        public SearchInitial(Folder folder, SearchSource source, String query, boolean isPremium, int mask, DefaultConstructorMarker marker) {
            // Bit 1 defaults the folder to the first entry of Folder.DEFAULT_FOLDERS.
            // first throws NoSuchElementException if that array is empty.
            if ((mask & 1) != 0) {
                Folder[] staticFolders = Folder.DEFAULT_FOLDERS;
                Intrinsics.checkNotNullExpressionValue(staticFolders, "STATIC_FOLDERS_WITH_TAGS");
                Object firstFolder = ArraysKt.first((Object[])staticFolders);
                Intrinsics.checkNotNullExpressionValue(firstFolder, "first(...)");
                folder = (Folder)firstFolder;
            }

            // Bit 2 selects SearchSource.LOCAL; example: mask 14 (bits 2, 4 and 8) keeps the
            // passed folder and replaces source, query and isPremium with their defaults.
            if ((mask & 2) != 0) {
                source = SearchSource.LOCAL;
            }

            if ((mask & 4) != 0) {
                query = "";
            }

            if ((mask & 8) != 0) {
                isPremium = false;
            }

            this(folder, source, query, isPremium);
        }
    }

    /**
     * Same fields and rules as SearchInitial, but with no mask constructor, so every argument must
     * be passed.
     */
    public static final class SearchLoading extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;

        public SearchLoading(Folder folder, SearchSource source, String query, boolean isPremium) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchLoading)) return false;

            SearchLoading searchLoading = (SearchLoading) other;
            if (!Intrinsics.areEqual(folder, searchLoading.folder)) return false;
            if (source != searchLoading.source) return false;
            if (!Intrinsics.areEqual(query, searchLoading.query)) return false;
            if (isPremium != searchLoading.isPremium) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            return result;
        }

        @Override
        public String toString() {
            return "Loading(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ")";
        }
    }

    /**
     * A finished search that found nothing; it carries no result list, unlike SearchSuccess.
     */
    public static final class SearchSuccessNone extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;

        public SearchSuccessNone(Folder folder, SearchSource source, String query, boolean isPremium) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchSuccessNone)) return false;

            SearchSuccessNone searchSuccessNone = (SearchSuccessNone) other;
            if (!Intrinsics.areEqual(folder, searchSuccessNone.folder)) return false;
            if (source != searchSuccessNone.source) return false;
            if (!Intrinsics.areEqual(query, searchSuccessNone.query)) return false;
            if (isPremium != searchSuccessNone.isPremium) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            return result;
        }

        @Override
        public String toString() {
            return "SuccessNone(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ")";
        }
    }

    /**
     * The only phase that holds results; they take part in equals, hashCode and toString along
     * with the four shared fields.
     */
    public static final class SearchSuccess extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;
        /**
         * Stored as the passed reference, not copied, and its element type is unchecked.
         */
        private final List results;

        public SearchSuccess(Folder folder, SearchSource source, String query, boolean isPremium, List results) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            // The list itself must be non-null; an empty list is accepted here.
            Intrinsics.checkNotNullParameter(results, "results");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
            this.results = results;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        /**
         * Returns the same list object the constructor received.
         */
        public final List getResults() {
            return results;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchSuccess)) return false;

            SearchSuccess searchSuccess = (SearchSuccess) other;
            if (!Intrinsics.areEqual(folder, searchSuccess.folder)) return false;
            if (source != searchSuccess.source) return false;
            if (!Intrinsics.areEqual(query, searchSuccess.query)) return false;
            if (isPremium != searchSuccess.isPremium) return false;
            // Uses the list's own equals, so two states holding different lists with equal
            // contents compare equal.
            if (!Intrinsics.areEqual(results, searchSuccess.results)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            // The list hash is folded in last, so it adds on top of the same four-field sum
            // computed by the other variants.
            result = 31 * result + results.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "Success(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ", results=" + results + ")";
        }
    }

    /**
     * Carries isPremium like every other phase; the value is whatever the caller passes and
     * nothing here ties it to this phase.
     */
    public static final class SearchPremiumUpsell extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;

        public SearchPremiumUpsell(Folder folder, SearchSource source, String query, boolean isPremium) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchPremiumUpsell)) return false;

            SearchPremiumUpsell searchPremiumUpsell = (SearchPremiumUpsell) other;
            if (!Intrinsics.areEqual(folder, searchPremiumUpsell.folder)) return false;
            if (source != searchPremiumUpsell.source) return false;
            if (!Intrinsics.areEqual(query, searchPremiumUpsell.query)) return false;
            if (isPremium != searchPremiumUpsell.isPremium) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            return result;
        }

        @Override
        public String toString() {
            return "PremiumUpsell(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ")";
        }
    }

    /**
     * Failed search; the Throwable is required and kept together with the shared fields.
     */
    public static final class SearchError extends SearchState {
        private final Folder folder;
        private final SearchSource source;
        private final String query;
        private final boolean isPremium;
        private final Throwable error;

        public SearchError(Folder folder, SearchSource source, String query, boolean isPremium, Throwable error) {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(query, "query");
            // A null error throws here, so every SearchError holds a Throwable.
            Intrinsics.checkNotNullParameter(error, "error");
            this.folder = folder;
            this.source = source;
            this.query = query;
            this.isPremium = isPremium;
            this.error = error;
        }

        @Override
        public Folder getFolder() {
            return folder;
        }

        @Override
        public String getQuery() {
            return query;
        }

        @Override
        public SearchSource getSource() {
            return source;
        }

        @Override
        public boolean isPremium() {
            return isPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SearchError)) return false;

            SearchError searchError = (SearchError) other;
            if (!Intrinsics.areEqual(folder, searchError.folder)) return false;
            if (source != searchError.source) return false;
            if (!Intrinsics.areEqual(query, searchError.query)) return false;
            if (isPremium != searchError.isPremium) return false;
            // Throwable does not override equals, so unless a subclass does, two errors match only
            // when they hold the same exception object.
            if (!Intrinsics.areEqual(error, searchError.error)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = folder.hashCode();
            result = 31 * result + source.hashCode();
            result = 31 * result + query.hashCode();
            result = 31 * result + Boolean.hashCode(isPremium);
            // Same identity rule as equals: without an override, the error hash comes from
            // Object.hashCode.
            result = 31 * result + error.hashCode();
            return result;
        }

        @Override
        public String toString() {
            // Prints the error through its own toString, which for a Throwable gives the class
            // name and message.
            return "Error(folder=" + folder + ", source=" + source + ", query=" + query + ", isPremium=" + isPremium + ", error=" + error + ")";
        }
    }
}
