package paywallbrowser;

/**
 * Key of PaywallSitesBrowserViewModel in the view model component's provider map; same string as PaywallSitesBrowserViewModelKeys.
 */
public abstract class PaywallSitesBrowserViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.paywall.browser.PaywallSitesBrowserViewModel";
}
