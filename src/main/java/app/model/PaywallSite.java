/*
 * Immutable value for a site: a required name and url, plus an optional icon url and an optional
 * fallback drawable resource id. It is built directly or copied from a PaywallSiteEntity, and
 * equality covers all four fields. getDisplayUrl turns the url into shorter host text and keeps
 * the raw url if that fails.
 */
package app.model;

import android.net.Uri;

import app.voice.PaywallSiteEntity;
import app.util.UriKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PaywallSite {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when no fallback drawable is given.
     */
    private final Integer backupIconRes;
    private final String iconUrl;
    private final String name;
    private final String url;

    public PaywallSite(String name, String url, String iconUrl, Integer backupIconRes) {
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

    public final String getDisplayUrl() {
        try {
            // Parses the url and lets UriKt.getDisplayHost apply its own default for the omitted
            // second argument, which the mask 1 signals.
            return UriKt.getDisplayHost$default(Uri.parse(this.url), null, 1, null);
        } catch (Exception unused) {
            // Any exception from parsing or host extraction returns the stored url unchanged.
            return this.url;
        }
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

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaywallSite)) {
            return false;
        }
        PaywallSite site = (PaywallSite) other;
        if (!Intrinsics.areEqual(this.name, site.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, site.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconUrl, site.iconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backupIconRes, site.backupIconRes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 31-based hash chain over the four fields in the order equals compares them; a null
        // optional field contributes 0.
        int nameUrlHash = ((this.name.hashCode() * 31) + this.url.hashCode()) * 31;
        String iconUrl = this.iconUrl;
        int withIconHash = (nameUrlHash + (iconUrl == null ? 0 : iconUrl.hashCode())) * 31;
        Integer backupIconRes = this.backupIconRes;
        return withIconHash + (backupIconRes != null ? backupIconRes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PaywallSite(name=" + this.name + ", url=" + this.url + ", iconUrl=" + this.iconUrl + ", backupIconRes=" + this.backupIconRes + ")";
    }

    /**
     * Static form of Companion.fromEntity, for Kotlin callers that write PaywallSite.fromEntity(...).
     */
    public static PaywallSite fromEntity(PaywallSiteEntity entity) {
        return Companion.fromEntity(entity);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Copies the entity's four values as they are; the constructor rejects a null name or url.
         */
        public final PaywallSite fromEntity(PaywallSiteEntity entity) {
            Intrinsics.checkNotNullParameter(entity, "entity");
            return new PaywallSite(entity.getName(), entity.getUrl(), entity.getIconUrl(), entity.getBackupIconRes());
        }
    }
}
