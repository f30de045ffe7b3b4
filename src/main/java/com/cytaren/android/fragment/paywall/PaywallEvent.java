/*
 * Defines the navigation events for the paywall sites screen: opening a browser for a site, and
 * showing a logout dialog for a site. Both compare by the site they carry, so two events for equal
 * sites are equal and hash the same. The browser event accepts a null site, while the logout event
 * rejects one when it is built.
 */
package com.cytaren.android.fragment.paywall;

import app.model.PaywallSite;

import app.livedata.NavigationEvent;

import kotlin.jvm.internal.Intrinsics;

public interface PaywallEvent extends NavigationEvent {
    public static final class NavigateToBrowser implements PaywallEvent {
        /**
         * May be null, because the constructor does not check it, so equals and hashCode both
         * handle a null site.
         */
        private final PaywallSite site;

        public NavigateToBrowser(PaywallSite site) {
            super();
            this.site = site;
        }

        public final PaywallSite getSite() {
            return this.site;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PaywallEvent.NavigateToBrowser)) {
                return false;
            }
            // Null-safe comparison: two events with null sites are equal, and a null site never
            // equals a non-null one.
            if (!Intrinsics.areEqual(this.site, ((PaywallEvent.NavigateToBrowser) obj).site)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int hash;
            // A null site hashes to 0, which keeps hashCode consistent with equals.
            if (this.site == null) {
                hash = 0;
            } else {
                hash = this.site.hashCode();
            }

            return hash;
        }

        @Override
        public String toString() {
            return "NavigateToBrowser(site=" + this.site + ')';
        }
    }

    public static final class ShowLogoutDialog implements PaywallEvent {
        private final PaywallSite site;

        public ShowLogoutDialog(PaywallSite site) {
            super();
            // Unlike NavigateToBrowser, a logout dialog requires a site, so null is rejected here.
            Intrinsics.checkNotNullParameter(site, "site");
            this.site = site;
        }

        public final PaywallSite getSite() {
            return this.site;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PaywallEvent.ShowLogoutDialog)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.site, ((PaywallEvent.ShowLogoutDialog) obj).site)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Needs no null branch because the constructor has already guaranteed that site is
            // non-null.
            return this.site.hashCode();
        }

        @Override
        public String toString() {
            return "ShowLogoutDialog(site=" + this.site + ')';
        }
    }

}
