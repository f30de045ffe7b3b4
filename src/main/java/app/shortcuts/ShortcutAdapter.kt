/*
 * Shows PaywallSiteShortcutInfo items in a ListAdapter, so each submitted list is diffed against
 * the last one. DiffCallback matches rows by url and rebinds them when equals differs. Holders are
 * created with the theme's secondary text color. onBindViewHolder sets the icon, the name and a
 * click listener that passes the bound shortcut to ShortcutSelectListener.
 */
package app.shortcuts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShortcutBinding
import app.theme2.ThemeResources
import shortcut.PaywallSiteShortcutInfo

/**
 * Grid of the paywall browser's site shortcuts (logo over name, grid_paywall_shortcut); a tap
 * hands the site to the listener.
 */
class ShortcutAdapter(
    private val themes: ThemeResources,
    private val listener: ShortcutSelectListener,
) : ListAdapter<PaywallSiteShortcutInfo, ShortcutAdapter.ShortcutViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutViewHolder {
        val binding = ShortcutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Set once per holder because it does not depend on the item; recycled holders keep it.
        binding.siteName.setTextColor(themes.getSecondaryTextColor())
        return ShortcutViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        val shortcut = getItem(position)
        with(holder.binding) {
            siteLogo.setImageResource(shortcut.iconRes)
            siteName.text = shortcut.name
            // Replaced on each bind, so a recycled cell reports the shortcut it now shows.
            root.setOnClickListener { listener.onShortcutSelected(shortcut) }
        }
    }

    class ShortcutViewHolder(val binding: ShortcutBinding) : RecyclerView.ViewHolder(binding.root)

    private object DiffCallback : DiffUtil.ItemCallback<PaywallSiteShortcutInfo>() {
        /**
         * Entries with the same url count as the same cell even if their name or icon changed;
         * such a change is found by areContentsTheSame and rebinds the cell.
         */
        override fun areItemsTheSame(oldItem: PaywallSiteShortcutInfo, newItem: PaywallSiteShortcutInfo) =
            oldItem.url == newItem.url

        override fun areContentsTheSame(oldItem: PaywallSiteShortcutInfo, newItem: PaywallSiteShortcutInfo) =
            oldItem == newItem
    }
}
