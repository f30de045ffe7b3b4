/*
 * Stores and looks up saved paywall sites through the DAO, converting between PaywallSite models
 * and PaywallSiteEntity rows. The suspend methods run DAO work on the IO dispatcher, while
 * getPaywallSites and isSiteSaved query on the caller's thread. A site counts as saved when the
 * host from getDisplayHost matches a stored site's host, ignoring case. Shortcuts are built from
 * PaywallSiteShortcutResource entries and app resources, not from the DAO.
 */
package com.cytaren.android.provider

import android.content.Context
import android.net.Uri
import com.cytaren.android.fragment.paywall.browser.PaywallSiteShortcutResource
import app.data.dao.PaywallSiteDao
import app.voice.PaywallSiteEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.PaywallSite
import shortcut.PaywallSiteShortcutInfo
import app.support.UriKt.getDisplayHost

class PaywallSiteRepository(
    private val context: Context,
    private val paywallSiteDAO: PaywallSiteDao
) {

    suspend fun addNewPaywallSite(site: PaywallSite) {
        val entity = PaywallSiteEntity.fromPaywallSite(site)
        withContext(Dispatchers.IO) {
            paywallSiteDAO.insertSite(entity)
        }
    }

    // A site counts as saved when its host matches a stored site's host, ignoring case.
    fun isSiteSaved(url: String): Boolean {
        // Any exception from parsing or lookup yields false instead of propagating.
        return try {
            val uri = Uri.parse(url)
            val displayHost = getDisplayHost(uri, null)
            // Loads and re-parses every stored site on each call.
            getPaywallSites().any { site ->
                val siteUri = Uri.parse(site.url)
                val siteDisplayHost = getDisplayHost(siteUri, null)
                displayHost.equals(siteDisplayHost, ignoreCase = true)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null url goes straight to Uri.parse, and anything it or the lookup throws yields false.
     */
    suspend fun hasPaywallSiteSaved(url: String?): Boolean {
        return try {
            val uri = Uri.parse(url)
            val displayHost = getDisplayHost(uri, null)
            getAllPaywallSites().any { site ->
                val siteUri = Uri.parse(site.url)
                val siteDisplayHost = getDisplayHost(siteUri, null)
                displayHost.equals(siteDisplayHost, ignoreCase = true)
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deletePaywallSite(site: PaywallSite) {
        val entity = PaywallSiteEntity.fromPaywallSite(site)
        withContext(Dispatchers.IO) {
            paywallSiteDAO.deleteSite(entity)
        }
    }

    suspend fun getAllPaywallSites(): List<PaywallSite> {
        return withContext(Dispatchers.IO) {
            paywallSiteDAO.getAllSites().map { PaywallSite.fromEntity(it) }
        }
    }

    fun getPaywallSites(): List<PaywallSite> {
        // Not wrapped in withContext, so it blocks whichever thread calls it.
        return paywallSiteDAO.getAllSites().map { PaywallSite.fromEntity(it) }
    }

    suspend fun getShortcuts(): List<PaywallSiteShortcutInfo> {
        // Produces one shortcut per enum entry, in declaration order, without switching
        // dispatchers.
        return PaywallSiteShortcutResource.entries.map { resource ->
            PaywallSiteShortcutInfo.fromResource(context.resources, resource)
        }
    }

}
