package app.data.dao;

import r3.d_2;

import app.voice.AiVoiceEntity;

import y3.e_2;

import zd.j_2;

/**
 * Supplies INSERT OR REPLACE for ai_voices, so a row clashing on a key is overwritten rather than
 * rejected.
 */
public final class AiVoiceInsertAdapter extends d_2 {
   AiVoiceInsertAdapter() {
   }

   @Override
   public void a(e_2 statement, Object entity) {
      bind(statement, (AiVoiceEntity)entity);
   }

   @Override
   protected String b() {
      return "INSERT OR REPLACE INTO `ai_voices` (`uri`,`name`,`provider`,`language_code`) VALUES (?,?,?,?)";
   }

   /**
    * Positions 1 to 4 must follow the column order in the INSERT text.
    */
   protected void bind(e_2 statement, AiVoiceEntity entity) {
      j_2.e(statement, "statement");
      j_2.e(entity, "entity");
      statement.J(1, entity.getUri());
      statement.J(2, entity.getName());
      statement.J(3, entity.getProvider());
      statement.J(4, entity.getLanguageCode());
   }
}
