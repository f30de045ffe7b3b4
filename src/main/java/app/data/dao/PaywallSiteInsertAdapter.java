package app.data.dao;

import r3.d_2;

import app.voice.PaywallSiteEntity;

import y3.e_2;

import zd.j_2;

public final class PaywallSiteInsertAdapter extends d_2 {
   PaywallSiteInsertAdapter() {
   }

   @Override
   public void a(e_2 statement, Object entity) {
      bind(statement, (PaywallSiteEntity)entity);
   }

   @Override
   protected String b() {
      return "INSERT OR REPLACE INTO `paywall_sites` (`name`,`url`,`icon_url`,`backup_icon_res`) VALUES (?,?,?,?)";
   }

   /**
    * Icon URL and backup icon resource may be null and use a separate bind call when absent. Name
    * and url are always bound.
    */
   protected void bind(e_2 statement, PaywallSiteEntity entity) {
      j_2.e(statement, "statement");
      j_2.e(entity, "entity");
      statement.J(1, entity.getName());
      statement.J(2, entity.getUrl());
      String iconUrl = entity.getIconUrl();
      if (iconUrl == null) {
         statement.f(3);
      } else {
         statement.J(3, iconUrl);
      }

      Integer backupIconRes = entity.getBackupIconRes();
      if (backupIconRes == null) {
         statement.f(4);
      } else {
         statement.e(4, backupIconRes.intValue());
      }
   }
}
