/*
 * Defines the navigation events an article-edit screen can emit: Dismiss, carrying a notice that
 * may be null, and DismissAndUpdate, a single shared instance. Both compare by their contents, so
 * a repeated event with the same data is equal to the first.
 */
package com.cytaren.android.fragment.editarticle;

import app.livedata.NavigationEvent;
import notice.Notice;
import kotlin.jvm.internal.Intrinsics;

public interface EditArticleAction extends NavigationEvent {

    final class Dismiss implements EditArticleAction {
        private final Notice message;

        public Dismiss(Notice message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EditArticleAction.Dismiss)) return false;
            Dismiss dismiss = (Dismiss) o;
            // Intrinsics.areEqual treats two null notices as equal, so Dismiss(null) equals
            // Dismiss(null).
            if (!Intrinsics.areEqual(this.message, dismiss.message)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            Notice notice = this.message;
            // A null notice hashes to 0, which keeps this consistent with the null-tolerant equals
            // above.
            if (notice == null) return 0;
            return notice.hashCode();
        }

        @Override
        public String toString() {
            return "Dismiss(message=" + this.message + ")";
        }
    }

    final class DismissAndUpdate implements EditArticleAction {
        /**
         * The constructor is private, so this is the only instance.
         */
        public static final DismissAndUpdate INSTANCE = new DismissAndUpdate();

        private DismissAndUpdate() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Every instance of this type counts as equal because it carries no data; a fixed hash
            // below matches that.
            if (!(o instanceof EditArticleAction.DismissAndUpdate)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 2107858113;
        }

        @Override
        public String toString() {
            return "DismissAndUpdate";
        }
    }
}
