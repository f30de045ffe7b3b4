/*
 * Stores highlights as notes in a knowledge content provider, reached through fixed content URIs,
 * inside one knowledge base that is looked up by a fixed name and created when it is absent.
 * insertHighlight and updateHighlight both take text fields from the optional bookmark first and
 * fall back to the highlight. An insert then builds a KnowledgeRecord, while an update assembles
 * the metadata JSON through NoteMetadata and is keyed by unique identifier.
 * findUniqueIdentifierByHash scans the base's notes for a matching highlight hash. The base's
 * unique attribute is mirrored into the preference store, and each public lookup or write method
 * turns an Exception into null or false.
 */
package cytaren.knowledge;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Highlight;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.io.CloseableKt;

import org.json.JSONException;

import app.support.PreferenceStore;

public final class KnowledgeStore {
    public static final Companion Companion = new Companion(null);
    /**
     * Provider endpoints, each set once in the static block; findUniqueIdentifierByHash builds its
     * by-knowledge-base URI itself instead.
     */
    private static final Uri knowledgeBaseByNameUri;
    private static final Uri knowledgeBaseUri;
    private static final Uri knowledgeUri;
    private static final Uri insertUri;
    private static final Uri updateUri;
    private final ContentResolver contentResolver;

    /**
     * Holds the last known unique attribute of the knowledge base; ensureKnowledgeBase writes it,
     * but its result comes from the provider lookup, never from this stored value.
     */
    private final PreferenceStore preferences;

    public KnowledgeStore(PreferenceStore preferences, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        this.preferences = preferences;
        this.contentResolver = contentResolver;
    }

    /**
     * Forgets the stored base attribute; called before a missing base is recreated and before the
     * single insert retry.
     */
    private final void clearStoredBaseId() {
        preferences.setSupernoteKbUniqueAttribute(null);
    }

    /**
     * Uses the bookmark author when there is a bookmark with a non-null author. The highlight
     * author is used only when that is null, not when it is blank. A value that is empty after
     * StringsKt.trim gives null, and the result is capped at 150 chars.
     */
    private final String buildComment(Bookmark bookmark, Highlight highlight) {
        String value = bookmark != null ? bookmark.getAuthor() : null;
        if (value == null) {
            value = (highlight != null) ? highlight.author : null;
        }
        if (value == null) return null;
        String trimmed = kotlin.text.StringsKt.trim(value).toString();
        if (trimmed == null || trimmed.length() <= 0) trimmed = null;
        // Example: an author of "  ab  " becomes "ab", and a 200-char author keeps its first 150
        // chars.
        return trimmed != null ? NoteMetadata.INSTANCE.truncate(trimmed, 150) : null;
    }

    /**
     * A non-null bookmark decides alone: its bookmark id is used even when it is 0, so the
     * highlight's article id is consulted only when there is no bookmark. Any id that is not
     * positive, such as 0 or -1, gives null.
     */
    private final Long resolveApiId(Bookmark bookmark, Highlight highlight) {
        long id;
        if (bookmark != null) {
            id = bookmark.getBookmarkId();
        } else {
            id = (highlight != null) ? highlight.getArticleId() : 0L;
        }
        if (id > 0L) return id;
        return null;
    }

    /**
     * Combines the highlight's text, note and time with the given fields into a KnowledgeRecord.
     * The highlight's api id and highlight id are passed on only when positive, otherwise as null,
     * and the bookmark id comes from resolveApiId. insertHighlight calls it twice with the same
     * inputs except knowledgeBaseId.
     */
    private static final KnowledgeRecord buildRecord(Highlight highlight, String comment, String author,
            String sourceUrl, String hash, String highlightHash, KnowledgeStore store, Bookmark bookmark,
            String knowledgeBaseId) throws JSONException {
        KnowledgeRecord.Companion companion = KnowledgeRecord.Companion;
        String text = highlight.getText();
        String note = highlight.getNote();
        long time = highlight.getTime();
        Long apiId = highlight.getApiId();
        Long positiveApiId = apiId.longValue() > 0L ? apiId : null;
        Long bookmarkId = store.resolveApiId(bookmark, highlight);
        Long highlightId = highlight.getHighlightId();
        // Mask 4096 leaves the thirteenth argument at its default value.
        return KnowledgeRecord.Companion.createWithDefaults(companion, text, note, time, comment, author, sourceUrl,
                hash, knowledgeBaseId, highlightHash, positiveApiId, bookmarkId,
                highlightId.longValue() > 0L ? highlightId : null, 0, 4096, null);
    }

