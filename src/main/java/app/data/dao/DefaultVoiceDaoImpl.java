/*
 * Implements the default-voice DAO on Room, mapping rows of default_voices, each a language code
 * and an id, to DefaultLanguageVoiceEntity. The single lookup blocks the calling thread. The full
 * listing is exposed as a Flow that Room re-queries whenever default_voices changes. The insert is
 * a suspending call that writes inside a transaction through an adapter built in the constructor.
 * The workers are private static methods that receive the connection from Room and close their
 * statement in a finally block.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

import androidx.room.EntityInsertAdapter;

import kotlinx.coroutines.flow.Flow;

import app.voice.DefaultLanguageVoiceEntity;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultVoiceDaoImpl implements DefaultVoiceDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final EntityInsertAdapter insertionAdapter;

   /**
    * Builds a fresh list from every row. The Flow calls this again after each change, so each
    * emission is a new list, and it is empty when the table is.
    */
   private static final List queryAllDefaultVoices(String sql, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _voices;
      try {
         // Columns are found by name because SELECT * gives no fixed position; a missing column
         // throws.
         int _columnIndexOfLanguageCode = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language_code");
         int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         ArrayList _result = new ArrayList();

         while (_stmt.step()) {
            String _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode);
            String _tmpId = _stmt.getText(_columnIndexOfId);
            DefaultLanguageVoiceEntity _item = new DefaultLanguageVoiceEntity(_tmpLanguageCode, _tmpId);
            _result.add(_item);
         }

         _voices = _result;
      } finally {
         _stmt.close();
      }

      return _voices;
   }

   /**
    * Returns the first row for the bound language code, or null when none exists.
    */
   private static final DefaultLanguageVoiceEntity queryDefaultVoice(String sql, String languageCode, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      DefaultLanguageVoiceEntity _result;
      try {
         _stmt.bindText(1, languageCode);
         int _columnIndexOfLanguageCode = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language_code");
         int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         // Only one step is taken, matching the LIMIT 1 in the SQL.
         if (_stmt.step()) {
            String _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode);
            String _tmpId = _stmt.getText(_columnIndexOfId);
            _result = new DefaultLanguageVoiceEntity(_tmpLanguageCode, _tmpId);
         } else {
            _result = null;
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   /**
    * Passes the single entity to the adapter, which binds it and runs its INSERT OR REPLACE once.
    */
   private static final Unit insertEntity(DefaultVoiceDaoImpl dao, DefaultLanguageVoiceEntity entity, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.insertionAdapter.insert(_connection, entity);
      return Unit.INSTANCE;
   }

   public DefaultVoiceDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.insertionAdapter = new DefaultVoiceInsertAdapter();
   }

   @Override
   public DefaultLanguageVoiceEntity getDefaultVoice(String languageCode) {
      Intrinsics.checkNotNullParameter(languageCode, "languageCode");
      // Runs read-only and outside a transaction, and blocks the caller until the row is read or
      // found missing.
      String _sql = "SELECT * FROM default_voices WHERE language_code = ? LIMIT 1";
      return (DefaultLanguageVoiceEntity)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryDefaultVoice(_sql, languageCode, (SQLiteConnection)_connection));
   }

   @Override
   public Flow observeDefaultVoices() {
      String _sql = "SELECT * FROM default_voices";
      // The table array tells Room which table to watch. A write to default_voices, including one
      // made by insertDefaultVoice, makes the Flow re-run the query and emit a new list.
      return FlowUtil.createFlow(this.__db, false, new String[]{"default_voices"},
              _connection -> queryAllDefaultVoices(_sql, (SQLiteConnection)_connection));
   }

   @Override
   public Object insertDefaultVoice(DefaultLanguageVoiceEntity entity, Continuation<? super Unit> continuation) {
      // performSuspending either finishes at once or returns the COROUTINE_SUSPENDED marker. The
      // marker must be passed back unchanged so the coroutine resumes when the write completes;
      // any other result is replaced by Unit.
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> insertEntity(this, entity, (SQLiteConnection)_connection), continuation);
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   /**
    * Type converters this DAO needs; AppDatabase_Impl registers the list. There are none.
    */
   public static List<kotlin.reflect.KClass<?>> getRequiredConverters() {
      return Companion.getEmptyList();
   }

   /**
    * Supplies the empty converter list returned by getRequiredConverters.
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
