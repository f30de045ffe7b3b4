/*
 * Defines three navigation events for a folder-edit screen. Dismiss carries a notice that may be
 * null, DismissAndGoHome is a single shared instance, and DismissAndUpdate carries the folder's
 * name. Each event compares by its data, so two events built from equal values are equal and hash
 * alike, which lets observers treat a re-sent event as the same one.
 */
package com.cytaren.android.fragment.editfolder;

import app.livedata.NavigationEvent;
import notice.Notice;
import kotlin.jvm.internal.Intrinsics;

public interface EditFolderAction extends NavigationEvent {

    final class Dismiss implements EditFolderAction {
        private final Notice message;

        public Dismiss(Notice message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EditFolderAction.Dismiss)) return false;
            Dismiss dismiss = (Dismiss) o;
            // Two null notices compare equal through Intrinsics.areEqual, so Dismiss(null) equals
            // Dismiss(null).
            if (!Intrinsics.areEqual(this.message, dismiss.message)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            Notice notice = this.message;
            // Null maps to 0 to stay consistent with the null-tolerant equals.
            if (notice == null) return 0;
            return notice.hashCode();
        }

        @Override
        public String toString() {
            return "Dismiss(message=" + this.message + ")";
        }
    }

    final class DismissAndGoHome implements EditFolderAction {
        /**
         * Only instance, since the constructor is private.
         */
        public static final DismissAndGoHome INSTANCE = new DismissAndGoHome();

        private DismissAndGoHome() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Any two instances are equal; with one instance and a constant hash, equals and
            // hashCode agree.
            if (!(o instanceof EditFolderAction.DismissAndGoHome)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -722115601;
        }

        @Override
        public String toString() {
            return "DismissAndGoHome";
        }
    }

    final class DismissAndUpdate implements EditFolderAction {
        private final String folderName;

        public DismissAndUpdate(String folderName) {
            // Null is rejected here, so equals and hashCode can use folderName without null
            // branches.
            Intrinsics.checkNotNullParameter(folderName, "folderName");
            this.folderName = folderName;
        }

        public final String getFolderName() {
            return this.folderName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EditFolderAction.DismissAndUpdate)) return false;
            DismissAndUpdate dismissAndUpdate = (DismissAndUpdate) o;
            // Names are compared with String equality, so two events for the same name are equal.
            if (!Intrinsics.areEqual(this.folderName, dismissAndUpdate.folderName)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Needs no null check because the constructor refused a null name.
            return this.folderName.hashCode();
        }

        @Override
        public String toString() {
            return "DismissAndUpdate(folderName=" + this.folderName + ")";
        }
    }
}
