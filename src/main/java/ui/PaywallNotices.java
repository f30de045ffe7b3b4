package ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.cytaren.android.R;

import app.articles.BookmarkContentTask;

/**
 * Notices about a bookmark from a paywalled site.
 */
public final class PaywallNotices {

    private PaywallNotices() {
    }

    /**
     * After the user logged in to the bookmark's site, offers to download the article again so the
     * full text replaces the teaser.
     */
    public static void showUpdated(View root, long bookmarkId, String url) {
        Snackbar.make(root, R.string.paywall_sites_login_saved, Snackbar.LENGTH_LONG)
            .setAction(R.string.settings_dialog_redownload_positive_button,
                view -> BookmarkContentTask.enqueueContentWithPriority(view.getContext(), bookmarkId, url))
            .show();
    }
}
