package shortcut

import android.content.res.Resources
import androidx.annotation.DrawableRes
import com.cytaren.android.fragment.paywall.browser.PaywallSiteShortcutResource

/**
 * One site of the paywall browser's shortcut grid: its display name, the URL it opens and its
 * logo. Built from a PaywallSiteShortcutResource entry.
 */
data class PaywallSiteShortcutInfo(
    val name: String,
    val url: String,
    @DrawableRes val iconRes: Int,
) {
    companion object {
        internal fun fromResource(resources: Resources, resource: PaywallSiteShortcutResource) =
            PaywallSiteShortcutInfo(
                resources.getString(resource.nameRes),
                resources.getString(resource.urlRes),
                resource.iconRes,
            )
    }
}
