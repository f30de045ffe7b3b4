/*
 * Immutable voice record of four non-null strings (uri, name, provider and languageCode) with
 * value equality over all four. The Companion builds one from a JSONObject, substituting an empty
 * string for any absent key, and the static parse forwards to it. getLocales offers the language
 * code in two spellings for matching against locale tags.
 */
package app.voice;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class AiVoiceEntity {
   public static final Companion Companion = new Companion(null);
   private final String uri;
   private final String name;
   private final String provider;
   private final String languageCode;

   /**
    * Rejects null for any argument, naming the offending parameter in the thrown exception.
    */
   public AiVoiceEntity(String uri, String name, String provider, String languageCode) {
      Intrinsics.checkNotNullParameter(uri, "uri");
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(provider, "provider");
      Intrinsics.checkNotNullParameter(languageCode, "languageCode");
      this.uri = uri;
      this.name = name;
      this.provider = provider;
      this.languageCode = languageCode;
   }

   /**
    * Reads one voice of the sync reply; the same as Companion.fromJson.
    */
   public static AiVoiceEntity parse(JSONObject json) {
      return Companion.fromJson(json);
   }

   public final String getLanguageCode() {
      return this.languageCode;
   }

   // The language code as given and with "_" replaced by "-".
   public final List getLocales() {
      // Example: "en_US" yields ["en_US", "en-US"]; a code with no underscore yields the same
      // string twice.
      return CollectionsKt.listOf(this.languageCode, StringsKt.replace(this.languageCode, "_", "-", false));
   }

   public final String getName() {
      return this.name;
   }

   public final String getProvider() {
      return this.provider;
   }

   public final String getUri() {
      return this.uri;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AiVoiceEntity)) {
         return false;
      } else {
         AiVoiceEntity that = (AiVoiceEntity)other;
         if (!Intrinsics.areEqual(this.uri, that.uri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.provider, that.provider)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.languageCode, that.languageCode);
         }
      }
   }

   public int hashCode() {
      // Fields are combined with multiplier 31 in the same order equals compares them; every field
      // is non-null, so no null checks are needed.
      return ((this.uri.hashCode() * 31 + this.name.hashCode()) * 31 + this.provider.hashCode()) * 31 + this.languageCode.hashCode();
   }

   public String toString() {
      return "AIVoiceEntity(uri=" + this.uri + ", name=" + this.name + ", provider=" + this.provider + ", languageCode=" + this.languageCode + ")";
   }

   public static final class Companion {
      private Companion() {}

      /**
       * Takes the unused marker only so the static Companion field can be created; it delegates to
       * the private constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final AiVoiceEntity fromJson(JSONObject json) {
         Intrinsics.checkNotNullParameter(json, "json");
         // optString with an explicit fallback returns "" for a missing key, so an absent field
         // never reaches the constructor's null checks.
         String uri = json.optString("uri", "");
         Intrinsics.checkNotNullExpressionValue(uri, "optString(...)");
         String name = json.optString("name", "");
         Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
         String provider = json.optString("provider", "");
         Intrinsics.checkNotNullExpressionValue(provider, "optString(...)");
         String languageCode = json.optString("languageCode", "");
         Intrinsics.checkNotNullExpressionValue(languageCode, "optString(...)");
         return new AiVoiceEntity(uri, name, provider, languageCode);
      }
   }
}
