/*
 * Holds the state for an in-app browser of paywalled sites. getPaywallShortcuts loads the
 * repository's shortcuts and publishes them with the URL to open, and savePaywallLogin turns the
 * current page into a saved PaywallSite. State starts as Initial and becomes Success once
 * shortcuts load, while events carry one-shot signals such as Close. savePaywallLogin does nothing
 * until a Success state exists, so getPaywallShortcuts must run first.
 */
package com.cytaren.android.fragment.paywall.browser

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytaren.android.R
import com.cytaren.android.provider.PaywallSiteRepository
import kotlinx.coroutines.launch
import app.livedata.SingleLiveEvent
import notice.Notice
import app.model.PaywallSite
import shortcut.PaywallSiteShortcutInfo
import app.support.UriKt.getDisplayHost

class PaywallSitesBrowserViewModel(
    private val repository: PaywallSiteRepository,
) : ViewModel() {
    private val mutableState = MutableLiveData<PaywallBrowserState>(PaywallBrowserState.Initial.INSTANCE)
    val state: LiveData<PaywallBrowserState> = mutableState

    private val mutableEvents = SingleLiveEvent<PaywallBrowserEvent>()
    val events: LiveData<PaywallBrowserEvent> = mutableEvents

    // Returns the URL of the shortcut whose host matches the incoming URL, otherwise the incoming URL itself.
    private fun findMatchingSiteUrl(incomingUrl: String?, sites: List<PaywallSiteShortcutInfo>): String? =
        try {
            // A null incoming URL returns null before parsing, and any exception from parsing or
            // host lookup also yields null.
            val incomingHost = getDisplayHost(Uri.parse(incomingUrl ?: return null), null)

            // Hosts are compared ignoring case, so a match returns the shortcut's own URL and
            // drops the incoming path. With no match, the incoming URL is returned unchanged.
            sites
                .firstOrNull { incomingHost.equals(getDisplayHost(Uri.parse(it.url), null), ignoreCase = true) }
                ?.url
                ?: incomingUrl
        } catch (e: Exception) {
            null
        }

    fun getPaywallShortcuts(url: String?) {
        viewModelScope.launch {
            val shortcuts = repository.getShortcuts()
            // The null third argument clears any notice left from an earlier state.
            mutableState.value =
                PaywallBrowserState.Success(
                    findMatchingSiteUrl(url, shortcuts),
                    shortcuts,
                    null,
                )
        }
    }

    fun savePaywallLogin(retrievedSiteName: String?, url: String?, iconUrl: String?) {
        viewModelScope.launch {
            // A null or unparsable url leaves host null.
            val host =
                try {
                    getDisplayHost(Uri.parse(url), null)
                } catch (e: Exception) {
                    null
                }

            // The matched shortcut supplies only a fallback logo drawable for the saved site.
            val matchedShortcut =
                repository
                    .getShortcuts()
                    .firstOrNull { getDisplayHost(Uri.parse(it.url), null).equals(host, ignoreCase = true) }

            val backupIconRes = matchedShortcut?.iconRes
            // A blank or null retrieved name falls back to the display host.
            val siteName = retrievedSiteName?.takeIf { it.isNotBlank() } ?: host

            // The save silently does nothing unless shortcuts have already loaded into a Success
            // state.
            val currentState = mutableState.value as? PaywallBrowserState.Success ?: return@launch
            val isInvalid = siteName.isNullOrBlank() || url.isNullOrBlank()
            val isAlreadySaved = repository.hasPaywallSiteSaved(url)
            // Checks run in order: invalid input shows an error notice while keeping the URL and
            // shortcuts, an already-saved URL just closes, and otherwise the site is stored.
            when {
                isInvalid -> {
                    mutableState.postValue(
                        currentState.copy(currentState.loadUrl, currentState.shortcuts, Notice.ResourceMessage(R.string.paywall_sites_save_login_error)),
                    )
                }

                isAlreadySaved ->
                    viewModelScope.launch { mutableEvents.postValue(PaywallBrowserEvent.Close.INSTANCE) }

                else -> {
                    // isInvalid has already ruled out a null name or url here.
                    val paywallSite = PaywallSite(siteName!!, url!!, iconUrl, backupIconRes)
                    viewModelScope.launch {
                        repository.addNewPaywallSite(paywallSite)
                        // Close is posted only after addNewPaywallSite returns.
                        mutableEvents.postValue(PaywallBrowserEvent.Close.INSTANCE)
                    }
                }
            }
        }
    }
}
