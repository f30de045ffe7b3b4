package app.data.dao;

import r3.d_2;

import app.voice.DefaultLanguageVoiceEntity;

import y3.e_2;

import zd.j_2;

public final class DefaultVoiceInsertAdapter extends d_2 {
   DefaultVoiceInsertAdapter() {
   }

   @Override
   public void a(e_2 statement, Object entity) {
      bind(statement, (DefaultLanguageVoiceEntity)entity);
   }

   @Override
   protected String b() {
      // A clash on an existing key overwrites that row instead of failing.
      return "INSERT OR REPLACE INTO `default_voices` (`language_code`,`id`) VALUES (?,?)";
   }

   /**
    * Bind order matches the column list: language code first, then id.
    */
   protected void bind(e_2 statement, DefaultLanguageVoiceEntity entity) {
      j_2.e(statement, "statement");
      j_2.e(entity, "entity");
      statement.J(1, entity.getLanguageCode());
      statement.J(2, entity.getId());
   }
}
