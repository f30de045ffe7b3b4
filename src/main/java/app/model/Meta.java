/*
 * Carries two lists of ids read from a JSON object, each flattened into one comma-separated
 * string. Companion.fromJson is the parser: a missing key leaves its string empty. Equality and
 * hashing cover both strings.
 */
package app.model;

import app.logging.ExceptionLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Meta {
    public static final Companion Companion = new Companion(null);
    private final String deleteHighlightIds;
    private final String deleteIds;

    public Meta(String deleteIds, String deleteHighlightIds) {
        // Both strings must be non-null; fromJson always passes at least an empty string.
        Intrinsics.checkNotNullParameter(deleteIds, "deleteIds");
        Intrinsics.checkNotNullParameter(deleteHighlightIds, "deleteHighlightIds");
        this.deleteIds = deleteIds;
        this.deleteHighlightIds = deleteHighlightIds;
    }

    public final String getDeleteHighlightIds() {
        return this.deleteHighlightIds;
    }

    public final String getDeleteIds() {
        return this.deleteIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Meta)) {
            return false;
        }
        Meta meta = (Meta) other;
        if (!Intrinsics.areEqual(this.deleteIds, meta.deleteIds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleteHighlightIds, meta.deleteHighlightIds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination of the two strings' hashes, consistent with equals.
        return (this.deleteIds.hashCode() * 31) + this.deleteHighlightIds.hashCode();
    }

    @Override
    public String toString() {
        return "Meta(deleteIds=" + this.deleteIds + ", deleteHighlightIds=" + this.deleteHighlightIds + ")";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final Meta fromJson(JSONObject json) {
            Intrinsics.checkNotNullParameter(json, "json");
            String deleteHighlightIds = "";
            String deleteIds = "";
            if (json.has("delete_ids")) {
                JSONArray deleteIdsArray = json.optJSONArray("delete_ids");
                int length = deleteIdsArray.length();
                // Appends each id, with a ", " separator after every element but the last. So [3,
                // 7] gives "3, 7", and an empty array gives "".
                for (int index = 0; index < length; index++) {
                    try {
                        deleteIds = deleteIds + deleteIdsArray.getLong(index);
                        if (index < deleteIdsArray.length() - 1) {
                            deleteIds = deleteIds + ", ";
                        }
                    } catch (JSONException e) {
                        ExceptionLogger.logSwallowed(e, "Meta", "Error parsing JSON for delete_ids.");
                    }
                }
            }
            // Same flattening as delete_ids, kept in its own string.
            if (json.has("delete_highlight_ids")) {
                JSONArray highlightIdsArray = json.optJSONArray("delete_highlight_ids");
                int length = highlightIdsArray.length();
                for (int index = 0; index < length; index++) {
                    try {
                        deleteHighlightIds = deleteHighlightIds + highlightIdsArray.getLong(index);
                        if (index < highlightIdsArray.length() - 1) {
                            deleteHighlightIds = deleteHighlightIds + ", ";
                        }
                    } catch (JSONException e2) {
                        ExceptionLogger.logSwallowed(e2, "Meta", "Error parsing JSON for delete_highlight_ids.");
                    }
                }
            }
            // Empty strings, not null, stand for an absent or empty list.
            return new Meta(deleteIds, deleteHighlightIds);
        }
    }
}
