/*
 * Closed set of outcomes of ArticleFetcher.fetchArticle. Success holds the flattened article JSON,
 * NoContent stands for a 400 reply, Failed carries any other status that will not be retried, and
 * Retry carries 429, 5xx, or 0 when no status was obtained. The private constructor keeps every
 * subclass nested here, and the variants compare by status code or by the JSON object they hold.
 */
package api.bookmark;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public abstract class FetchResult {
    /**
     * The nested subclasses call this with null; it only delegates to the private constructor.
     */
    public FetchResult(DefaultConstructorMarker marker) {
        this();
    }

    private FetchResult() {
    }

    public static final class NoContent extends FetchResult {
        /**
         * Single shared instance, since the variant carries no data; equals also accepts any other
         * NoContent, and hashCode is a fixed constant.
         */
        public static final NoContent INSTANCE = new NoContent();

        private NoContent() {
            super(null);
        }

        public boolean equals(Object other) {
            return this == other || (other instanceof NoContent);
        }

        public int hashCode() {
            return 277548577;
        }

        public String toString() {
            return "NoContent";
        }
    }

    public static final class Retry extends FetchResult {
        private final int statusCode;

        public final int getStatusCode() {
            return this.statusCode;
        }

        /**
         * 0 means the request failed before any HTTP status was obtained.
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

    public static final class Failed extends FetchResult {
        private final int statusCode;

        /**
         * Holds a status below 500 other than 200, 400 and 429, as toResult produces it.
         */
        public Failed(int statusCode) {
            super(null);
            this.statusCode = statusCode;
        }

        public final int getStatusCode() {
            return this.statusCode;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Failed)) {
                return false;
            }
            return this.statusCode == ((Failed) other).statusCode;
        }

        public int hashCode() {
            return Integer.hashCode(this.statusCode);
        }

        public String toString() {
            return "Failed(statusCode=" + this.statusCode + ")";
        }
    }

    public static final class Success extends FetchResult {
        private final JSONObject legacyJson;

        /**
         * legacyJson is the flat object built by parseArticle, with keys such as title, author,
         * body and images.
         */
        public Success(JSONObject legacyJson) {
            super(null);
            Intrinsics.checkNotNullParameter(legacyJson, "legacyJson");
            this.legacyJson = legacyJson;
        }

        public final JSONObject getLegacyJson() {
            return this.legacyJson;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Success)) {
                return false;
            }
            // JSONObject does not override equals, so two Success values are equal only when they
            // hold the same object instance.
            return Intrinsics.areEqual(this.legacyJson, ((Success) other).legacyJson);
        }

        public int hashCode() {
            return this.legacyJson.hashCode();
        }

        public String toString() {
            return "Success(legacyJson=" + this.legacyJson + ")";
        }
    }
}
