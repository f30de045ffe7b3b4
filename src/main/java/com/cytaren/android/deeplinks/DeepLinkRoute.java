/*
 * Defines the deep link destinations, each also a UiEvent. BookmarkRoute carries a bookmark and an
 * optional highlight hash. HomeRoute and LoginRoute carry no data and are used through their
 * shared INSTANCE. Every variant defines equals and hashCode by value, so two routes built from
 * the same data compare equal and hash alike.
 */
package com.cytaren.android.deeplinks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytaren.android.api.model.Bookmark;

import com.cytaren.android.UiEvent;

import kotlin.jvm.internal.Intrinsics;

public interface DeepLinkRoute extends UiEvent {

    /**
     * A route to one bookmark. highlightHash may be null, and equals and hashCode treat null as an
     * ordinary value, so two routes with the same bookmark and both hashes null are equal.
     */
    public static final class BookmarkRoute implements DeepLinkRoute {
        private final Bookmark bookmark;
        private final String highlightHash;

        public BookmarkRoute(@NonNull Bookmark bookmark, @Nullable String highlightHash) {
            // A null bookmark fails here with a NullPointerException naming the parameter. Because
            // of this check, hashCode can call bookmark.hashCode() without a null test.
            Intrinsics.checkNotNullParameter(bookmark, "bookmark");
            this.bookmark = bookmark;
            this.highlightHash = highlightHash;
        }

        @NonNull
        public final Bookmark getBookmark() {
            return this.bookmark;
        }

        @Nullable
        public final String getHighlightHash() {
            return this.highlightHash;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
			if (!(other instanceof DeepLinkRoute.BookmarkRoute)) return false;
			DeepLinkRoute.BookmarkRoute that = (DeepLinkRoute.BookmarkRoute) other;
            // Intrinsics.areEqual is null-tolerant. It is needed for highlightHash, which may be
            // null, and is harmless for bookmark.
            if (!Intrinsics.areEqual(this.bookmark, that.bookmark)) return false;
            if (!Intrinsics.areEqual(this.highlightHash, that.highlightHash)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = this.bookmark.hashCode();
            // Uses the usual 31-multiplier combine, with a null hash adding 0. For example,
            // BookmarkRoute(b, null) hashes to 31 * b.hashCode().
            result = 31 * result + (this.highlightHash == null ? 0 : this.highlightHash.hashCode());
            return result;
        }

        @Override
        public String toString() {
			Bookmark bookmark = this.bookmark;
			String highlightHash = this.highlightHash;
			// The printed label is "Bookmark", not the class name BookmarkRoute.
			return "Bookmark(bookmark=" + bookmark + ", highlightHash=" + highlightHash + ")";
        }
    }

    public static final class HomeRoute implements DeepLinkRoute {
		/**
		 * The constructor is private, so this is the only instance that can exist. Even so, equals
		 * accepts any HomeRoute by type, not only by identity.
		 */
		public static final DeepLinkRoute.HomeRoute INSTANCE = new DeepLinkRoute.HomeRoute();

        private HomeRoute() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DeepLinkRoute.HomeRoute)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Every HomeRoute is equal to every other, so any fixed value keeps the equals and
            // hashCode contract.
            return -1521115005;
        }

        @Override
        public String toString() {
            return "Home";
        }
    }

    public static final class LoginRoute implements DeepLinkRoute {
		/**
		 * Same singleton pattern as HomeRoute: a private constructor, type-based equals and a
		 * fixed hash.
		 */
		public static final DeepLinkRoute.LoginRoute INSTANCE = new DeepLinkRoute.LoginRoute();

        private LoginRoute() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DeepLinkRoute.LoginRoute)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 93763653;
        }

        @Override
        public String toString() {
            return "Login";
        }
    }
}
