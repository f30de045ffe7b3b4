/*
 * Models the highlights screen as one of two states: a shared Loading instance or a Success
 * holding the sort mode and the list of highlights. Success compares by both fields, so identical
 * sorting and content produce equal states.
 */
package com.cytaren.android.fragment.highlights;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface HighlightsUiState {

    final class Loading implements HighlightsUiState {
        /**
         * Loading carries no data and keeps Object's equals, so checks for it rely on this single
         * instance.
         */
        public static final Loading INSTANCE = new Loading();

        private Loading() {
        }
    }

    final class Success implements HighlightsUiState {
        private final HighlightSortMode sortMode;
        private final List highlights;

        public Success(HighlightSortMode sortMode, List highlights) {
            // Both fields are rejected when null, which lets equals, hashCode and toString use
            // them directly.
            Intrinsics.checkNotNullParameter(sortMode, "sortMode");
            Intrinsics.checkNotNullParameter(highlights, "highlights");
            this.sortMode = sortMode;
            this.highlights = highlights;
        }

        public final List getHighlights() {
            return this.highlights;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof HighlightsUiState.Success)) return false;
            Success success = (Success) o;
            // The sort mode is compared by identity, not by equals.
            if (this.sortMode != success.sortMode) return false;
            if (!Intrinsics.areEqual(this.highlights, success.highlights)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two hashes; with a sort hash of 2 and a list hash of 5 the result is 5
            // + 2 * 31 = 67, and the trailing 0 adds nothing.
            return this.highlights.hashCode() + (this.sortMode.hashCode() * 31) + 0;
        }

        @Override
        public String toString() {
            HighlightSortMode highlightSortMode = this.sortMode;
            List highlights = this.highlights;
            return "Success(sortMode=" + highlightSortMode + ", highlights=" + highlights + ")";
        }
    }
}
