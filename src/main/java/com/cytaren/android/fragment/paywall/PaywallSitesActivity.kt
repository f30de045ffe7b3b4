/*
 * Shows the logged-in paywall sites in a list and forwards every user action to
 * PaywallSitesViewModel, which answers through two LiveData streams: viewState fills the list and
 * toggles the add button, and navigation opens either the browser bottom sheet or the logout
 * dialog. The browser sheet reports back through the fragment result API under the key
 * "PaywallSitesBrowser", and only an update result triggers a reload. In onCreate, setupViews must
 * run before observeViewModel because applyViewState touches the lateinit views.
 */
package com.cytaren.android.fragment.paywall

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paywall.sites.SiteRowClickListener
import app.paywall.sites.SitesAdapter
import com.google.android.material.button.MaterialButton
import com.cytaren.android.R
import com.cytaren.android.ThemedActivity
import com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserBottomSheet
import app.model.PaywallSite
import app.theme2.styleOutlinedButton

/**
 * The activity that lists all of the sites the user has logged into to unlock paywall'ed content.
 * From this screen users will be able to log into new sites & log out of existing sites.
 */
class PaywallSitesActivity : PaywallActivityBase(), FragmentResultListener {

    companion object {
        /**
         * Helper method to launch the PaywallSitesActivity
         */
        @JvmStatic
        fun start(activity: ThemedActivity) {
            val intent = Intent(activity, PaywallSitesActivity::class.java)
            activity.startActivityAnimated(intent)
        }
    }

    /**
     * Scoped to this activity by viewModels(), so the same instance and its state survive
     * configuration changes.
     */
    private val viewModel: PaywallSitesViewModel by viewModels()

    private lateinit var paywallSitesRecyclerView: RecyclerView
    private lateinit var addPaywallSiteButton: MaterialButton

    /**
     * Holds the most recently shown logout dialog so onDestroy can dismiss it instead of leaking
     * its window.
     */
    private var logoutDialog: AlertDialog? = null

    /**
     * Rows only report clicks; a delete tap never removes anything directly, it asks the view
     * model, which replies with a ShowLogoutDialog event for confirmation.
     */
    private val paywallSiteActionListener = object : SiteRowClickListener {
        override fun onRowClick(paywallSite: PaywallSite) {
            viewModel.onSiteClick(paywallSite)
        }

        override fun onDeleteClick(paywallSite: PaywallSite) {
            viewModel.onLogoutClick(paywallSite)
        }
    }

    /**
     * Lazy, so the adapter and the themes it reads are only created when setupViews first attaches
     * it, not during field initialization.
     */
    private val adapter by lazy {
        SitesAdapter(themes, paywallSiteActionListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall_sites)

        /**
         * Register our fragment listener with the fragment manager to listen for results from
         * the PaywallSitesBrowserBottomSheet, which are handled in onFragmentResult().
         */
        supportFragmentManager.setFragmentResultListener("PaywallSitesBrowser", this, this)

        // Views are bound before observing, and the initial load comes last; its Loaded state
        // arrives once the repository coroutine finishes.
        setupToolbar()
        setupViews()
        observeViewModel()

        viewModel.loadLoggedInSites()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog window outlives the activity.
        logoutDialog?.dismiss()
        logoutDialog = null
        super.onDestroy()
    }

    override fun setTheme(resid: Int) {
        // The requested resid is ignored; every setTheme call applies LightTheme.
        super.setTheme(R.style.LightTheme)
    }

    private fun setupToolbar() {
        setTitleText(getString(R.string.settings_logged_in_sites))
        setNavVisible(true)
        setNavIcon(R.drawable.ic_back)
        setNavClickListener {
            finish()
        }
    }

    private fun setupViews() {
        paywallSitesRecyclerView = findViewById(R.id.paywall_sites_recyclerview)
        addPaywallSiteButton = findViewById(R.id.add_site_button)

        paywallSitesRecyclerView.layoutManager = LinearLayoutManager(this)
        paywallSitesRecyclerView.adapter = adapter
        // With no item animator, lists passed to submitList replace rows without change
        // animations.
        paywallSitesRecyclerView.itemAnimator = null

        addPaywallSiteButton.styleOutlinedButton(themes, 0)
        addPaywallSiteButton.setOnClickListener {
            viewModel.onAddSiteClick()
        }
    }

    /**
     * The view model starts in Loading, so the add button stays disabled until the first load
     * completes; Loaded re-enables it and hands the list to the adapter.
     */
    private fun applyViewState(viewState: PaywallSitesViewState) {
        when (viewState) {
            is PaywallSitesViewState.Loading -> {
                addPaywallSiteButton.isEnabled = false
            }
            is PaywallSitesViewState.Loaded -> {
                adapter.submitList(viewState.sites)
                addPaywallSiteButton.isEnabled = true
            }
        }
    }

    /**
     * Builds the dialog without showing it; the caller shows it. Cancel only dismisses, while the
     * positive button calls onRemoveSiteAccept, which deletes the site and reloads the list.
     */
    private fun showLogoutDialog(site: PaywallSite) =
        AlertDialog.Builder(this, R.style.AlertDialogCustom)
            .setTitle(R.string.settings_dialog_logout_title)
            .setMessage(getString(R.string.paywall_sites_logout_dialog_message, site.displayUrl))
            .setNegativeButton(R.string.dialog_cancel_button) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.settings_dialog_logout_positive_button) { _, _ ->
                viewModel.onRemoveSiteAccept(site)
            }
            .create()

    private fun observeViewModel() {
        viewModel.viewState.observe(this) { viewState ->
            applyViewState(viewState)
        }

        viewModel.navigation.observe(this) { navigate ->
            when (navigate) {
                is PaywallEvent.NavigateToBrowser -> {
                    // The site is null when the add button was pressed, so the sheet opens with no
                    // URL; a row click passes that site's URL.
                    PaywallSitesBrowserBottomSheet.newInstance(navigate.site?.url).apply {
                        showSafely(supportFragmentManager)
                    }
                }
                is PaywallEvent.ShowLogoutDialog -> {
                    logoutDialog = showLogoutDialog(navigate.site)
                    logoutDialog?.show()
                }
            }
        }
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        /**
         * Check the Fragment key & parse the data received from the corresponding sub-screen(e.g PaywallSitesBrowserBottomSheet)
         */
        when (requestKey) {
            "PaywallSitesBrowser" -> {
                // A missing result_key or any value other than "result_value_update" is ignored
                // and the list is not reloaded.
                result.getString("result_key")?.let {
                    if (it == "result_value_update") {
                        viewModel.loadLoggedInSites()
                    }
                }
            }
        }
    }
}
