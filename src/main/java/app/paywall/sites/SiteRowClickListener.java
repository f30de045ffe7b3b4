package app.paywall.sites;

import app.model.PaywallSite;

/**
 * Told when a paywall site row is tapped, or its delete (log out) button.
 */
public interface SiteRowClickListener {
    void onRowClick(PaywallSite site);

    void onDeleteClick(PaywallSite site);
}
