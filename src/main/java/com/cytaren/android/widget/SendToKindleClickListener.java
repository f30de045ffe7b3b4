package com.cytaren.android.widget;

import android.view.MenuItem;

/**
 * Runs the share provider's Send to Kindle listener when its menu item is tapped.
 */
class SendToKindleClickListener implements MenuItem.OnMenuItemClickListener {

    private final InstaShareActionProvider provider;

    SendToKindleClickListener(InstaShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (provider.mSendToKindleListener != null) {
            provider.mSendToKindleListener.run();
        }
        return true;
    }
}
