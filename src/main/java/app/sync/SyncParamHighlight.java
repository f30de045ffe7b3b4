/*
 * Per-highlight sync record pairing the api_id column value with a hash. The factory fills a list
 * of these from a cursor and writes them to a JSON array of id and hash objects, in list order.
 * Equality and hashing cover both fields.
 */
package app.sync;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncParamHighlight {



   public static final SyncParamHighlightFactory FACTORY = new SyncParamHighlightFactory(null);
   private final long id;
   private final String hash;

   public SyncParamHighlight(long id, String hash) {
      Intrinsics.checkNotNullParameter(hash, "hash");
      this.id = id;
      this.hash = hash;
   }

   public final String getHash() {
      return this.hash;
   }

   public final long getId() {
      return this.id;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SyncParamHighlight)) {
         return false;
      } else {
         SyncParamHighlight that = (SyncParamHighlight)other;
         if (this.id != that.id) {
            return false;
         } else {
            return Intrinsics.areEqual(this.hash, that.hash);
         }
      }
   }

   /**
    * Long.hashCode of the id, times 31, plus the hash string's hash code, wrapping on overflow.
    */
   public int hashCode() {
      int result = Long.hashCode(this.id);
      result = result * 31 + this.hash.hashCode();
      return result;
   }

   public String toString() {
      return "SyncParamHighlight(id=" + this.id + ", hash=" + this.hash + ")";
   }


   public static final class SyncParamHighlightFactory {

      public final List<SyncParamHighlight> fromCursor(Cursor cursor) {
         Intrinsics.checkNotNullParameter(cursor, "cursor");
         Collection destination = new ArrayList<>();
         // getColumnIndexOrThrow fails fast with IllegalArgumentException if api_id or hash is
         // absent, even when the cursor has no rows.
         int hlApiIdIndex = cursor.getColumnIndexOrThrow("api_id");
         int hlHashIndex = cursor.getColumnIndexOrThrow("hash");

         // Iterates from the cursor's current position to its end and leaves the cursor open.
         while (cursor.moveToNext()) {
            long idToSync = cursor.getLong(hlApiIdIndex);
            // A SQL NULL hash becomes the empty string so that the constructor's non-null check
            // passes; such a highlight serializes with hash set to an empty string.
            String hash = cursor.isNull(hlHashIndex) ?
                  null
                  : cursor.getString(hlHashIndex);
            if (hash == null) {
               hash = "";
            }

            destination.add(new SyncParamHighlight(idToSync, hash));
         }

         return CollectionsKt.toList(destination);
      }

      /**
       * Elements are cast one by one, so a foreign type fails with ClassCastException; output
       * order matches the input list.
       */
      public final JSONArray toJsonArray(List highlights) throws JSONException {
         Intrinsics.checkNotNullParameter(highlights, "highlights");
         JSONArray jA = new JSONArray();

         for (Object element : highlights) {
            SyncParamHighlight h = (SyncParamHighlight)element;
            jA.put(this.toJson(h));
         }

         return jA;
      }

      private final JSONObject toJson(SyncParamHighlight highlight) throws JSONException {
         JSONObject json = new JSONObject();
         json.put("id", highlight.getId());
         json.put("hash", highlight.getHash());
         return json;
      }

      private SyncParamHighlightFactory() {
      }
      public SyncParamHighlightFactory(final DefaultConstructorMarker marker) {
         this();
      }
   }
}
