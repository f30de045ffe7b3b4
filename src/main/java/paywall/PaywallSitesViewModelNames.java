package paywall;

/**
 * Key of PaywallSitesViewModel in the view model component's provider map; same string as PaywallSitesViewModelKeys.
 */
public abstract class PaywallSitesViewModelNames {

    public static final String CLASS_NAME = "com.cytaren.android.fragment.paywall.PaywallSitesViewModel";
}
