package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import md.m_2;

import r3.d_2;

import tg.a_2;

import app.voice.DefaultLanguageVoiceEntity;

import y3.b_2;
import y3.e_2;

import zd.j_2;

/**
 * Room access to default_voices: a blocking lookup, an observable list and a suspending insert.
 */
public final class DefaultVoiceDaoImpl implements DefaultVoiceDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final d_2 insertionAdapter;

   /**
    * Reads every row. The flow calls this again on each table change, and the result may be an
    * empty list.
    */
   private static final List queryAllDefaultVoices(String sql, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      List _voices;
      try {
         int _columnIndexOfLanguageCode = w3.f_2.c(_stmt, "language_code");
         int _columnIndexOfId = w3.f_2.c(_stmt, "id");
         ArrayList _result = new ArrayList();

         while (_stmt.w0()) {
            String _tmpLanguageCode = _stmt.b0(_columnIndexOfLanguageCode);
            String _tmpId = _stmt.b0(_columnIndexOfId);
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
    * Returns null when no row exists for languageCode. Only the first match is mapped.
    */
   private static final DefaultLanguageVoiceEntity queryDefaultVoice(String sql, String languageCode, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      DefaultLanguageVoiceEntity _result;
      try {
         _stmt.J(1, languageCode);
         int _columnIndexOfLanguageCode = w3.f_2.c(_stmt, "language_code");
         int _columnIndexOfId = w3.f_2.c(_stmt, "id");
         if (_stmt.w0()) {
            String _tmpLanguageCode = _stmt.b0(_columnIndexOfLanguageCode);
            String _tmpId = _stmt.b0(_columnIndexOfId);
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
    * Runs inside the transaction that insertDefaultVoice opened.
    */
   private static final m_2 insertEntity(DefaultVoiceDaoImpl dao, DefaultLanguageVoiceEntity entity, b_2 _connection) {
      j_2.e(_connection, "_connection");
      dao.insertionAdapter.d(_connection, entity);
      return m_2.a;
   }

   public DefaultVoiceDaoImpl(RoomDatabase __db) {
      j_2.e(__db, "__db");
      this.__db = __db;
      this.insertionAdapter = new DefaultVoiceInsertAdapter();
   }

   @Override
   public DefaultLanguageVoiceEntity getDefaultVoice(String languageCode) {
      j_2.e(languageCode, "languageCode");
      String _sql = "SELECT * FROM default_voices WHERE language_code = ? LIMIT 1";
      return (DefaultLanguageVoiceEntity)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryDefaultVoice(_sql, languageCode, (b_2)_connection));
   }

   @Override
   public a_2 observeDefaultVoices() {
      String _sql = "SELECT * FROM default_voices";
      // The table array decides which writes re-run this query. A query reading other tables would
      // need them listed here.
      return FlowUtil.createFlow(this.__db, false, new String[]{"default_voices"},
              _connection -> queryAllDefaultVoices(_sql, (b_2)_connection));
   }

   @Override
   public Object insertDefaultVoice(DefaultLanguageVoiceEntity entity, qd.b_2 continuation) {
      // Suspending write in a transaction. A row clashing on a key is replaced.
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> insertEntity(this, entity, (b_2)_connection), continuation);
      // If the call suspended, pass the marker up so the caller suspends too. Otherwise the insert
      // has already finished.
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return m_2.a;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(zd.f_2 marker) {
         this();
      }

      public final List getEmptyList() {
         return CollectionsKt.emptyList();
      }
   }
}
