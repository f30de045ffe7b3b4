package app.paywall.sites;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.model.PaywallSite;

public final class SiteItemDiffCallback extends DiffUtil.ItemCallback<PaywallSite> {
    @Override
    public boolean areContentsTheSame(PaywallSite oldItem, PaywallSite newItem) {
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(PaywallSite oldItem, PaywallSite newItem) {
        // Only these two fields are compared; a change to url or iconResId alone is not detected
        // here.
        return Objects.equals(oldItem.getName(), newItem.getName()) &&
                Objects.equals(oldItem.getIconUrl(), newItem.getIconUrl());
    }
}
