package paywallinjection;

import com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserBottomSheet;

/**
 * Members-injection entry point for PaywallSitesBrowserBottomSheet. PaywallBrowserFragmentBase
 * casts the generated component to this type and calls inject once.
 */
public interface BookmarkSync {
    void inject(PaywallSitesBrowserBottomSheet fragment);
}
