/*
 * Closed set of outcomes of BookmarkUploader.upload. Uploaded carries the new bookmark id,
 * Rejected carries a status that will not be retried together with the parsed error body, and
 * Retry carries 429, 5xx, or 0 when no response was obtained. The private constructor keeps every
 * subclass nested here, and each variant compares by its fields.
 */
package api.bookmark;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import response.ErrorResponse;

public abstract class UploadResult {
    public UploadResult(DefaultConstructorMarker marker) {
        this();
    }

    private UploadResult() {
    }

    public static final class Rejected extends UploadResult {
        /**
         * May be null; equals and hashCode both handle a null error.
         */
        private final ErrorResponse error;
        private final int statusCode;

        public final ErrorResponse getError() {
            return this.error;
        }

        public final int getStatusCode() {
            return this.statusCode;
        }

        /**
         * upload builds this only for statuses below 500 other than 429 and 2xx, including 1xx and
         * 3xx.
         */
        public Rejected(int statusCode, ErrorResponse error) {
            super(null);
            this.statusCode = statusCode;
            this.error = error;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Rejected)) {
                return false;
            }
            Rejected rejected = (Rejected) other;
            return this.statusCode == rejected.statusCode && Intrinsics.areEqual(this.error, rejected.error);
        }

        public int hashCode() {
            // Combines the status and the error with multiplier 31, counting a null error as 0.
            int hash = Integer.hashCode(this.statusCode) * 31;
            ErrorResponse apiV2Error = this.error;
            return hash + (apiV2Error == null ? 0 : apiV2Error.hashCode());
        }

        public String toString() {
            return "Rejected(statusCode=" + this.statusCode + ", error=" + this.error + ")";
        }
    }

    public static final class Retry extends UploadResult {
        private final int statusCode;

        public final int getStatusCode() {
            return this.statusCode;
        }

        /**
         * 0 means the upload failed before any HTTP status was obtained.
         */
        public Retry(int statusCode) {
            super(null);
            this.statusCode = statusCode;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Retry)) {
                return false;
            }
            return this.statusCode == ((Retry) other).statusCode;
        }

        public int hashCode() {
            return Integer.hashCode(this.statusCode);
        }

        public String toString() {
            return "Retry(statusCode=" + this.statusCode + ")";
        }
    }

    public static final class Uploaded extends UploadResult {
        private final long bookmarkId;

        public final long getBookmarkId() {
            return this.bookmarkId;
        }

        /**
         * 0 when the success body was null, blank, malformed or had no "id" key.
         */
        public Uploaded(long bookmarkId) {
            super(null);
            this.bookmarkId = bookmarkId;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Uploaded)) {
                return false;
            }
            return this.bookmarkId == ((Uploaded) other).bookmarkId;
        }

        public int hashCode() {
            return Long.hashCode(this.bookmarkId);
        }

        public String toString() {
            return "Uploaded(bookmarkId=" + this.bookmarkId + ")";
        }
    }
}