    /**
     * Queries the by-name endpoint with the name as the only selection argument and no selection
     * clause, and reads unique_attribute from the first row only. A null cursor, no rows, a
     * missing column or an empty value all give null.
     */
    private final String queryUniqueAttribute(String edgeBaseName) {
        Cursor cursor = contentResolver.query(knowledgeBaseByNameUri, null, null,
                new String[]{edgeBaseName}, null);
        if (cursor == null) return null;
        String value = null;
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("unique_attribute");
                if (columnIndex >= 0) {
                    value = cursor.getString(columnIndex);
                    if (value == null || value.length() <= 0) value = null;
                }
            }
        } catch (Throwable e) {
            // On any throwable the cursor is closed with the cause attached and the error
            // rethrown; the normal path closes it below, so the cursor is closed on both paths.
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return value;
    }

    /**
     * Returns the unique attribute of the base with the fixed name, and creates that base if the
     * lookup finds none.
     */
    private final String ensureKnowledgeBase() {
        String uniqueAttribute = queryUniqueAttribute("Cytaren");
        if (uniqueAttribute != null && uniqueAttribute.length() != 0) {
            // Found: the stored preference is rewritten only when it differs, and the provider's
            // value is returned.
            if (!Intrinsics.areEqual(uniqueAttribute, preferences.getSupernoteKbUniqueAttribute())) {
                preferences.setSupernoteKbUniqueAttribute(uniqueAttribute);
            }
            return uniqueAttribute;
        }

        // Not found: a stored attribute matches no base found by name, so it is cleared before a
        // new base is created.
        CharSequence storedAttribute = preferences.getSupernoteKbUniqueAttribute();
        if (storedAttribute != null && storedAttribute.length() != 0) clearStoredBaseId();

        ContentValues values = new ContentValues();
        values.put("name", "Cytaren");
        values.put("description", "Highlights imported from Cytaren");

        Uri inserted = contentResolver.insert(knowledgeBaseUri, values);
        // A null URI means the provider refused the insert; null is returned and the preference
        // stays cleared.
        if (inserted == null) return null;

        // The URI returned by the insert is not used to get the attribute; a second by-name lookup
        // fetches it, and an empty result still gives null without storing anything.
        String newUniqueAttribute = queryUniqueAttribute("Cytaren");
        if (newUniqueAttribute == null || newUniqueAttribute.length() == 0) return null;

        preferences.setSupernoteKbUniqueAttribute(newUniqueAttribute);
        return newUniqueAttribute;
    }

    /**
     * Reads the metadata column of the note at the single-note URI with this id and returns the
     * unique_identifier parsed from that JSON, not the raw metadata. Ids of 0 or below skip the
     * query and give null, as do a null cursor, no row, a missing column or unparsable JSON.
     */
    private final String readMetadata(long id) {
        if (id <= 0L) return null;
        Uri withAppendedId = ContentUris.withAppendedId(knowledgeUri, id);
        Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(...)");

        Cursor cursor = contentResolver.query(withAppendedId, null, null, null, null);
        if (cursor == null) return null;
        String uniqueIdentifier = null;
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("metadata");
                if (columnIndex >= 0) uniqueIdentifier = NoteMetadata.INSTANCE.parseUniqueIdentifier(cursor.getString(columnIndex));
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return uniqueIdentifier;
    }

    /**
     * Each call runs ensureKnowledgeBase against the provider, so it may create the base; any
     * Exception becomes null.
     */
    public final String getKnowledgeBaseId() {
        try {
            return ensureKnowledgeBase();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Scans the notes of the knowledge base in cursor order and returns the unique_identifier of
     * the first note whose stored highlight hash equals highlightHash exactly. Getting the base id
     * may create the base as a side effect.
     */
    public final String findUniqueIdentifierByHash(String highlightHash) {
        Intrinsics.checkNotNullParameter(highlightHash, "highlightHash");
        // An empty hash returns null before any provider access.
        if (highlightHash.length() == 0) return null;

        try {
            String knowledgeBaseId = getKnowledgeBaseId();
            if (knowledgeBaseId == null) return null;

            Uri baseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge/by_knowledge_base");
            Uri queryUri = Uri.withAppendedPath(baseUri, knowledgeBaseId);
            Cursor cursor = contentResolver.query(queryUri, null, null, null, null);
            if (cursor == null) return null;
            String uniqueIdentifier = null;
            try {
                // The column index is looked up once before iterating; without a metadata column
                // no row is read and the result is null.
                int index = cursor.getColumnIndex("metadata");
                if (index >= 0) {
                    do {
                        // Ends with a null result when no row matched; metadata with no hash or
                        // bad JSON parses to null and never equals the non-empty hash.
                        if (!cursor.moveToNext()) {
                            break;
                        }

                        String metadata = cursor.getString(index);
                        NoteMetadata noteMetadata = NoteMetadata.INSTANCE;
                        if (Intrinsics.areEqual(noteMetadata.parseHighlightHash(metadata), highlightHash)) {
                            uniqueIdentifier = noteMetadata.parseUniqueIdentifier(metadata);
                            break;
                        }
                    } while (true);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            CloseableKt.closeFinally(cursor, null);
            return uniqueIdentifier;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Inserts a new note for the highlight and returns the unique identifier the provider
     * assigned, read back from the inserted row's metadata. The result is null when the insert
     * fails, when the identifier cannot be read back or when an exception occurs.
     */
    public final String insertHighlight(Highlight highlight, Bookmark bookmark, String highlightHash) {
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        Intrinsics.checkNotNullParameter(highlightHash, "highlightHash");

        try {
            String comment = buildComment(bookmark, highlight);
            // Bookmark values win over the highlight's: here author holds the bookmark url or else
            // highlight.url, and hash holds the bookmark title or else highlight.title.
            String author = bookmark != null ? bookmark.getUrl() : null;
            if (author == null) author = highlight.url;

            String hash = bookmark != null ? bookmark.getTitle() : null;
            if (hash == null) hash = highlight.title;

            // A bookmark display name that is null or empty falls back to highlight.sourceTitle;
            // sourceUrl then prefers that name and falls back to the title when the name is blank,
            // e.g. a blank name and a title " T " give "T".
            String url = bookmark != null ? bookmark.getDisplayName(false) : null;
            if (url == null || (url.length() <= 0)) url = null;
            if (url == null) url = highlight.sourceTitle;

            NoteMetadata noteMetadata = NoteMetadata.INSTANCE;
            String sourceUrl = noteMetadata.firstNonBlank(url, hash);
            // May be null here; the first record is still built and inserted with that null id.
            String knowledgeBaseId = getKnowledgeBaseId();

            KnowledgeRecord record = buildRecord(
                    highlight,
                    comment,
                    author,
                    sourceUrl,
                    hash,
                    highlightHash,
                    this,
                    bookmark,
                    knowledgeBaseId
            );
            if (record == null) return null;

            Uri inserted = contentResolver.insert(insertUri, record.toContentValues());
            if (inserted == null) {
                // The stored knowledge base may be stale: look it up again and retry once.
                clearStoredBaseId();
                knowledgeBaseId = getKnowledgeBaseId();
                // The retry happens only once and only when a base id is found; otherwise inserted
                // stays null and null is returned.
                if (knowledgeBaseId != null) {
                    record = buildRecord(highlight, comment, author, sourceUrl, hash,
                            highlightHash, this, bookmark, knowledgeBaseId);
                    if (record == null) return null;
                    inserted = contentResolver.insert(insertUri, record.toContentValues());
                }
            }

            if (inserted == null) return null;
            // parseId takes the trailing numeric segment of the returned URI, and a non-numeric
            // segment throws and ends in null through the catch. readMetadata then needs that row
            // to already carry a unique_identifier in its metadata.
            String metadata = readMetadata(ContentUris.parseId(inserted));
            return metadata != null && metadata.length() != 0 ? metadata : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Rewrites the comment and metadata of the note with the given unique identifier through the
     * update endpoint and reports whether the provider changed at least one row. Unlike
     * insertHighlight, bookmark and highlight may both be null, and then the metadata holds only
     * the highlight hash and no callback URI.
     */
    public final boolean updateHighlight(String uniqueIdentifier, String commentText, String highlightHash, Bookmark bookmark, Highlight highlight) {
        Intrinsics.checkNotNullParameter(uniqueIdentifier, "uniqueIdentifier");
        Intrinsics.checkNotNullParameter(highlightHash, "highlightHash");

        try {
            NoteMetadata noteMetadata = NoteMetadata.INSTANCE;
            // A null comment becomes "", so comment_str is always sent; longer text keeps its
            // first 2000 chars.
            String comment = commentText != null ? kotlin.text.StringsKt.trim(commentText).toString() : null;
            String text = noteMetadata.truncate(comment != null ? comment : "", 2000);

            String author = null;
            if (bookmark != null) {
                author = bookmark.getUrl();
            }
            if (author == null && highlight != null) {
                author = highlight.url;
            }

            String hash = null;
            if (bookmark != null) {
                hash = bookmark.getTitle();
            }
            if (hash == null && highlight != null) {
                hash = highlight.title;
            }
            String authorComment = buildComment(bookmark, highlight);

            String url = null;
            if (bookmark != null) {
                url = bookmark.getDisplayName(false);
                if (url == null || (url.length() <= 0)) url = null;
            }
            if (url == null && highlight != null) {
                url = highlight.sourceTitle;
            }

            String source = noteMetadata.firstNonBlank(url, hash);
            ContentValues contentValues = new ContentValues();
            contentValues.put("knowledge_unique_identifier", uniqueIdentifier);
            contentValues.put("comment_str", text);

            Long highlightId = null;
            if (highlight != null)
                highlightId = Long.valueOf(highlight.getApiId());

            // api ids and highlight ids of 0 or below become null, which leaves them out of the
            // JSON and out of the callback URI.
            if (highlightId != null && highlightId <= 0L) highlightId = null;

            Long bookmarkId = resolveApiId(bookmark, highlight);
            Long callbackId = null;
            if (highlight != null)
                callbackId = Long.valueOf(highlight.getHighlightId());

            if (callbackId != null && callbackId <= 0L) callbackId = null;

            // By position: the author comment goes to cytaren_author, the url to
            // cytaren_url, source to cytaren_source_title, the title to cytaren_title and
            // bookmarkId to the callback host. The unique identifier becomes local_id and
            // callbackId becomes highlight_id.
            contentValues.put("metadata", noteMetadata.toJsonString(
                    authorComment, author, source, highlightHash, highlightId, hash, bookmarkId, uniqueIdentifier, callbackId));

            // No selection is passed; the only row key sent is the knowledge_unique_identifier
            // value in contentValues.
            return contentResolver.update(updateUri, contentValues, null, null) > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    static {
        // Endpoints for single notes, inserts, updates by unique identifier, knowledge bases and
        // bases by name, all under one provider authority.
        Uri parseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge");
        Intrinsics.checkNotNullExpressionValue(parseUri, "parse(...)");
        knowledgeUri = parseUri;

        parseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge/insert");
        Intrinsics.checkNotNullExpressionValue(parseUri, "parse(...)");
        insertUri = parseUri;

        parseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge/update/by_unique_identifier");
        Intrinsics.checkNotNullExpressionValue(parseUri, "parse(...)");
        updateUri = parseUri;

        parseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge_base");
        Intrinsics.checkNotNullExpressionValue(parseUri, "parse(...)");
        knowledgeBaseUri = parseUri;

        parseUri = Uri.parse("content://com.ratta.supernote.knowledge.provider/knowledge_base/by_name");
        Intrinsics.checkNotNullExpressionValue(parseUri, "parse(...)");
        knowledgeBaseByNameUri = parseUri;
    }

    /**
     * Has no members; the public constructor only forwards to the private one, so the static field
     * can create the single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
