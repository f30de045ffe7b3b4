/*
 * Holds the list state and one-off navigation events for PaywallSitesActivity. Loading and
 * deleting go through PaywallSiteRepository inside viewModelScope, and each publishes a fresh
 * Loaded list, while the click handlers only emit PaywallEvent values and leave the UI to act.
 * Loading is only the initial value and is never set again.
 */
package com.cytaren.android.fragment.paywall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.provider.PaywallSiteRepository
import kotlinx.coroutines.launch
import app.livedata.SingleLiveEvent
import app.model.PaywallSite

/**
 * Responsible for managing the loading & deletion of the paywall sites
 * & communicating to the Activity via viewState & navigation events
 */
class PaywallSitesViewModel(private val paywallSiteRepository: PaywallSiteRepository) : ViewModel() {

    private val _viewState = MutableLiveData<PaywallSitesViewState>(PaywallSitesViewState.Loading)
    val viewState: LiveData<PaywallSitesViewState>
        get() = _viewState

    private val _navigation = SingleLiveEvent<PaywallEvent>()
    val navigation: LiveData<PaywallEvent>
        get() = _navigation

    fun loadLoggedInSites() {
        // viewModelScope runs on the main dispatcher, so setting _viewState.value here is allowed,
        // and the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            val sites = paywallSiteRepository.getAllPaywallSites()
            _viewState.value = PaywallSitesViewState.Loaded(sites)
        }
    }

    fun onAddSiteClick() {
        _navigation.value = PaywallEvent.NavigateToBrowser(null)
    }

    fun onLogoutClick(paywallSite: PaywallSite) {
        _navigation.value = PaywallEvent.ShowLogoutDialog(paywallSite)
    }

    fun onSiteClick(paywallSite: PaywallSite) {
        _navigation.value = PaywallEvent.NavigateToBrowser(paywallSite)
    }

    fun onRemoveSiteAccept(paywallSite: PaywallSite) {
        viewModelScope.launch {
            // Delete completes before the re-query, so the published list always comes from the
            // repository rather than from local removal.
            paywallSiteRepository.deletePaywallSite(paywallSite)
            val sites = paywallSiteRepository.getAllPaywallSites()
            _viewState.value = PaywallSitesViewState.Loaded(sites)
        }
    }
}
