package app.data.dao;

import r3.c_2;

import app.voice.PaywallSiteEntity;

import y3.e_2;

import zd.j_2;

public final class PaywallSiteDeleteAdapter extends c_2 {
   PaywallSiteDeleteAdapter() {
   }

   @Override
   public void a(e_2 statement, Object entity) {
      bind(statement, (PaywallSiteEntity)entity);
   }

   @Override
   protected String b() {
      // Only name selects the row. The entity's url and icon fields are not compared.
      return "DELETE FROM `paywall_sites` WHERE `name` = ?";
   }

   protected void bind(e_2 statement, PaywallSiteEntity entity) {
      j_2.e(statement, "statement");
      j_2.e(entity, "entity");
      statement.J(1, entity.getName());
   }
}
