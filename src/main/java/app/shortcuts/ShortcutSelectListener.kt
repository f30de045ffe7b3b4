package app.shortcuts

import shortcut.PaywallSiteShortcutInfo

/**
 * Told which cell of the paywall browser's shortcut grid was tapped.
 */
interface ShortcutSelectListener {
    fun onShortcutSelected(shortcut: PaywallSiteShortcutInfo)
}
