/*
 * Binds an AiVoiceEntity's four text fields, in column order, into an INSERT OR REPLACE on
 * ai_voices. A voice whose row clashes on a unique key therefore replaces the stored row instead
 * of failing.
 */
package app.data.dao;

import androidx.room.EntityInsertAdapter;

import app.voice.AiVoiceEntity;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class AiVoiceInsertAdapter extends EntityInsertAdapter {
   AiVoiceInsertAdapter() {
   }

   /**
    * Entry point the base adapter calls with an untyped entity; the cast throws ClassCastException
    * for anything but an AiVoiceEntity.
    */
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (AiVoiceEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `ai_voices` (`uri`,`name`,`provider`,`language_code`) VALUES (?,?,?,?)";
   }

   protected void bind(SQLiteStatement statement, AiVoiceEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getUri());
      statement.bindText(2, entity.getName());
      statement.bindText(3, entity.getProvider());
      statement.bindText(4, entity.getLanguageCode());
   }
}
