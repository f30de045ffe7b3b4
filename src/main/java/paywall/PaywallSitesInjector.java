package paywall;

import com.cytaren.android.fragment.paywall.PaywallSitesActivity;

/**
 * Members-injection entry point for PaywallSitesActivity. PaywallActivityBase casts the generated
 * component to this type and calls inject once.
 */
public interface PaywallSitesInjector {
    void inject(PaywallSitesActivity activity);
}
