package com.cytaren.android.fragment.paywall

import app.model.PaywallSite

/**
 * What the logged-in sites screen shows: nothing yet while the sites load, then the list.
 */
sealed class PaywallSitesViewState {
    object Loading : PaywallSitesViewState()
    data class Loaded(val sites: List<PaywallSite>) : PaywallSitesViewState()
}
