/*
 * Implements the AI voice DAO on a Room database by pairing each public method with a private
 * static worker that runs on the SQLiteConnection Room hands in. Each public method builds its SQL
 * and then calls DBUtil.performBlocking, which holds the calling thread until the worker finishes.
 * Reads ask for a read-only connection without a transaction, while the insert and the delete ask
 * for a writable one inside a transaction. Inserts go through one AiVoiceInsertAdapter created in
 * the constructor and reused for the life of the DAO. Each worker closes its statement in a
 * finally block, so a thrown error still releases it.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import androidx.room.EntityInsertAdapter;

import app.voice.AiVoiceEntity;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class AiVoiceDaoImpl implements AiVoiceDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final EntityInsertAdapter insertionAdapter;

   /**
    * Steps the prepared statement once, which is enough to run a DELETE that needs no bound
    * arguments. Unit is returned only because the performBlocking lambda must yield a value.
    */
   private static final Unit deleteAll(String sql, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      try {
         _stmt.step();
      } finally {
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   /**
    * Returns the first row matching the bound URI as an entity, or null when the query yields no
    * row.
    */
   private static final AiVoiceEntity queryVoiceByUri(String sql, String uri, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      AiVoiceEntity _result;
      try {
         _stmt.bindText(1, uri);
         // Columns are looked up by name rather than by position because the query selects *, and
         // a missing column throws instead of reading the wrong field.
         int _columnIndexOfUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uri");
         int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
         int _columnIndexOfProvider = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
         int _columnIndexOfLanguageCode = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language_code");
         // One step is enough because the SQL ends with LIMIT 1, so at most one row can come back.
         if (_stmt.step()) {
            String _tmpUri = _stmt.getText(_columnIndexOfUri);
            String _tmpName = _stmt.getText(_columnIndexOfName);
            String _tmpProvider = _stmt.getText(_columnIndexOfProvider);
            String _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode);
            _result = new AiVoiceEntity(_tmpUri, _tmpName, _tmpProvider, _tmpLanguageCode);
         } else {
            _result = null;
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   /**
    * Copies every result row into a new list; an empty table gives an empty list, never null.
    */
   private static final List queryAllVoices(String sql, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _voices;
      try {
         int _columnIndexOfUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uri");
         int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
         int _columnIndexOfProvider = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "provider");
         int _columnIndexOfLanguageCode = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language_code");
         ArrayList _result = new ArrayList();

         while (_stmt.step()) {
            String _tmpUri = _stmt.getText(_columnIndexOfUri);
            String _tmpName = _stmt.getText(_columnIndexOfName);
            String _tmpProvider = _stmt.getText(_columnIndexOfProvider);
            String _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode);
            AiVoiceEntity _item = new AiVoiceEntity(_tmpUri, _tmpName, _tmpProvider, _tmpLanguageCode);
            _result.add(_item);
         }

         _voices = _result;
      } finally {
         _stmt.close();
      }

      return _voices;
   }

   /**
    * Hands the whole list to the insert adapter, which binds and runs its INSERT OR REPLACE for
    * each element; an empty list writes no rows.
    */
   private static final Unit insertAll(AiVoiceDaoImpl dao, List voices, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.insertionAdapter.insert(_connection, (Iterable)voices);
      return Unit.INSTANCE;
   }

   public AiVoiceDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      // The adapter is created once here and shared by every insertVoices call.
      this.insertionAdapter = new AiVoiceInsertAdapter();
   }

   @Override
   public List getAllVoices() {
      // Sorting is by language first, then by name: rows (en, Zoe), (de, Max), (en, Ann) come back
      // as de/Max, en/Ann, en/Zoe.
      String _sql = "SELECT * FROM ai_voices ORDER BY language_code, name";
      return (List)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryAllVoices(_sql, (SQLiteConnection)_connection));
   }

   @Override
   public void insertVoices(List voices) {
      Intrinsics.checkNotNullParameter(voices, "voices");
      // The write runs inside a transaction, so an error partway through the list rolls back the
      // rows already written in that call.
      DBUtil.performBlocking(this.__db, false, true, _connection -> insertAll(this, voices, (SQLiteConnection)_connection));
   }

   @Override
   public void deleteAllVoices() {
      String _sql = "DELETE FROM ai_voices";
      // Removes every row with one statement; the number of rows removed is not reported.
      DBUtil.performBlocking(this.__db, false, true, _connection -> deleteAll(_sql, (SQLiteConnection)_connection));
   }

   @Override
   public AiVoiceEntity findVoiceByUri(String uri) {
      // The null check throws before any database work if a Java caller passes null.
      Intrinsics.checkNotNullParameter(uri, "uri");
      String _sql = "SELECT * FROM ai_voices WHERE uri = ? LIMIT 1";
      return (AiVoiceEntity)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryVoiceByUri(_sql, uri, (SQLiteConnection)_connection));
   }

   /**
    * Type converters this DAO needs; AppDatabase_Impl registers the list. There are none.
    */
   public static List<kotlin.reflect.KClass<?>> getRequiredConverters() {
      return Companion.getEmptyList();
   }

   /**
    * Holds the shared empty converter list; the marker constructor lets the static field create it
    * with a null argument.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      public final List getEmptyList() {
         return CollectionsKt.emptyList();
      }
   }
}
