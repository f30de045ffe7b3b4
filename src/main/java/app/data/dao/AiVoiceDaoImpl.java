package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import md.m_2;

import r3.d_2;

import app.voice.AiVoiceEntity;

import y3.b_2;
import y3.e_2;

import zd.j_2;

/**
 * Room-backed ai_voices access. Every method blocks the calling thread until its statement
 * finishes.
 */
public final class AiVoiceDaoImpl implements AiVoiceDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final d_2 insertionAdapter;

   /**
    * Runs the unconditional DELETE. The statement is closed even if execution throws.
    */
   private static final m_2 deleteAll(String sql, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      try {
         _stmt.w0();
      } finally {
         _stmt.close();
      }

      return m_2.a;
   }

   /**
    * Binds uri to the single placeholder and maps at most one row. Returns null when nothing
    * matches.
    */
   private static final AiVoiceEntity queryVoiceByUri(String sql, String uri, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      AiVoiceEntity _result;
      try {
         _stmt.J(1, uri);
         int _columnIndexOfUri = w3.f_2.c(_stmt, "uri");
         int _columnIndexOfName = w3.f_2.c(_stmt, "name");
         int _columnIndexOfProvider = w3.f_2.c(_stmt, "provider");
         int _columnIndexOfLanguageCode = w3.f_2.c(_stmt, "language_code");
         // Only the first row is read; the query's LIMIT 1 means there is no other.
         if (_stmt.w0()) {
            String _tmpUri = _stmt.b0(_columnIndexOfUri);
            String _tmpName = _stmt.b0(_columnIndexOfName);
            String _tmpProvider = _stmt.b0(_columnIndexOfProvider);
            String _tmpLanguageCode = _stmt.b0(_columnIndexOfLanguageCode);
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
    * Maps every row in query order. An empty table gives an empty list, not null.
    */
   private static final List queryAllVoices(String sql, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      List _voices;
      try {
         int _columnIndexOfUri = w3.f_2.c(_stmt, "uri");
         int _columnIndexOfName = w3.f_2.c(_stmt, "name");
         int _columnIndexOfProvider = w3.f_2.c(_stmt, "provider");
         int _columnIndexOfLanguageCode = w3.f_2.c(_stmt, "language_code");
         ArrayList _result = new ArrayList();

         while (_stmt.w0()) {
            String _tmpUri = _stmt.b0(_columnIndexOfUri);
            String _tmpName = _stmt.b0(_columnIndexOfName);
            String _tmpProvider = _stmt.b0(_columnIndexOfProvider);
            String _tmpLanguageCode = _stmt.b0(_columnIndexOfLanguageCode);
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
    * Runs on the connection that insertVoices opened inside a transaction, so the batch commits or
    * fails as a whole.
    */
   private static final m_2 insertAll(AiVoiceDaoImpl dao, List voices, b_2 _connection) {
      j_2.e(_connection, "_connection");
      dao.insertionAdapter.c(_connection, (Iterable)voices);
      return m_2.a;
   }

   public AiVoiceDaoImpl(RoomDatabase __db) {
      j_2.e(__db, "__db");
      this.__db = __db;
      this.insertionAdapter = new AiVoiceInsertAdapter();
   }

   @Override
   public List getAllVoices() {
      // Sorted by language code, then by name within each language.
      String _sql = "SELECT * FROM ai_voices ORDER BY language_code, name";
      // Read-only and outside a transaction, since a single SELECT needs none.
      return (List)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryAllVoices(_sql, (b_2)_connection));
   }

   @Override
   public void insertVoices(List voices) {
      j_2.e(voices, "voices");
      // Runs as one transaction. Entries clashing with existing rows replace them through the
      // adapter's INSERT OR REPLACE.
      DBUtil.performBlocking(this.__db, false, true, _connection -> insertAll(this, voices, (b_2)_connection));
   }

   @Override
   public void deleteAllVoices() {
      String _sql = "DELETE FROM ai_voices";
      DBUtil.performBlocking(this.__db, false, true, _connection -> deleteAll(_sql, (b_2)_connection));
   }

   @Override
   public AiVoiceEntity findVoiceByUri(String uri) {
      j_2.e(uri, "uri");
      // LIMIT 1 stops the scan at the first matching uri.
      String _sql = "SELECT * FROM ai_voices WHERE uri = ? LIMIT 1";
      return (AiVoiceEntity)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryVoiceByUri(_sql, uri, (b_2)_connection));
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
