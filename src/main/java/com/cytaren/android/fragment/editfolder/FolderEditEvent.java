/*
 * Defines the navigation events for a folder-editing screen: a dismissal with an optional notice,
 * a single shared signal to dismiss and go home, and a dismissal that carries the name of the
 * updated folder. Each type compares by content, so events with equal data are equal and produce
 * the same hash code.
 */
package com.cytaren.android.fragment.editfolder;

import notice.Notice;

import kotlin.jvm.internal.Intrinsics;

import app.livedata.NavigationEvent;

public interface FolderEditEvent extends NavigationEvent {
    public static final class Dismiss implements FolderEditEvent {
        /**
         * May be null, because the constructor does not check it, so equals and hashCode both
         * handle a null message.
         */
        private final Notice message;

        public Dismiss(Notice message) {
            super();
            this.message = message;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FolderEditEvent.Dismiss)) {
                return false;
            }
            // Null-safe comparison: two null messages are equal, and a null message never equals a
            // non-null one.
            if (!Intrinsics.areEqual(this.message, ((FolderEditEvent.Dismiss) obj).message)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash;
            // A null message hashes to 0, which matches equals treating two null messages as
            // equal.
            if (this.message == null) {
                hash = 0;
            } else {
                hash = this.message.hashCode();
            }

            return hash;
        }

        @Override
        public String toString() {
            return "Dismiss(message=" + this.message + ')';
        }
    }

    public static final class DismissAndGoHome implements FolderEditEvent {
        /**
         * The constructor is private, so this singleton is the only instance a caller can emit or
         * compare against.
         */
        public static final FolderEditEvent.DismissAndGoHome INSTANCE = new FolderEditEvent.DismissAndGoHome();

        private DismissAndGoHome() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof FolderEditEvent.DismissAndGoHome;
        }

        @Override
        public int hashCode() {
            // All instances are equal, so one fixed constant keeps hashCode consistent with
            // equals.
            return -722115601;
        }

        @Override
        public String toString() {
            return "DismissAndGoHome";
        }
    }

    public static final class DismissAndUpdate implements FolderEditEvent {
        private final String folderName;

        public DismissAndUpdate(String folderName) {
            super();
            // Rejects a null name at construction, so later code can call folderName.hashCode()
            // without a null check.
            Intrinsics.checkNotNullParameter(folderName, "folderName");
            this.folderName = folderName;
        }

        public final String getFolderName() {
            return this.folderName;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FolderEditEvent.DismissAndUpdate)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.folderName, ((FolderEditEvent.DismissAndUpdate) obj).folderName)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // No null branch is needed here because the constructor already rejected a null
            // folderName.
            return this.folderName.hashCode();
        }

        @Override
        public String toString() {
            return "DismissAndUpdate(folderName=" + this.folderName + ')';
        }
    }

}
