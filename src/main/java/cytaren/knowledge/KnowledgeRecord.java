package cytaren.knowledge;

import android.content.ContentValues;

import org.json.JSONException;

/**
 * One highlight as a new note for the knowledge provider's insert: the highlighted text, the
 * user's note and the metadata JSON that NoteMetadata builds from the article fields.
 */
public final class KnowledgeRecord {
    public static final Companion Companion = new Companion();

    private final String text;
    private final String note;
    private final long time;
    private final String comment;
    private final String url;
    private final String sourceTitle;
    private final String title;
    private final String knowledgeBaseId;
    private final String highlightHash;
    private final Long apiId;
    private final Long bookmarkId;
    private final Long highlightId;
    private final int type;

    private KnowledgeRecord(String text, String note, long time, String comment, String url, String sourceTitle,
            String title, String knowledgeBaseId, String highlightHash, Long apiId, Long bookmarkId,
            Long highlightId, int type) {
        this.text = text;
        this.note = note;
        this.time = time;
        this.comment = comment;
        this.url = url;
        this.sourceTitle = sourceTitle;
        this.title = title;
        this.knowledgeBaseId = knowledgeBaseId;
        this.highlightHash = highlightHash;
        this.apiId = apiId;
        this.bookmarkId = bookmarkId;
        this.highlightId = highlightId;
        this.type = type;
    }

    /**
     * The same keys that updateHighlight writes (comment_str, metadata), plus the text, the time,
     * the knowledge base and the note type. A null note is stored as "". The new note has no
     * unique identifier yet, so the metadata leaves local_id out of the callback URI.
     */
    public ContentValues toContentValues() throws JSONException {
        ContentValues values = new ContentValues();
        values.put("content_str", text);
        values.put("comment_str", note != null ? note : "");
        values.put("create_time", time);
        values.put("type", type);
        if (knowledgeBaseId != null) {
            values.put("knowledge_base_unique_attribute", knowledgeBaseId);
        }
        // Mask 128 leaves localId at its default, null.
        values.put("metadata", NoteMetadata.toJsonString(NoteMetadata.INSTANCE, comment, url, sourceTitle,
                highlightHash, apiId, title, bookmarkId, null, highlightId, 128, null));
        return values;
    }

    public static final class Companion {
        /**
         * 0 is a text note.
         */
        public static final int TYPE_TEXT = 0;

        private Companion() {
        }

        public KnowledgeRecord create(String text, String note, long time, String comment, String url,
                String sourceTitle, String title, String knowledgeBaseId, String highlightHash, Long apiId,
                Long bookmarkId, Long highlightId, int type) {
            return new KnowledgeRecord(text, note, time, comment, url, sourceTitle, title, knowledgeBaseId,
                    highlightHash, apiId, bookmarkId, highlightId, type);
        }

        // Applies Kotlin default arguments: bit 4096 (the thirteenth parameter) replaces type with
        // TYPE_TEXT.
        public static KnowledgeRecord createWithDefaults(Companion companion, String text, String note, long time,
                String comment, String url, String sourceTitle, String title, String knowledgeBaseId,
                String highlightHash, Long apiId, Long bookmarkId, Long highlightId, int type, int mask,
                Object marker) {
            return companion.create(text, note, time, comment, url, sourceTitle, title, knowledgeBaseId,
                    highlightHash, apiId, bookmarkId, highlightId, (mask & 4096) != 0 ? TYPE_TEXT : type);
        }
    }
}
