/*
 * Navigation events for the bookmark notes screen, delivered as NavigationEvent values. The only
 * subtype here, ShareChooser, carries the highlight and note lists to share and compares by value.
 */
package com.cytaren.android.fragment.bookmarknotes;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.livedata.NavigationEvent;

public abstract class BookmarkNotesShareAction implements NavigationEvent {
    public static final class ShareChooser extends BookmarkNotesShareAction {
        /**
         * Both lists must be non-null, since checkNotNullParameter throws on null before they are
         * stored.
         */
        public ShareChooser(List highlights, List notes) {
            // The null marker only selects the public constructor, which chains to the private
            // no-argument one.
            super((DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(highlights, "highlights");
            Intrinsics.checkNotNullParameter(notes, "notes");
            this.highlights = highlights;
            this.notes = notes;
        }

        private final List highlights;
        private final List notes;

        public final List getHighlights() {
            return this.highlights;
        }

        public final List getNotes() {
            return this.notes;
        }

        /**
         * Two instances are equal when both lists are equal, whatever list objects hold them.
         */
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShareChooser)) {
                return false;
            }
            ShareChooser other2 = (ShareChooser) other;
            if (!Intrinsics.areEqual((Object) this.highlights, (Object) other2.highlights)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.notes, (Object) other2.notes)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Combines both lists as 31 * highlights + notes; for example, hashes 2 and 5 give 67.
            return (this.highlights.hashCode() * 31) + this.notes.hashCode();
        }

        public final String toString() {
            List list = this.highlights;
            List list2 = this.notes;
            return "ShareChooser(highlights=" + list + ", notes=" + list2 + ")";
        }
    }

    /**
     * Private, so new subtypes must go through the marker constructor.
     */
    private BookmarkNotesShareAction() {
    }

    public BookmarkNotesShareAction(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
