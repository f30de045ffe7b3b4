/*
 * Builds the main preference list from XML, then removes entries by device type, screen size and
 * feature flag and wires click handlers. About, pagination and advanced open as subpages through
 * the host's showFragment, so this fragment expects SettingsActivity as its host; premium, paywall
 * sites and voices start their own activities. Logout clears the session and the database, then
 * notifies the view model shared with the activity, which turns that into navigation. Every click
 * handler returns true, so the click counts as handled.
 */
package com.cytaren.android.settings

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import cleanup.DatabaseCleaner
import cleanup.SessionCleaner
import com.cytaren.android.ThemedActivity as BaseActivity
import com.cytaren.android.R
import com.cytaren.android.SubscriptionActivity
import com.cytaren.android.VoicesActivity
import com.cytaren.android.fragment.paywall.PaywallSitesActivity
import dagger.hilt.android.AndroidEntryPoint
import com.cytaren.android.util.SupernoteDevice
import javax.inject.Inject
import settingspages.AboutFragment
import app.settings.AdvancedSettingsFragment as AdvancedFragment
import app.settings.BaseHiltFragment as BasePreferenceFragment
import app.settings.PaginationSettingsFragment as PaginationFragment
import app.support.PreferenceStore
import utils.FeatureFlags

@AndroidEntryPoint
class SettingsFragment : BasePreferenceFragment() {
    @Inject
    lateinit var preferences: PreferenceStore
    /**
     * activityViewModels shares one instance with SettingsActivity, so events raised by onLogout
     * reach the activity's observer.
     */
    private val viewModel: SettingsViewModel by activityViewModels()
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come before setPreferencesFromResource so the inflated preferences read and write
        // this named file rather than the default one.
        preferenceManager.sharedPreferencesName = "cytaren_preferences"
            setPreferencesFromResource(R.xml.preference_settings_screen, rootKey)
            // On this device type the theme category and dark-mode switch are dropped; elsewhere
            // the switch gets a listener that only consumes clicks.
            if (SupernoteDevice.isSupernoteDevice()) {
                preferenceScreen.findPreference<PreferenceCategory>("preference_category_theme_options")?.let {
                    preferenceScreen.removePreference(it)
                }
                removePreference("preference_category_basic_options", "dark_mode_switch")
            } else {
                findPreference<Preference>("dark_mode_switch")
                    ?.setOnPreferenceClickListener { consumeClick(it) }
            }
        // Grid view is offered only when the isTablet resource is true.
        if (!resources.getBoolean(R.bool.isTablet)) {
            removePreference("preference_category_article_list", "grid_view_enabled")
        } else {
            val gridViewPref = findPreference<Preference>("grid_view_enabled")
            val condensedArticleListPref = findPreference<Preference>("condensed_article_list")
            // Condensed list stays hidden while grid view is on. Switching grid to true hides it
            // and switching to false shows it; value != true treats any non-Boolean as off.
            // Returning true lets the new value be stored.
            if (gridViewPref != null && condensedArticleListPref != null) {
                condensedArticleListPref.isVisible = !preferences.isGridViewEnabled()
                gridViewPref.setOnPreferenceChangeListener { _, value ->
                    condensedArticleListPref.isVisible = (value != true)
                    true
                }
            }
        }
        if (!FeatureFlags.paywallSitesEnabled()) {
            removePreference("preference_category_basic_options", "paywall_sites")
        }
        // These two entries are removed on every device, whatever the checks above found.
        removePreference("preference_category_basic_options", "supernote_digest_enabled")
        removePreference("preference_category_basic_options", "supernote_handwriting_enabled")

        bindClickAction("prefs_about") { openAbout() }
        bindClickAction("pref_premium") { openPremium() }
        bindClickAction("pref_signout") { showLogoutDialog() }
        bindClickAction("pagination_options") { openPagination() }
        findPreference<Preference>("paywall_sites")
            ?.setOnPreferenceClickListener { openPaywallSites(it) }
        bindClickAction("voices") { openVoices() }
        bindClickAction("pref_advanced") { openAdvanced() }

            // Premium status is read once at creation, so the title changes only when the page is
            // rebuilt.
            findPreference<Preference>("pref_premium")?.setTitle(
        if (preferences.isPremium()) R.string.premium_active else R.string.settings_upgrade)
        findPreference<Preference>("username")?.summary =
            preferences.username()
    }

    /**
     * Searches only inside the given category; a missing category or key leaves the screen
     * unchanged, so repeat removals do nothing.
     */
    private fun removePreference(categoryKey: String, preferenceKey: String) {
        preferenceScreen?.findPreference<PreferenceCategory>(categoryKey)?.let { category ->
            category.findPreference<Preference>(preferenceKey)?.let(category::removePreference)
        }
    }

    /**
     * Marks the click as handled without taking any action.
     */
    private fun consumeClick(it: Preference): Boolean = true

    private fun openAbout() {
        getSettingsActivity().showFragment(AboutFragment())
    }

    private fun openPremium() {
        // The cast throws unless the host extends ThemedActivity.
        SubscriptionActivity.start(requireActivity() as BaseActivity)
    }

    private fun showLogoutDialog() {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.settings_dialog_logout_title)
            .setMessage(R.string.settings_dialog_logout_message)
            .setPositiveButton(R.string.settings_dialog_logout_positive_button) { _, _ -> logout() }
            .show()
    }

    private fun logout() {
        // Local data is cleared before the view model is told, so it is already gone by the time
        // the activity reacts to the resulting event.
        SessionCleaner.clear()
        DatabaseCleaner.clear()
        viewModel.onLogout()
    }

    private fun openPagination() {
        getSettingsActivity().showFragment(PaginationFragment())
    }

    private fun openPaywallSites(it: Preference): Boolean {
        PaywallSitesActivity.start(requireActivity() as BaseActivity)
        return true
    }

    private fun openVoices() {
        VoicesActivity.start(requireActivity() as BaseActivity)
    }

    private fun openAdvanced() {
        getSettingsActivity().showFragment(AdvancedFragment())
    }

    /**
     * Missing keys are skipped; the wrapper turns a Unit action into a handled click.
     */
    private fun bindClickAction(
        key: String,
        action: () -> Unit,
    ) {
        findPreference<Preference>(key)?.setOnPreferenceClickListener { invokeClickAction(action, it) }
    }

    private fun invokeClickAction(action: () -> Unit, it: Preference): Boolean {
        action.invoke()
        return true
    }

    /**
     * Throws if the fragment is detached or hosted by any other activity.
     */
    private fun getSettingsActivity(): SettingsActivity {
        return requireActivity() as SettingsActivity
    }



    companion object
}
