/*
 * Defines the navigation events for an article-editing screen: a dismissal that carries an
 * optional notice, and one shared dismiss-and-update signal. Both compare by content, so two
 * events holding equal data are equal and hash alike.
 */
package com.cytaren.android.fragment.editarticle;

import notice.Notice;

import kotlin.jvm.internal.Intrinsics;

import app.livedata.NavigationEvent;

public interface EditArticleEvent extends NavigationEvent {
    public static final class Dismiss implements EditArticleEvent {
        /**
         * May be null, because the constructor does no null check, so equals and hashCode both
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
            if (!(obj instanceof EditArticleEvent.Dismiss)) {
                return false;
            }
            // Intrinsics.areEqual is null-safe: two null messages count as equal, and a null
            // message never equals a non-null one.
            if (!Intrinsics.areEqual(this.message, ((EditArticleEvent.Dismiss) obj).message)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash;
            // A null message hashes to 0, which keeps hashCode consistent with equals treating
            // null messages as equal.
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

    public static final class DismissAndUpdate implements EditArticleEvent {
        /**
         * The constructor is private, so this is the only instance and every DismissAndUpdate
         * event is this object.
         */
        public static final EditArticleEvent.DismissAndUpdate INSTANCE = new EditArticleEvent.DismissAndUpdate();

        private DismissAndUpdate() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof EditArticleEvent.DismissAndUpdate;
        }

        @Override
        public int hashCode() {
            // A fixed constant is enough because every instance is equal to every other, so all
            // must share one hash.
            return 2107858113;
        }

        @Override
        public String toString() {
            return "DismissAndUpdate";
        }
    }

}
