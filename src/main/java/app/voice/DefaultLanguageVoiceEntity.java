/*
 * Immutable pairing of a language code with an id, both required non-null, with equality and
 * hashing over both fields in that order.
 */
package app.voice;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultLanguageVoiceEntity {
   private final String languageCode;
   private final String id;

   /**
    * Null for either argument is rejected with an exception naming that parameter.
    */
   public DefaultLanguageVoiceEntity(String languageCode, String id) {
      Intrinsics.checkNotNullParameter(languageCode, "languageCode");
      Intrinsics.checkNotNullParameter(id, "id");
      this.languageCode = languageCode;
      this.id = id;
   }

   public final String getId() {
      return this.id;
   }

   public final String getLanguageCode() {
      return this.languageCode;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DefaultLanguageVoiceEntity)) {
         return false;
      } else {
         DefaultLanguageVoiceEntity that = (DefaultLanguageVoiceEntity)other;
         if (!Intrinsics.areEqual(this.languageCode, that.languageCode)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.id, that.id);
         }
      }
   }

   public int hashCode() {
      // Example: languageCode "a" (hash 97) and id "b" (hash 98) give 97 * 31 + 98 = 3105.
      return this.languageCode.hashCode() * 31 + this.id.hashCode();
   }

   public String toString() {
      return "DefaultLanguageVoiceEntity(languageCode=" + this.languageCode + ", id=" + this.id + ")";
   }
}
