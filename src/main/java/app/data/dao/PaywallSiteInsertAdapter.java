/*
 * Writes a paywall site through INSERT OR REPLACE on paywall_sites. Name and url are bound as
 * text, and each of the two optional icon fields is bound as NULL when absent.
 */
package app.data.dao;

import androidx.room.EntityInsertAdapter;

import app.voice.PaywallSiteEntity;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallSiteInsertAdapter extends EntityInsertAdapter {
   PaywallSiteInsertAdapter() {
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (PaywallSiteEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `paywall_sites` (`name`,`url`,`icon_url`,`backup_icon_res`) VALUES (?,?,?,?)";
   }

   protected void bind(SQLiteStatement statement, PaywallSiteEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getName());
      statement.bindText(2, entity.getUrl());
      // A null icon URL is bound as SQL NULL, which the DAO's reader turns back into a null field.
      String iconUrl = entity.getIconUrl();
      if (iconUrl == null) {
         statement.bindNull(3);
      } else {
         statement.bindText(3, iconUrl);
      }

      // The Integer is unboxed only after the null check, because unboxing null would throw
      // NullPointerException. A present value widens to long, so 7 binds as 7L.
      Integer backupIconRes = entity.getBackupIconRes();
      if (backupIconRes == null) {
         statement.bindNull(4);
      } else {
         statement.bindLong(4, backupIconRes.intValue());
      }
   }
}
