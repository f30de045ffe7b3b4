/*
 * Shows a list of PaywallSite items in a RecyclerView and computes list updates with
 * SiteItemDiffCallback. Each holder is built with the themes given to the constructor and bound
 * with the same click listener.
 */
package app.paywall.sites;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import app.theme2.ThemeResources;

import app.model.PaywallSite;

/**
 * RecyclerView adapter for paywall sites.
 */
public final class SitesAdapter extends ListAdapter<PaywallSite, SiteViewHolder> {
    private final ThemeResources themes;
    private final SiteRowClickListener rowClickListener;

    public SitesAdapter(ThemeResources themes, SiteRowClickListener onPaywallSitesRowClickListener) {
        super(new SiteItemDiffCallback());
        this.themes = themes;
        this.rowClickListener = onPaywallSitesRowClickListener;
    }

    public void bindHolder(SiteViewHolder holder, int position) {
        // getItem reads the list most recently submitted to this ListAdapter, so position must
        // fall within that list.
        PaywallSite model = getItem(position);
        holder.bind(model, rowClickListener);
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SiteViewHolder.FACTORY.create(parent, themes);
    }

    @Override
    public void onBindViewHolder(SiteViewHolder holder, int position) {
        bindHolder(holder, position);
    }
}
