/*
 * Navigation event type for opening a share chooser. The only shown subtype, ShareChooserData,
 * carries non-null highlight and note lists and compares by value, so two events with equal lists
 * are equal and hash alike.
 */
package com.cytaren.android.fragment.bookmarknotes;

import app.livedata.NavigationEvent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ShareChooserState implements NavigationEvent {

    public static final class ShareChooserData extends ShareChooserState {

        private final List highlights;

        private final List notes;

        public ShareChooserData(List highlights, List notes) {
            // Goes through the marker constructor, which ignores its argument and delegates to the
            // private no-arg constructor.
            super(null);
            Intrinsics.checkNotNullParameter(highlights, "highlights");
            Intrinsics.checkNotNullParameter(notes, "notes");
            this.highlights = highlights;
            this.notes = notes;
        }

        public final List getHighlights() {
            return this.highlights;
        }

        public final List getNotes() {
            return this.notes;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ShareChooserData)) {
                return false;
            }
            ShareChooserData shareChooserData = (ShareChooserData) obj;
            if (!Intrinsics.areEqual(this.highlights, shareChooserData.highlights)) {
                return false;
            }
            return Intrinsics.areEqual(this.notes, shareChooserData.notes);
        }

        public int hashCode() {
            // Combines the two list hashes with multiplier 31; for example, hashes 2 and 5 give
            // 2*31+5=67. The constructor rejects null lists, so no null branch is needed here.
            return (this.highlights.hashCode() * 31) + this.notes.hashCode();
        }

        public String toString() {
            List highlights = this.highlights;
            List notes = this.notes;
            return "ShareChooser(highlights=" + highlights + ", notes=" + notes + ")";
        }
    }

    private ShareChooserState() {
    }

    /**
     * The entry point subclasses use, since the no-arg constructor is private; the marker argument
     * is ignored.
     */
    public ShareChooserState(DefaultConstructorMarker marker) {
        this();
    }
}
