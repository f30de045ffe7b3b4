package utils

/**
 * Switches for features the settings screen offers.
 */
object FeatureFlags {
    /**
     * The logged-in paywall sites page; the reader's paywall browser is always on, so the list of
     * its sites is too.
     */
    fun paywallSitesEnabled(): Boolean = true
}
