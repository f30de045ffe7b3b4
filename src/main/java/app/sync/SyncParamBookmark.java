/*
 * Per-article sync record holding an id, a hash, a starred flag, a read time and a read position.
 * The factory reads these records from a database cursor and turns a list of them into a JSON
 * array with one object per bookmark, in list order, for the sync request. Instances are
 * immutable, and equality covers all five fields.
 */
package app.sync;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncParamBookmark {


    public static final SyncParamBookmarkFactory FACTORY = new SyncParamBookmarkFactory(null);
    private final long id;
    private final String hash;
    private final boolean flagged;
    private final long readTime;
    private final float readPosition;

    public SyncParamBookmark(long id, String hash, boolean flagged, long readTime, float readPosition) {
        Intrinsics.checkNotNullParameter(hash, "hash");
        this.id = id;
        this.hash = hash;
        this.flagged = flagged;
        this.readTime = readTime;
        this.readPosition = readPosition;
    }

    public final boolean isFlagged() {
        return this.flagged;
    }

    public final String getHash() {
        return this.hash;
    }

    public final long getId() {
        return this.id;
    }

    public final float getReadPosition() {
        return this.readPosition;
    }

    public final long getReadTime() {
        return this.readTime;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SyncParamBookmark)) {
            return false;
        } else {
            SyncParamBookmark that = (SyncParamBookmark)other;
            if (id != that.id) {
                return false;
            } else if (!Intrinsics.areEqual(hash, that.hash)) {
                return false;
            } else if (flagged != that.flagged) {
                return false;
            } else if (readTime != that.readTime) {
                return false;
            } else {
                // Float.compare makes a NaN position equal to itself and tells 0.0f apart from
                // -0.0f, unlike ==.
                return Float.compare(readPosition, that.readPosition) == 0;
            }
        }
    }

    /**
     * Long.hashCode folds the high 32 bits into the low ones, so id 5 hashes to 5; each later
     * field then joins with multiplier 31.
     */
    public int hashCode() {
        int result = Long.hashCode(id);
        result = ((result * 31 + hash.hashCode()) * 31 + Boolean.hashCode(flagged))
                * 31
                + Long.hashCode(readTime);
        return result * 31 + Float.hashCode(readPosition);
    }

    public String toString() {
        return "SyncParamBookmark(id="
            + id
            + ", hash="
            + hash
            + ", flagged="
            + flagged
            + ", readTime="
            + readTime
            + ", readPosition="
            + readPosition
            + ")";
    }

    public static final class SyncParamBookmarkFactory {

        /**
         * Reads from the cursor's current position to its end with moveToNext. A fresh cursor
         * therefore yields every row, while one already advanced skips the earlier rows, and the
         * cursor is left open at its end.
         */
        public final List<SyncParamBookmark> fromCursor(Cursor cursor) {
            Intrinsics.checkNotNullParameter(cursor, "cursor");
            Collection destination = new ArrayList<>();
            // getColumnIndex returns -1 for an absent column rather than throwing, so a missing
            // column is not reported here. With no rows, the result is simply an empty list.
            int bookmarkIdIndex = cursor.getColumnIndex("_id");
            int hashIndex = cursor.getColumnIndex("hash");
            int starredIndex = cursor.getColumnIndex("starred");
            int progressIndex = cursor.getColumnIndex("progress");
            int progressTimeIndex = cursor.getColumnIndex("progress_time");

            while (cursor.moveToNext()) {
                long idToSync = cursor.getLong(bookmarkIdIndex);
                String hash = cursor.getString(hashIndex);
                String starredString = cursor.getString(starredIndex);
                double progressDouble = cursor.getDouble(progressIndex);
                long progressTime = cursor.getLong(progressTimeIndex);
                // A null hash or starred value throws NullPointerException and aborts the whole
                // read.
                Intrinsics.checkNotNull(hash);
                Intrinsics.checkNotNull(starredString);
                // Strict parsing accepts only the exact text true or false. Anything else, such as
                // 1 or TRUE, yields null and therefore false.
                Boolean starredValue = StringsKt.toBooleanStrictOrNull(starredString);
                boolean starred = starredValue != null ? starredValue : false;
                // progress_time becomes readTime and progress becomes readPosition. The position
                // is narrowed from double to float, so precision beyond about seven significant
                // digits is lost.
                destination.add(new SyncParamBookmark(idToSync, hash, starred, progressTime, (float)progressDouble));
            }

            return CollectionsKt.toList(destination);
        }


        /**
         * The raw list is cast element by element, so anything other than SyncParamBookmark fails
         * with ClassCastException; an empty list gives an empty array.
         */
        public final JSONArray toJsonArray(List bookmarks) throws JSONException {
            Intrinsics.checkNotNullParameter(bookmarks, "bookmarks");
            JSONArray jA = new JSONArray();

            for (Object element : bookmarks) {
                SyncParamBookmark b = (SyncParamBookmark)element;
                jA.put(this.toJson(b));
            }

            return jA;
        }

        /**
         * The JSON keys differ from the cursor column names: starred goes out as flagged,
         * progress_time as readTime and progress as readPosition.
         */
        private final JSONObject toJson(SyncParamBookmark bookmark) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("id", bookmark.getId());
            json.put("hash", bookmark.getHash());
            json.put("flagged", bookmark.isFlagged());
            json.put("readTime", bookmark.getReadTime());
            json.put("readPosition", Float.valueOf(bookmark.getReadPosition()));
            return json;
        }

        private SyncParamBookmarkFactory() {
        }
        public SyncParamBookmarkFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
