/*
 * Per-tag sync record with a name, a hash and two optional numeric ids, id and baton. The factory
 * reads a list of these from a cursor and writes each one as a JSON object in list order. Equality
 * and hashing cover all four fields and treat a null id or baton as a value of its own.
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

public final class SyncParamTag {


   public static final SyncParamTagFactory FACTORY = new SyncParamTagFactory(null);
   private final String name;
   private final String hash;
   private final Long id;
   private final Long baton;

   public SyncParamTag(String name, String hash, Long id, Long baton) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(hash, "hash");
      this.name = name;
      this.hash = hash;
      this.id = id;
      this.baton = baton;
   }

   public final Long getBaton() {
      return this.baton;
   }

   public final String getHash() {
      return this.hash;
   }

   public final Long getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SyncParamTag)) {
         return false;
      } else {
         SyncParamTag that = (SyncParamTag)other;
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.hash, that.hash)) {
            return false;
         } else if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.baton, that.baton);
         }
      }
   }

   /**
    * A null id or baton contributes 0; each field joins with multiplier 31 in declaration order.
    */
   public int hashCode() {
      int result = this.name.hashCode();
      result = result * 31 + this.hash.hashCode();
      result = result * 31 + (this.id == null ? 0 : this.id.hashCode());
      result = result * 31 + (this.baton == null ? 0 : this.baton.hashCode());
      return result;
   }

   public String toString() {
      return "SyncParamTag(name="
            + this.name
            + ", hash="
            + this.hash
            + ", id="
            + this.id
            + ", baton="
            + this.baton
            + ")";
   }


   public static final class SyncParamTagFactory {

      public final List<SyncParamTag> fromCursor(Cursor cursor) {
         Intrinsics.checkNotNullParameter(cursor, "cursor");
         Collection destination = new ArrayList<>();
         // All four columns must exist, or getColumnIndexOrThrow throws IllegalArgumentException
         // before any row is read. Note the mapping: tag_id fills id and _id fills baton.
         int tagNameIndex = cursor.getColumnIndexOrThrow("name");
         int localTagIdIndex = cursor.getColumnIndexOrThrow("tag_id");
         int tagIdIndex = cursor.getColumnIndexOrThrow("_id");
         int tagHashIndex = cursor.getColumnIndexOrThrow("hash");

         while (cursor.moveToNext()) {
            String name = cursor.getString(tagNameIndex);
            // isNull is checked first so that SQL NULL stays null rather than whatever getLong
            // returns for it, which keeps absent ids distinguishable.
            Long tagId = cursor.isNull(localTagIdIndex) ?
                  null
                  : cursor.getLong(localTagIdIndex);
            Long baton = cursor.isNull(tagIdIndex) ? null : cursor.getLong(tagIdIndex);
            String hash = cursor.getString(tagHashIndex);
            // A null name or hash throws NullPointerException and aborts the whole read, while
            // null ids are allowed.
            Intrinsics.checkNotNull(name);
            Intrinsics.checkNotNull(hash);
            destination.add(new SyncParamTag(name, hash, tagId, baton));
         }

         return CollectionsKt.toList(destination);
      }

      /**
       * Elements are cast one by one, so a foreign type fails with ClassCastException; an empty
       * list gives an empty array.
       */
      public final JSONArray toJsonArray(List tags) throws JSONException {
         Intrinsics.checkNotNullParameter(tags, "tags");
         JSONArray jA = new JSONArray();

         for (Object element : tags) {
            SyncParamTag t = (SyncParamTag)element;
            jA.put(this.toJson(t));
         }

         return jA;
      }

      private final JSONObject toJson(SyncParamTag tag) throws JSONException {
         JSONObject json = new JSONObject();
         json.put("name", tag.getName());
         json.put("hash", tag.getHash());
         // Passing null to JSONObject.put removes the key. A tag with no id or baton is therefore
         // sent without that key rather than with a JSON null.
         json.put("id", tag.getId());
         json.put("baton", tag.getBaton());
         return json;
      }

      private SyncParamTagFactory() {
      }
      public SyncParamTagFactory(final DefaultConstructorMarker marker) {
         this();
      }
   }
}
