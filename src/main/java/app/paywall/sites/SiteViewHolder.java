/*
 * Displays one PaywallSite in a themed RecyclerView row. The constructor applies theme colors
 * once, then each bind call fills the name and URL, picks an icon source and wires row and delete
 * clicks to the given listener. The FACTORY inflates the row binding against the parent view and
 * builds the holder with the shared themes.
 */
package app.paywall.sites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytaren.android.R;

import app.theme2.ThemeResources;

import app.databinding.PaywallSiteRowBinding;

import app.model.PaywallSite;

import kotlin.text.StringsKt;

/**
 * ViewHolder for paywall site rows.
 * Handles themed item display (background, icons, colors).
 */
public final class SiteViewHolder extends RecyclerView.ViewHolder {
    private final PaywallSiteRowBinding binding;
    private final ThemeResources themes;

    public SiteViewHolder(PaywallSiteRowBinding binding, ThemeResources themes) {
        super(binding.getRoot());
        this.binding = binding;
        this.themes = themes;
        // Colors are read from themes only here, at construction, so a recycled holder keeps them;
        // bind never re-applies them.
        applyThemeColors();
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {}
        public SiteViewHolder create(ViewGroup parentView, ThemeResources themes) {
            // Passing false for attachToRoot leaves attaching the row to RecyclerView, which adds
            // it to the parent itself.
            PaywallSiteRowBinding binding = PaywallSiteRowBinding.inflate(
                    LayoutInflater.from(parentView.getContext()), parentView, false);
            return new SiteViewHolder(binding, themes);
        }
    }

    public void bind(PaywallSite model, SiteRowClickListener listener) {
        // Set text
        binding.siteName.setText(model.getName());
        binding.siteUrl.setText(model.getUrl());

        // Set icon: load URL if it is not blank, otherwise use fallback resource
        String iconUrl = model.getIconUrl();
        // A null, empty or whitespace-only URL, such as "  ", counts as absent and falls through
        // to the backup resource.
        Object iconSource = (iconUrl != null && !StringsKt.isBlank(iconUrl)) ? iconUrl : null;
        if (iconSource != null) {
            binding.siteIcon.setVisibility(View.VISIBLE);
            Glide.with(binding.getRoot())
                    .load(model.getIconUrl())
                    .placeholder(R.color.av_byline)
                    .into(binding.siteIcon);
        } else {
            // Use fallback resource
            Glide.with(binding.getRoot()).clear(binding.siteIcon);
            Number iconResIdLong = model.getBackupIconRes();
            if (iconResIdLong != null) {
                // The backup resource arrives as a Number and is narrowed to the int resource ID
                // that setImageResource expects.
                int iconResId = iconResIdLong.intValue();
                binding.siteIcon.setVisibility(View.VISIBLE);
                binding.siteIcon.setImageResource(iconResId);
            } else {
                // Hide icon view if no URL or resource
                binding.siteIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Set click listener for the entire row
        binding.getRoot().setOnClickListener(v -> listener.onRowClick(model));

        // Set click listener for delete button
        binding.siteDelete.setOnClickListener(v -> listener.onDeleteClick(model));
    }

    private void applyThemeColors() {
        PaywallSiteRowBinding b = binding;

        // Row background
        int rowBg = themes.getSurfaceColorCurrent();
        b.getRoot().setBackgroundColor(rowBg);

        // Site name text
        int primaryText = themes.getSecondaryTextColorCurrent();
        b.siteName.setTextColor(primaryText);

        // Site URL text
        int tertiaryText = themes.getHintColorCurrent();
        b.siteUrl.setTextColor(tertiaryText);

        // Delete icon tint
        int iconColor = themes.getIconColorCurrent();
        b.siteDelete.setColorFilter(iconColor);
    }
}
