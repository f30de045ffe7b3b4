package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import md.m_2;

import r3.d_2;

import app.voice.PaywallSiteEntity;

import y3.b_2;
import y3.e_2;

import zd.j_2;

/**
 * Room access to paywall_sites. Reads block, while insert and delete suspend.
 */
public final class PaywallSiteDaoImpl implements PaywallSiteDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final d_2 insertionAdapter;
   private final r3.c_2 deletionAdapter;

   private static final m_2 deleteSiteEntity(PaywallSiteDaoImpl dao, PaywallSiteEntity entity, b_2 _connection) {
      j_2.e(_connection, "_connection");
      dao.deletionAdapter.c(_connection, entity);
      return m_2.a;
   }

   /**
    * icon_url and backup_icon_res may be NULL. name and url are read without a null check.
    */
   private static final List queryAllSites(String sql, b_2 _connection) {
      j_2.e(_connection, "_connection");
      e_2 _stmt = _connection.C0(sql);

      List _sites;
      try {
         int _columnIndexOfName = w3.f_2.c(_stmt, "name");
         int _columnIndexOfUrl = w3.f_2.c(_stmt, "url");
         int _columnIndexOfIconUrl = w3.f_2.c(_stmt, "icon_url");
         int _columnIndexOfBackupIconRes = w3.f_2.c(_stmt, "backup_icon_res");
         ArrayList _result = new ArrayList();

         while (_stmt.w0()) {
            String _tmpName = _stmt.b0(_columnIndexOfName);
            String _tmpUrl = _stmt.b0(_columnIndexOfUrl);
            String _tmpIconUrl;
            // Check for NULL first so a missing icon URL stays null instead of being read as a
            // string.
            if (_stmt.isNull(_columnIndexOfIconUrl)) {
               _tmpIconUrl = null;
            } else {
               _tmpIconUrl = _stmt.b0(_columnIndexOfIconUrl);
            }

            Integer _tmpBackupIconRes;
            if (_stmt.isNull(_columnIndexOfBackupIconRes)) {
               _tmpBackupIconRes = null;
            } else {
               // Narrowing cast from long to int: a stored value outside the int range would wrap.
               _tmpBackupIconRes = (int)_stmt.getLong(_columnIndexOfBackupIconRes);
            }

            PaywallSiteEntity _item = new PaywallSiteEntity(_tmpName, _tmpUrl, _tmpIconUrl, _tmpBackupIconRes);
            _result.add(_item);
         }

         _sites = _result;
      } finally {
         _stmt.close();
      }

      return _sites;
   }

   private static final m_2 insertSiteEntity(PaywallSiteDaoImpl dao, PaywallSiteEntity entity, b_2 _connection) {
      j_2.e(_connection, "_connection");
      dao.insertionAdapter.d(_connection, entity);
      return m_2.a;
   }

   public PaywallSiteDaoImpl(RoomDatabase __db) {
      j_2.e(__db, "__db");
      this.__db = __db;
      this.insertionAdapter = new PaywallSiteInsertAdapter();
      this.deletionAdapter = new PaywallSiteDeleteAdapter();
   }

   @Override
   public List getAllSites() {
      String _sql = "SELECT * FROM paywall_sites";
      // There is no ORDER BY, so list order is whatever SQLite returns.
      return (List)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryAllSites(_sql, (b_2)_connection));
   }

   @Override
   public Object insertSite(PaywallSiteEntity entity, qd.b_2 continuation) {
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> insertSiteEntity(this, entity, (b_2)_connection), continuation);
      // If the call suspended, pass the marker up. Otherwise the insert already completed.
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return m_2.a;
   }

   @Override
   public Object deleteSite(PaywallSiteEntity entity, qd.b_2 continuation) {
      // Deletion matches on name alone, so any entity with the same name removes the row.
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> deleteSiteEntity(this, entity, (b_2)_connection), continuation);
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
