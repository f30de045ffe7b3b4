/*
 * Binds a default-voice entity's language code and id into an INSERT OR REPLACE on default_voices.
 * Saving a second choice that clashes on a unique key overwrites the first instead of failing.
 */
package app.data.dao;

import androidx.room.EntityInsertAdapter;

import app.voice.DefaultLanguageVoiceEntity;

import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultVoiceInsertAdapter extends EntityInsertAdapter {
   DefaultVoiceInsertAdapter() {
   }

   /**
    * Casts the untyped entity the base adapter passes in; any other type throws.
    */
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (DefaultLanguageVoiceEntity)entity);
   }

   @Override
   protected String createQuery() {
      return "INSERT OR REPLACE INTO `default_voices` (`language_code`,`id`) VALUES (?,?)";
   }

   protected void bind(SQLiteStatement statement, DefaultLanguageVoiceEntity entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindText(1, entity.getLanguageCode());
      statement.bindText(2, entity.getId());
   }
}
