/*
 * Defines the UI events of the add flow, each also a UiEvent. AddFolder, AddLink, Back and Dismiss
 * carry no data and are singletons. FolderAdded carries a folder name, and ShowFileChooser carries
 * a premium flag. Every variant defines equals and hashCode by value, so events built from the
 * same data compare equal.
 */
package com.cytaren.android.fragment.add;

import androidx.annotation.NonNull;

import com.cytaren.android.UiEvent;

import kotlin.jvm.internal.Intrinsics;

public interface AddAction extends UiEvent {

    /**
     * Has a private constructor, so INSTANCE is the only instance. equals still matches by type,
     * so any AddFolderAction equals any other.
     */
    public static final class AddFolderAction implements AddAction {
		public static final AddAction.AddFolderAction INSTANCE = new AddAction.AddFolderAction();

        private AddFolderAction() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.AddFolderAction)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Every instance is equal, so a fixed hash keeps the equals and hashCode contract.
            return -791838694;
        }

        @Override
        public String toString() {
            // Each toString returns the variant name without the Action suffix.
            return "AddFolder";
        }
    }

    /**
     * Uses the same singleton pattern as AddFolderAction.
     */
    public static final class AddLinkAction implements AddAction {
		public static final AddAction.AddLinkAction INSTANCE = new AddAction.AddLinkAction();

        private AddLinkAction() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.AddLinkAction)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 2055212710;
        }

        @Override
        public String toString() {
            return "AddLink";
        }
    }

    /**
     * Uses the same singleton pattern, with "Back" as its label.
     */
    public static final class BackAction implements AddAction {
		public static final AddAction.BackAction INSTANCE = new AddAction.BackAction();

        private BackAction() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.BackAction)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1791792548;
        }

        @Override
        public String toString() {
            return "Back";
        }
    }

    /**
     * Uses the same singleton pattern, with "Dismiss" as its label.
     */
    public static final class DismissAction implements AddAction {
		public static final AddAction.DismissAction INSTANCE = new AddAction.DismissAction();

        private DismissAction() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.DismissAction)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 580738293;
        }

        @Override
        public String toString() {
            return "Dismiss";
        }
    }

    /**
     * Carries the name of the added folder. A null name is rejected by the constructor check, but
     * an empty string is accepted.
     */
    public static final class FolderAddedAction implements AddAction {
		private final String name;

        public FolderAddedAction(@NonNull String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
        }

        @NonNull
        public final String getName() {
			return this.name;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.FolderAddedAction)) return false;
			AddAction.FolderAddedAction that = (AddAction.FolderAddedAction) other;
            // Compares by name only, so two events for folders with the same name are equal.
            if (!Intrinsics.areEqual(this.name, that.name)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the name alone, matching equals. name is never null after construction, so
            // this call cannot fail on null.
            return this.name.hashCode();
        }

        @Override
        public String toString() {
            return "FolderAdded(name=" + this.name + ")";
        }
    }

    /**
     * Carries whether the user has premium, captured when the event is created.
     */
    public static final class ShowFileChooserAction implements AddAction {
		private final boolean hasPremium;

        public ShowFileChooserAction(boolean hasPremium) {
            this.hasPremium = hasPremium;
        }

        public final boolean getHasPremium() {
			return this.hasPremium;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AddAction.ShowFileChooserAction)) return false;
			AddAction.ShowFileChooserAction that = (AddAction.ShowFileChooserAction) other;
            // A plain primitive comparison, since hasPremium cannot be null.
            return this.hasPremium == that.hasPremium;
        }

        @Override
        public int hashCode() {
			// Boolean.hashCode gives 1231 for true and 1237 for false, so the two possible events
			// hash differently.
			return Boolean.hashCode(this.hasPremium);
        }

        @Override
        public String toString() {
            return "ShowFileChooser(hasPremium=" + this.hasPremium + ")";
        }
    }
}
