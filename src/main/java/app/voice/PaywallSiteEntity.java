/*
 * Immutable description of a site: required name and url plus an optional icon URL and an optional
 * backup icon resource id. Equality and hashing cover all four fields, treating two null optional
 * fields as equal and hashing a null as 0. The Companion converts an app.model.PaywallSite by
 * copying its four getters.
 */
package app.voice;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.model.PaywallSite;

public final class PaywallSiteEntity {
   public static final Companion Companion = new Companion(null);
   private final String name;
   private final String url;
   private final String iconUrl;
   private final Integer backupIconRes;

   /**
    * Only name and url are null-checked; iconUrl and backupIconRes may be null.
    */
   public PaywallSiteEntity(String name, String url, String iconUrl, Integer backupIconRes) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(url, "url");
      this.name = name;
      this.url = url;
      this.iconUrl = iconUrl;
      this.backupIconRes = backupIconRes;
   }

   public final Integer getBackupIconRes() {
      return this.backupIconRes;
   }

   public final String getIconUrl() {
      return this.iconUrl;
   }

   public final String getName() {
      return this.name;
   }

   public final String getUrl() {
      return this.url;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PaywallSiteEntity)) {
         return false;
      } else {
         PaywallSiteEntity that = (PaywallSiteEntity)other;
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, that.url)) {
            return false;
         } else if (!Intrinsics.areEqual(this.iconUrl, that.iconUrl)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.backupIconRes, that.backupIconRes);
         }
      }
   }

   public int hashCode() {
      // Example: with both optional fields null, the result is ((h(name) * 31 + h(url)) * 31 + 0)
      // * 31 + 0.
      int result = (this.name.hashCode() * 31 + this.url.hashCode()) * 31;
      String icon = this.iconUrl;
      byte zero = 0;
      int partHash;
      if (icon == null) {
         partHash = 0;
      } else {
         partHash = icon.hashCode();
      }

      result = (result + partHash) * 31;
      Integer backupIcon = this.backupIconRes;
      // partHash is reset to 0 before the backup icon check so the icon hash computed above is not
      // reused when backupIconRes is null.
      partHash = zero;
      if (backupIcon != null) {
         partHash = backupIcon.hashCode();
      }

      return result + partHash;
   }

   public String toString() {
      return "PaywallSiteEntity(name=" + this.name + ", url=" + this.url + ", iconUrl=" + this.iconUrl + ", backupIconRes=" + this.backupIconRes + ")";
   }

   /**
    * Static form of Companion.fromPaywallSite, for Kotlin callers that write
    * PaywallSiteEntity.fromPaywallSite(...).
    */
   public static PaywallSiteEntity fromPaywallSite(PaywallSite paywallSite) {
      return Companion.fromPaywallSite(paywallSite);
   }

   public static final class Companion {
      private Companion() {}

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final PaywallSiteEntity fromPaywallSite(PaywallSite paywallSite) {
         Intrinsics.checkNotNullParameter(paywallSite, "paywallSite");
         // The PaywallSite getters must return non-null name and url, or the constructor's checks
         // throw.
         return new PaywallSiteEntity(paywallSite.getName(), paywallSite.getUrl(), paywallSite.getIconUrl(), paywallSite.getBackupIconRes());
      }
   }
}
