/*
 * Implements paywall site storage on Room. getAllSites blocks while it reads every row of
 * paywall_sites, while insertSite and deleteSite suspend while an adapter writes one entity inside
 * a transaction. The constructor builds one insert adapter and one delete adapter, and every call
 * reuses them. Reads turn the nullable icon_url and backup_icon_res columns into null fields,
 * matching the insert adapter, which stores null fields as SQL NULL. A site therefore round-trips
 * with its missing icons intact.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

import androidx.room.EntityInsertAdapter;

import app.voice.PaywallSiteEntity;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallSiteDaoImpl implements PaywallSiteDao {
   public static final Companion Companion = new Companion(null);
   private final RoomDatabase __db;
   private final EntityInsertAdapter insertionAdapter;
   private final androidx.room.EntityDeleteOrUpdateAdapter deletionAdapter;

   /**
    * Runs the delete adapter's statement for this entity. The match is by name only, so the row
    * with that name is removed whatever its other fields hold, and a name with no row changes
    * nothing.
    */
   private static final Unit deleteSiteEntity(PaywallSiteDaoImpl dao, PaywallSiteEntity entity, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.deletionAdapter.handle(_connection, entity);
      return Unit.INSTANCE;
   }

   /**
    * The query has no ORDER BY, so rows come in whatever order SQLite returns them; an empty table
    * gives an empty list.
    */
   private static final List queryAllSites(String sql, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      SQLiteStatement _stmt = _connection.prepare(sql);

      List _sites;
      try {
         int _columnIndexOfName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
         int _columnIndexOfUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
         int _columnIndexOfIconUrl = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "icon_url");
         int _columnIndexOfBackupIconRes = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backup_icon_res");
         ArrayList _result = new ArrayList();

         while (_stmt.step()) {
            String _tmpName = _stmt.getText(_columnIndexOfName);
            String _tmpUrl = _stmt.getText(_columnIndexOfUrl);
            String _tmpIconUrl;
            // The NULL check comes before reading because icon_url may be NULL, and a NULL must
            // become a null field rather than text.
            if (_stmt.isNull(_columnIndexOfIconUrl)) {
               _tmpIconUrl = null;
            } else {
               _tmpIconUrl = _stmt.getText(_columnIndexOfIconUrl);
            }

            Integer _tmpBackupIconRes;
            // backup_icon_res is stored as an integer. The long read back is narrowed to int to
            // fit the Integer field, so a stored 42 comes back as the long 42L and becomes Integer
            // 42.
            if (_stmt.isNull(_columnIndexOfBackupIconRes)) {
               _tmpBackupIconRes = null;
            } else {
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

   /**
    * Hands one entity to the insert adapter, whose INSERT OR REPLACE overwrites any row that
    * clashes on a unique key.
    */
   private static final Unit insertSiteEntity(PaywallSiteDaoImpl dao, PaywallSiteEntity entity, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      dao.insertionAdapter.insert(_connection, entity);
      return Unit.INSTANCE;
   }

   public PaywallSiteDaoImpl(RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.insertionAdapter = new PaywallSiteInsertAdapter();
      this.deletionAdapter = new PaywallSiteDeleteAdapter();
   }

   @Override
   public List getAllSites() {
      // Read-only and outside a transaction; the caller is blocked until every row has been
      // mapped.
      String _sql = "SELECT * FROM paywall_sites";
      return (List)DBUtil.performBlocking(this.__db, true, false,
              _connection -> queryAllSites(_sql, (SQLiteConnection)_connection));
   }

   @Override
   public Object insertSite(PaywallSiteEntity entity, Continuation<? super Unit> continuation) {
      // Returns the COROUTINE_SUSPENDED marker unchanged when the write suspends, so the coroutine
      // resumes later. Otherwise the write is already done and Unit is returned.
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> insertSiteEntity(this, entity, (SQLiteConnection)_connection), continuation);
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   public Object deleteSite(PaywallSiteEntity entity, Continuation<? super Unit> continuation) {
      // Same suspension handling as insertSite, here wrapping the name-based delete.
      Object _result = DBUtil.performSuspending(this.__db, false, true,
              _connection -> deleteSiteEntity(this, entity, (SQLiteConnection)_connection), continuation);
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
