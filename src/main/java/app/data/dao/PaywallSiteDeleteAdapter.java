/*
 * Deletes a paywall site row by name only. bind puts the entity's name in the single parameter, so
 * url and the icon fields play no part, and every row with that name is removed.
 */
package app.data.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;

import app.voice.PaywallSiteEntity;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class PaywallSiteDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   PaywallSiteDeleteAdapter() {
   }

   /**
    * Casts the untyped entity the base adapter passes in; another type throws.
    */
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (PaywallSiteEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "DELETE FROM `paywall_sites` WHERE `name` = ?";
   }

   protected void bind(SQLiteStatement statement, PaywallSiteEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getName());
   }
}
