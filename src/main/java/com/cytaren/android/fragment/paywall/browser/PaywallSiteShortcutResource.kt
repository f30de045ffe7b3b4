/*
 * Maps each built-in site shortcut to three Android resource IDs: a string for its display name, a
 * string for its URL and a drawable for its logo. The text and URLs therefore live in resources
 * rather than in code.
 */
package com.cytaren.android.fragment.paywall.browser

import com.cytaren.android.R

/**
 * Entries hold only resource IDs, not resolved text, so turning nameRes and urlRes into strings
 * needs Android resources. The enum's ordinal order is the declaration order below.
 */
internal enum class PaywallSiteShortcutResource(
    val nameRes: Int,
    val urlRes: Int,
    val iconRes: Int,
) {
    /**
     * Every entry passes the same triple in the same order: name string, URL string, logo
     * drawable. Adding a site needs all three resources.
     */
    NYTIMES(
        R.string.paywall_shortcut_nytimes_name,
        R.string.paywall_shortcut_nytimes_url,
        R.drawable.logo_nytimes,
    ),
    WASHINGTON_POST(
        R.string.paywall_shortcut_wapo_name,
        R.string.paywall_shortcut_wapo_url,
        R.drawable.logo_wapo,
    ),
    WALL_STREET_JOURNAL(
        R.string.paywall_shortcut_wsj_name,
        R.string.paywall_shortcut_wsj_url,
        R.drawable.logo_wsj,
    ),
    BLOOMBERG(
        R.string.paywall_shortcut_bloomberg_name,
        R.string.paywall_shortcut_bloomberg_url,
        R.drawable.logo_bloomberg,
    ),
    GUARDIAN(
        R.string.paywall_shortcut_guardian_name,
        R.string.paywall_shortcut_guardian_url,
        R.drawable.logo_guardian,
    ),
    ATLANTIC(
        R.string.paywall_shortcut_atlantic_name,
        R.string.paywall_shortcut_atlantic_url,
        R.drawable.logo_atlantic,
    ),
    LATIMES(
        R.string.paywall_shortcut_latimes_name,
        R.string.paywall_shortcut_latimes_url,
        R.drawable.logo_latimes,
    ),
    ECONOMIST(
        R.string.paywall_shortcut_economist_name,
        R.string.paywall_shortcut_economist_url,
        R.drawable.logo_economist,
    ),
}
