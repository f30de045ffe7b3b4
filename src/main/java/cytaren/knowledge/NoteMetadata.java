/*
 * Builds and reads the JSON metadata stored with each knowledge note. toJsonString writes trimmed,
 * non-blank text fields and a positive api id under fixed keys, and adds a callback URI that
 * buildCallbackUri assembles from up to three query parameters. parseHighlightHash and
 * parseUniqueIdentifier read single keys back out of that JSON and return null for blank input,
 * bad JSON or empty values. firstNonBlank and truncate are string helpers that KnowledgeStore uses
 * to choose and cap field values. The class keeps no state and is used through INSTANCE.
 */
package cytaren.knowledge;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoteMetadata {
    public static final NoteMetadata INSTANCE = new NoteMetadata();

    /**
     * Puts '&' between parameters but not before the first, and appends the key and the value as
     * given.
     */
    private final void appendParam(StringBuilder builder, String key, String value) {
        if (builder.length() > 0) {
            builder.append('&');
        }
        builder.append(key);
        builder.append('=');
        builder.append(value);
    }

    // Applies Kotlin default arguments: each set bit in i replaces the matching parameter with null.
    public static String toJsonString(NoteMetadata noteMetadata, String source, String url, String bookmarkDescription, String highlightHash, Long apiId, String uniqueAttribute, Long preferenceStore, String localId, Long baseKey, int i, Object obj) throws JSONException {
        // Bits 1, 2 and 4 are never tested, so the first three arguments always pass through
        // unchanged.
        return noteMetadata.toJsonString(source, url, bookmarkDescription,
                (i & 8) != 0 ? null : highlightHash,
                (i & 16) != 0 ? null : apiId,
                (i & 32) != 0 ? null : uniqueAttribute,
                (i & 64) != 0 ? null : preferenceStore,
                (i & 128) != 0 ? null : localId,
                (i & 256) != 0 ? null : baseKey);
    }

    /**
     * Keys whose value is null or empty after StringsKt.trim are left out, rather than stored as
     * "".
     */
    private final void putIfNotBlank(JSONObject json, String key, String value) throws JSONException {
        String trimmed = value != null ? kotlin.text.StringsKt.trim(value).toString() : null;
        if (trimmed == null) {
            trimmed = "";
        }
        if (trimmed.length() > 0) {
            // The trimmed form is what gets stored, so "  x " is saved as "x".
            json.put(key, trimmed);
        }
    }

    /**
     * Argument order does not follow key order: uniqueAttribute is written as cytaren_title and
     * source as cytaren_author. Only positive api ids are written.
     */
    public final String toJsonString(String source, String url, String bookmarkDescription, String highlightHash, Long apiId, String uniqueAttribute, Long preferenceStore, String localId, Long baseKey) throws JSONException {
        // Keys are written in a fixed order, and absent fields add no key, so with every input
        // null the result is "{}".
        JSONObject objectDefaultConstructorMarker = new JSONObject();
        NoteMetadata noteMetadata = INSTANCE;
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_title", uniqueAttribute);
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_author", source);
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_url", url);
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_source_title", bookmarkDescription);
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_highlight_hash", highlightHash);
        if (apiId != null && apiId.longValue() > 0) {
            objectDefaultConstructorMarker.put("cytaren_api_id", apiId.longValue());
        }
        // apiId is used twice: once as cytaren_api_id and again as the api_id query parameter,
        // next to the host from preferenceStore, localId, and baseKey as highlight_id.
        String strBuildCallbackUri = noteMetadata.buildCallbackUri(preferenceStore, localId, baseKey, apiId);
        noteMetadata.putIfNotBlank(objectDefaultConstructorMarker, "cytaren_callback_uri", strBuildCallbackUri);
        String string = objectDefaultConstructorMarker.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Returns null unless metadata is positive, because it becomes the URI host; after that, at
     * least one of a positive uniqueId, a positive remoteDownloadStore or a non-blank
     * uniqueIdentifier must be present. Parameters always appear in the order api_id,
     * highlight_id, local_id. Example: metadata 42, uniqueIdentifier " abc ", remoteDownloadStore
     * 9 and uniqueId 7 give host 42 with query api_id=7&highlight_id=9&local_id=abc.
     */
    public final String buildCallbackUri(Long metadata, String uniqueIdentifier, Long remoteDownloadStore, Long uniqueId) {
        if (metadata == null || metadata.longValue() <= 0) {
            return null;
        }
        Long apiId = (uniqueId == null || uniqueId.longValue() <= 0) ? null : uniqueId;
        Long highlightId = (remoteDownloadStore == null || remoteDownloadStore.longValue() <= 0) ? null : remoteDownloadStore;
        String localId = uniqueIdentifier != null ? kotlin.text.StringsKt.trim(uniqueIdentifier).toString() : null;
        if (localId == null || localId.length() <= 0) {
            localId = null;
        }
        if (apiId == null && highlightId == null && localId == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        NoteMetadata noteMetadata = INSTANCE;
        if (apiId != null) {
            noteMetadata.appendParam(sb, "api_id", String.valueOf(apiId.longValue()));
        }
        if (highlightId != null) {
            noteMetadata.appendParam(sb, "highlight_id", String.valueOf(highlightId.longValue()));
        }
        if (localId != null) {
            noteMetadata.appendParam(sb, "local_id", localId);
        }
        return "cytaren://" + metadata + "/note?" + sb.toString();
    }

    /**
     * optString yields "" for a missing key, which is mapped to null, and a non-string value comes
     * back in string form; JSON that is not an object throws and gives null.
     */
    public final String parseHighlightHash(String readerPositionStore) {
        if (readerPositionStore != null && !kotlin.text.StringsKt.isBlank(readerPositionStore)) {
            try {
                String strOptString = new JSONObject(readerPositionStore).optString("cytaren_highlight_hash");
                Intrinsics.checkNotNull(strOptString);
                if (strOptString.length() > 0) {
                    return strOptString;
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same rules as parseHighlightHash, for the unique_identifier key, which toJsonString does not
     * write.
     */
    public final String parseUniqueIdentifier(String readerPositionStore) {
        if (readerPositionStore != null && !kotlin.text.StringsKt.isBlank(readerPositionStore)) {
            try {
                String strOptString = new JSONObject(readerPositionStore).optString("unique_identifier");
                Intrinsics.checkNotNull(strOptString);
                if (strOptString.length() > 0) {
                    return strOptString;
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * The first value wins if it is non-empty after StringsKt.trim. Otherwise the second is used,
     * and null is returned when both are empty.
     */
    public final String firstNonBlank(String first, String second) {
        // Example: (" ", " Title ") returns "Title", and (null, null) returns null.
        String trimmedFirst = first != null ? kotlin.text.StringsKt.trim(first).toString() : null;
        if (trimmedFirst == null) {
            trimmedFirst = "";
        }
        if (trimmedFirst.length() > 0) {
            return trimmedFirst;
        }
        String trimmedSecond = second != null ? kotlin.text.StringsKt.trim(second).toString() : null;
        if (trimmedSecond == null) {
            trimmedSecond = "";
        }
        if (trimmedSecond.length() == 0) {
            return null;
        }
        return trimmedSecond;
    }

    public final String truncate(String value, int maxLen) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Counts UTF-16 chars: with maxLen 150, a 150-char value is returned as is and a 151-char
        // value loses its last char. A negative maxLen makes substring throw.
        if (value.length() <= maxLen) {
            return value;
        }
        String strSubstring = value.substring(0, maxLen);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        return strSubstring;
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private NoteMetadata() {
    }
}
