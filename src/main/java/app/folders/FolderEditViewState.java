/*
 * Immutable state holding one non-null Folder. Its equality, hash code and string form all come
 * from that folder alone, so two states are equal exactly when their folders are equal.
 */
package app.folders;

import app.model.Folder;

import kotlin.jvm.internal.Intrinsics;

public final class FolderEditViewState {
    private final Folder folder;

    public FolderEditViewState(Folder folder) {
        Intrinsics.checkNotNullParameter(folder, "folder");
        this.folder = folder;
    }

    public final Folder getFolder() {
        return this.folder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderEditViewState)) {
            return false;
        }
        // Equality is delegated to Folder.equals, so it is only as strict as the Folder class
        // makes it.
        return Intrinsics.areEqual(this.folder, ((FolderEditViewState) other).folder);
    }

    @Override
    public int hashCode() {
        return this.folder.hashCode();
    }

    @Override
    public String toString() {
        return "FolderEditViewState(folder=" + this.folder + ")";
    }
}
