/*
 * Defines the two navigation events a tag-edit screen can emit. Delete carries only a tag id, and
 * Update carries a tag id plus the new name. Both are immutable values compared by their fields,
 * so two events with the same data are equal and hash alike.
 */
package com.cytaren.android.fragment.tagedit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.livedata.NavigationEvent;

public abstract class TagEditAction implements NavigationEvent {

    public static final class Delete extends TagEditAction {

        private final long tagId;

        public Delete(long tagId) {
            // The marker argument is unused; passing null only routes to the private no-argument
            // constructor.
            super(null);
            this.tagId = tagId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Any object that is not a Delete is unequal; two Delete events are equal exactly when
            // their ids match.
            return !(other instanceof Delete) ? false : this.tagId == ((Delete) other).tagId;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.tagId);
        }

        @Override
        public String toString() {
            return "Delete(tagId=" + this.tagId + ")";
        }
    }

    public static final class Update extends TagEditAction {

        private final long tagId;

        private final String updatedName;

        public Update(long tagId, String updatedName) {
            super(null);
            // Throws if updatedName is null, so getUpdatedName, equals and hashCode can rely on a
            // non-null name.
            Intrinsics.checkNotNullParameter(updatedName, "updatedName");
            this.tagId = tagId;
            this.updatedName = updatedName;
        }

        public final String getUpdatedName() {
            return this.updatedName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Update)) {
                return false;
            }
            Update update = (Update) other;
            // Ids compare by value, and names use a null-tolerant equality check even though the
            // constructor already rules out a null name.
            return this.tagId == update.tagId && Intrinsics.areEqual(this.updatedName, update.updatedName);
        }

        @Override
        public int hashCode() {
            // Combines the id hash and the name hash with the usual 31 multiplier, covering the
            // same two fields that equals checks.
            return (Long.hashCode(this.tagId) * 31) + this.updatedName.hashCode();
        }

        @Override
        public String toString() {
            long id = this.tagId;
            String name = this.updatedName;
            return "Update(tagId=" + id + ", updatedName=" + name + ")";
        }
    }

    public TagEditAction(DefaultConstructorMarker marker) {
        this();
    }

    private TagEditAction() {
    }
}
